/*
 * Owns the single local SQLite database and the table managers built on it. init creates the
 * helper and both managers together. Each getter calls init first with the application instance,
 * so a caller gets working managers even if init was never called explicitly. On first open, the
 * helper creates the video_info and activity_bean tables.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.management;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renratra.pnlclass.pnlclass_student.UIApplication;

/**
 * 本地数据库: 视频下载记录(video_info) 和 活动弹框记录(activity_bean)
 */
public class DaoUtils {
    private static Context appContext;
    private static DbHelper helper;
    private static DaoManager videoInfoManager;
    private static DialogInfoManager dialogInfoManager;

    /**
     * 打开数据库；取管理类时也会按当前应用打开(界面可能在 init 之前用到)
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilds only on the first call or when a different application context arrives;
        // repeated calls with the same context reuse the existing helper and managers.
        if (helper == null || appContext != app) {
            appContext = app;
            helper = new DbHelper(app);
            videoInfoManager = new DaoManager(helper, "video_info");
            dialogInfoManager = new DialogInfoManager(helper);
        }
    }

    public static DaoManager getVideoInfoManager() {
        // After the first call, this is a no-op as long as the application context is the same.
        init(UIApplication.getInstance());
        return videoInfoManager;
    }

    public static DialogInfoManager getDialogInfoManager() {
        init(UIApplication.getInstance());
        return dialogInfoManager;
    }

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Database file name and schema version 1; onCreate runs only when the database file
            // does not exist yet.
            super(context, "app.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE video_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, url TEXT, file_path TEXT)");
            // Column order (_id, then three text columns) matches the index-based reads in
            // DialogInfoManager.QueryAll.
            db.execSQL("CREATE TABLE activity_bean (_id INTEGER PRIMARY KEY AUTOINCREMENT, activity_id TEXT, image_url TEXT, link_url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
