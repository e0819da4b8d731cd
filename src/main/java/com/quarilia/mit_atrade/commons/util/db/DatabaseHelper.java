/*
 * Opens the app's local SQLite file through SQLiteOpenHelper. The framework calls onCreate when
 * the file has no schema yet, and onUpgrade when DB_VERSION is higher than the version stored in
 * the file.
 */
package com.quarilia.mit_atrade.commons.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：通知表(notification)及预订单表(entypreorder)
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库文件名
     */
    private static final String DB_NAME = "atrade.db";

    /**
     * Raising this value makes every existing install run onUpgrade the next time the database is
     * opened.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * IF NOT EXISTS lets onUpgrade call this method again after dropping the tables. Prices and
     * quantities are TEXT columns, so any comparison on them in SQL works on strings, not numbers.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 通知，NotificationDao使用
        db.execSQL("CREATE TABLE IF NOT EXISTS notification ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER,"
                + "title TEXT,"
                + "status TEXT,"
                + "content TEXT,"
                + "activity TEXT,"
                + "notificationActionType INTEGER,"
                + "update_time TEXT)");
        // 预订单，PreOrderDao使用
        db.execSQL("CREATE TABLE IF NOT EXISTS entypreorder ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "wareId TEXT,"
                + "wareName TEXT,"
                + "price TEXT,"
                + "num TEXT,"
                + "buyOrSale TEXT,"
                + "state TEXT,"
                + "addTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables with all their rows and rebuilds them empty, so stored
        // notifications and pre-orders do not survive a version change.
        db.execSQL("DROP TABLE IF EXISTS notification");
        db.execSQL("DROP TABLE IF EXISTS entypreorder");
        onCreate(db);
    }
}
