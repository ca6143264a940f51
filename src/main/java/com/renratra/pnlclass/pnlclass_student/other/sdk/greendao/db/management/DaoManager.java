/*
 * Pairs a table name with the shared SQLiteOpenHelper so subclasses can work on that one table;
 * the base itself only clears the table.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.management;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * 一张表的管理
 */
public class DaoManager {
    protected final SQLiteOpenHelper helper;
    protected final String table;

    DaoManager(SQLiteOpenHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    public void deleteAll() {
        // Null where-clause and arguments delete every row in the table.
        helper.getWritableDatabase().delete(table, null, null);
    }
}
