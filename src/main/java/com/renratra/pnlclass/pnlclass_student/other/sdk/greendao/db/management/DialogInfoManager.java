/*
 * Stores and lists activity pop-up records in the activity_bean table. Insert maps ActivityBean
 * getters to columns, and query maps columns back to beans by position.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.management;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.entity.ActivityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动弹框记录(ActivityBean)
 */
public class DialogInfoManager extends DaoManager {

    DialogInfoManager(SQLiteOpenHelper helper) {
        super(helper, "activity_bean");
    }

    public long insert(ActivityBean bean) {
        ContentValues values = new ContentValues();
        values.put("activity_id", bean.getActivityId());
        values.put("image_url", bean.getImageUrl());
        values.put("link_url", bean.getLinkUrl());
        // Returns the new row id, or -1 on error; the bean's own id is not written, so the
        // database assigns _id.
        return helper.getWritableDatabase().insert(table, null, values);
    }

    /**
     * 查询全部 ActivityBean，没有时为空列表
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> QueryAll(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Selects all columns ordered by _id, so rows come back in insertion order with indices 0
        // to 3 being _id, activity_id, image_url and link_url; the cursor is closed by
        // try-with-resources.
        try (Cursor c = helper.getReadableDatabase().query(table, null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                // Each row is built as an ActivityBean and cast to T; clazz only fixes T for the
                // caller.
                list.add((T) new ActivityBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return list;
    }

    public void deleteAll(Class<?> clazz) {
        // Clears the whole activity_bean table; the class argument is not consulted.
        deleteAll();
    }
}
