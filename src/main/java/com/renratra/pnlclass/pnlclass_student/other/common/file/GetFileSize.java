/*
 * Reports free internal storage and the size of files and folders, and deletes folders
 * recursively.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.file;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小 / 可用空间
 */
public class GetFileSize {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 可用存储空间，如 "12.5 GB"；不足 0.005 GB 时为 "0 GB"
     */
    public static String getAvailSdSize(Context context) {
        StatFs statFs = new StatFs(context.getFilesDir().getPath());
        // Example: 13421772800 bytes divided three times by 1024 gives 12.5; the "#.##" pattern
        // keeps at most two decimals.
        double gb = statFs.getAvailableBytes() / 1024.0 / 1024.0 / 1024.0;
        return new DecimalFormat("#.##").format(gb) + " GB";
    }

    /**
     * 文件或文件夹大小，sizeType 为 SIZETYPE_B/KB/MB/GB；不存在时为 0
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = getSize(new File(filePath));
        // Divides by 1024 once for each step above bytes, so SIZETYPE_MB divides twice and turns
        // 3145728 bytes into 3.0. A sizeType of 1 or less returns bytes.
        for (int i = SIZETYPE_B; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    /**
     * Adds up file lengths recursively; a path that does not exist has length 0.
     */
    private static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += getSize(f);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * 删除文件，或删除文件夹及其中全部内容
     */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a directory that still has
        // contents.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }
}
