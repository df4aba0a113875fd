/*
 * Creates and versions the SQLite database behind the download list. downloadInfo keeps one row
 * per download with its URL, sizes and state; downloadHistory keeps finished entries with their
 * local paths.
 */
package com.sydanex.bookstore.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pdownload.db";
    /**
     * Raising VERSION runs onUpgrade, which drops both tables and recreates them, so every stored
     * download and history record is lost.
     */
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce the VARCHAR lengths, so URLs and names longer than 20 characters
        // are stored whole.
        String downLoadSQL = "CREATE TABLE downloadInfo(_id INTEGER PRIMARY KEY " +
                             "AUTOINCREMENT,appName VARCHAR(20), appUrl VARCHAR(20),iconName " +
                             "VARCHAR(20),iconUrl VARCHAR(20),downSize INTEGER,totalSize " +
                             "INTEGER,downState VARCHAR(1), field1 VARCHAR(20), field2 " +
                             "VARCHAR(20), field3 VARCHAR(20), field4 VARCHAR(20), field5 " +
                             "VARCHAR(20))";
        db.execSQL(downLoadSQL);

        // 历史记录表
        String historySQL = "CREATE TABLE downloadHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "appName VARCHAR(20),iconName VARCHAR(20),appPath" +
                            " VARCHAR(20),iconPath VARCHAR(20),appType VARCHAR(1), field1" +
                            " VARCHAR(20), field2 VARCHAR(20), field3 VARCHAR(20), field4" +
                            " VARCHAR(20), field5 VARCHAR(20))";
        db.execSQL(historySQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS downloadInfo");
        db.execSQL("DROP TABLE IF EXISTS downloadHistory");
        onCreate(db);
    }

}
