/*
 * File helpers that pass size lookups and recursive deletion on to GetFileSize.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.file;

import java.io.File;

/**
 * 文件操作
 */
public class AppFileUtil {

    /**
     * 文件或文件夹大小，单位见 GetFileSize.SIZETYPE_*
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return GetFileSize.getFileOrFilesSize(filePath, sizeType);
    }

    public static void removeFile(String filePath) {
        // The result of delete is ignored, and File.delete does not remove a directory that still
        // has contents.
        new File(filePath).delete();
    }

    /**
     * 清空文件夹内容，文件夹本身保留
     */
    public static void removeAllFile(String dir) {
        // listFiles returns null when dir is missing or is not a directory, and then nothing is
        // removed.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                GetFileSize.deleteFile(f);
            }
        }
    }
}
