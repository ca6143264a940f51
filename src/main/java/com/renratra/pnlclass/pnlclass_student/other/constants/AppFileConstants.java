/*
 * Builds the log and video download directory paths under the app-private files directory,
 * resolved once when the class loads.
 */
package com.renratra.pnlclass.pnlclass_student.other.constants;

import com.renratra.pnlclass.pnlclass_student.UIApplication;

/**
 * 应用文件目录(都在应用私有 files 目录下)
 */
public class AppFileConstants {
    /**
     * Calls UIApplication.getInstance() during class initialization, so the application instance
     * must exist before any of these constants is first read.
     */
    private static final String ROOT = UIApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
    /** SDK 日志目录 */
    public static final String API_LOG_PATH = ROOT + "log/";
    /** 视频下载目录 */
    public static final String VIDEO_DOWN_ADDRESS = ROOT + "video/";
}
