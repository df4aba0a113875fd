/*
 * Reads and writes the two download tables. Values are always bound through ? placeholders rather
 * than joined into the SQL. downloadInfo rows are addressed by appUrl and history rows by _id. The
 * two queries map each column back into a DownloadInfo through its setters: the single-record
 * query yields null when nothing matches, and the list query yields an empty list for an empty
 * table. insertHistoryAndDelDownloadInfo is the only method that runs two statements, and it runs
 * them inside one transaction.
 */
package com.sydanex.bookstore.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydanex.bookstore.download.model.DownloadHistory;
import com.sydanex.bookstore.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Most methods open the database, run one statement and close it again. db holds only the handle
 * for the current call, so the methods are synchronized: one call cannot close it under another.
 */
public class DBService {
    private DBHelper        helper;
    private SQLiteDatabase  db;

    /**
     * Creating the helper does not open the database; each method opens it when called.
     */
    public DBService(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Title: insertDownloadInfo
     * Description：save download record
     * Param @param downloadInfo
     * Return void
     * Throws
     */
    public synchronized void insertDownloadInfo(DownloadInfo downloadInfo) {
        // _id is left out, so AUTOINCREMENT assigns it. appUrl has no unique constraint, so
        // inserting the same URL twice gives two rows. The per-URL query then returns only the
        // first row the cursor yields, while updates and deletes change both.
        db = helper.getWritableDatabase();
        String sql = "INSERT INTO downloadInfo(appName, appUrl ,iconName ," +
                     "iconUrl ,downSize,totalSize, downState , field1 , field2 ," +
                     " field3 , field4 , field5 ) VALUEs(?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[] { downloadInfo.getAppName(), downloadInfo.getAppUrl(), downloadInfo.getIconName(), downloadInfo.getIconUrl(),
                downloadInfo.getDownSize(), downloadInfo.getTotalSize(), downloadInfo.getDownState(), downloadInfo.getField1(),
                downloadInfo.getField2(), downloadInfo.getField3(), downloadInfo.getField4(), downloadInfo.getField5() });
        db.close();
    }

    /**
     * Title: queryDownloadInfo
     * Description：根据appUrl ，查询“下载信息”表中的记录，只会有一条记录
     * Param @param appUrl
     * Return DownloadInfo
     * Throws
     */
    public synchronized DownloadInfo queryDownloadInfo(String appUrl) {
        db = helper.getReadableDatabase();
        String sql = "SELECT _id, appName, appUrl ,iconName ,iconUrl," +
                     "downSize,totalSize ,downState , field1 , field2" +
                     " , field3 , field4 , field5 FROM downloadInfo WHERE appUrl=?";
        Cursor cursor = db.rawQuery(sql, new String[] { appUrl });
        DownloadInfo downloadInfo = null;
        // moveToNext on a new cursor moves to the first row. With no matching row the method
        // returns null, which callers must check.
        if (cursor.moveToNext()) {
            downloadInfo = new DownloadInfo();
            // Each column is looked up by name, so the mapping does not depend on the SELECT
            // order; a column missing from the SELECT would throw IllegalArgumentException.
            downloadInfo.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            downloadInfo.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("appName")));
            downloadInfo.setAppUrl(cursor.getString(cursor.getColumnIndexOrThrow("appUrl")));
            downloadInfo.setIconName(cursor.getString(cursor.getColumnIndexOrThrow("iconName")));
            downloadInfo.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("iconUrl")));
            downloadInfo.setDownSize(cursor.getInt(cursor.getColumnIndexOrThrow("downSize")));
            downloadInfo.setTotalSize(cursor.getInt(cursor.getColumnIndexOrThrow("totalSize")));
            downloadInfo.setDownState(cursor.getString(cursor.getColumnIndexOrThrow("downState")));
            downloadInfo.setField1(cursor.getString(cursor.getColumnIndexOrThrow("field1")));
            downloadInfo.setField2(cursor.getString(cursor.getColumnIndexOrThrow("field2")));
            downloadInfo.setField3(cursor.getString(cursor.getColumnIndexOrThrow("field3")));
            downloadInfo.setField4(cursor.getString(cursor.getColumnIndexOrThrow("field4")));
            downloadInfo.setField5(cursor.getString(cursor.getColumnIndexOrThrow("field5")));
        }
        // Cursor and database are closed before returning, so the caller gets a plain DownloadInfo
        // with no open handle.
        cursor.close();
        db.close();
        return downloadInfo;
    }

    /**
     * Title: queryDownloadInfo
     * Description：获取“下载信息”表中的所有记录
     * Return List<DownloadInfo>
     * Throws
     */
    public synchronized List<DownloadInfo> queryDownloadInfo() {
        db = helper.getReadableDatabase();
        String sql = "SELECT _id, appName, appUrl ," + "iconName ,iconUrl ,downSize," +
                     "totalSize,downState , field1 , field2 , field3 , field4 , " +
                     "field5 FROM downloadInfo ";
        // The query has no ORDER BY, so SQLite decides the row order, and the adapter's list
        // positions follow whatever order comes back.
        Cursor cursor = db.rawQuery(sql, null);
        List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
        while (cursor.moveToNext()) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            downloadInfo.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("appName")));
            downloadInfo.setAppUrl(cursor.getString(cursor.getColumnIndexOrThrow("appUrl")));
            downloadInfo.setIconName(cursor.getString(cursor.getColumnIndexOrThrow("iconName")));
            downloadInfo.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("iconUrl")));
            downloadInfo.setDownSize(cursor.getInt(cursor.getColumnIndexOrThrow("downSize")));
            downloadInfo.setTotalSize(cursor.getInt(cursor.getColumnIndexOrThrow("totalSize")));
            downloadInfo.setDownState(cursor.getString(cursor.getColumnIndexOrThrow("downState")));
            downloadInfo.setField1(cursor.getString(cursor.getColumnIndexOrThrow("field1")));
            downloadInfo.setField2(cursor.getString(cursor.getColumnIndexOrThrow("field2")));
            downloadInfo.setField3(cursor.getString(cursor.getColumnIndexOrThrow("field3")));
            downloadInfo.setField4(cursor.getString(cursor.getColumnIndexOrThrow("field4")));
            downloadInfo.setField5(cursor.getString(cursor.getColumnIndexOrThrow("field5")));
            downloadInfos.add(downloadInfo);
        }
        cursor.close();
        db.close();
        // An empty table gives an empty list, never null.
        return downloadInfos;
    }

    /**
     * Title: updateDownloadState
     * Description：根据appUrl ，更新数据
     * Param @param appUrl
     * Param @param downState
     * Return void
     * Throws
     */
    public synchronized void updateDownloadState(String appUrl, String downState) {
        db = helper.getWritableDatabase();
        // Changes every row with this URL; an unknown URL updates nothing and raises no error.
        String sql = "UPDATE downloadInfo SET downState=? WHERE appUrl=? ";
        db.execSQL(sql, new Object[] { downState, appUrl });
        db.close();

    }

    /**
     * Title: updateDownloadSize
     * Description：根据appUrl ，更新数据
     * Param @param appUrl
     * Param @param downSize
     * Param @param totalSize
     * Return void
     * Throws
     */
    public synchronized void updateDownloadSize(String appUrl, int downSize,int totalSize) {
        db = helper.getWritableDatabase();
        String sql = "UPDATE downloadInfo SET downSize=? , totalSize=? WHERE appUrl=? ";
        // Both sizes are stored in INTEGER columns and read back with getInt.
        db.execSQL(sql, new Object[] { downSize,totalSize, appUrl });
        db.close();

    }

    /**
     * Title: deleteDownloadInfo
     * Description：根据appUrl ，刪除一条信息
     * Param @param appUrl
     * Return void
     * Throws
     */
    public synchronized void deleteDownloadInfo(String appUrl) {
        db = helper.getWritableDatabase();
        String sql = "DELETE FROM downloadInfo where appUrl=?";
        db.execSQL(sql, new Object[] { appUrl });
        db.close();

    }

    /**
     * Title: getDownloadInfoCount
     * Description：获取记录表中的记录数（count记录数>0，则该应用被下载过）
     * Return long
     * Throws
     */
    public synchronized long getDownloadInfoCount() {
        db = helper.getWritableDatabase();
        String sql = "SELECT count(*) as num  FROM downloadInfo";
        long count = 0;
        Cursor cursor = db.rawQuery(sql, null);
        // count(*) always returns one row, so moveToFirst succeeds and an empty table gives 0.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;

    }

    /**
     * Title: insertHistoryAndDelDownloadInfo
     * Description：下载完成的时候保存下载历史用于显示，并且删除下载信息表的该条信息
     * Param @param downloadHistory
     * Param @param downloadInfoUrl
     * Return void
     * Throws
     */
    public synchronized void insertHistoryAndDelDownloadInfo(DownloadHistory downloadHistory, String downloadInfoUrl) {
        db = helper.getWritableDatabase();
        // If either statement throws, setTransactionSuccessful is skipped and endTransaction rolls
        // both back. A history row is therefore never added without the download row being
        // removed, nor the reverse.
        try {
            db.beginTransaction(); // 开始事务

            // History rows keep local paths rather than URLs; the downloadInfo row to remove is
            // matched by the separate downloadInfoUrl argument.
            String sql = "INSERT INTO downloadHistory(appName ,iconName ,appPath" + " , iconPath, appType ," + " field1 , field2 ," + " field3 , field4 , field5 ) VALUEs(?,?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new Object[] {
                    downloadHistory.getAppName(), downloadHistory.getIconName(), downloadHistory.getAppPath(), downloadHistory.getIconPath(),
                    downloadHistory.getAppType(), downloadHistory.getField1(), downloadHistory.getField2(), downloadHistory.getField3(),
                    downloadHistory.getField4(), downloadHistory.getField5() });
            sql = "DELETE FROM downloadInfo where appUrl=?";
            db.execSQL(sql, new Object[] { downloadInfoUrl });
            db.setTransactionSuccessful(); // 设置事务成功
        } finally {
            db.endTransaction(); // 结束事务
            // The database is closed in finally after the transaction ends, whether or not it
            // committed.
            db.close();
        }

    }

    /**
     * Title: deleteDownloadHistory
     * Description：根据id，删除一条历史
     * Param @param _id
     * Return void
     * Throws
     */
    public synchronized void deleteDownloadHistory(int _id) {
        db = helper.getWritableDatabase();
        String sql = "DELETE FROM downloadHistory where _id=?";
        // Removes at most one row, since _id is the primary key; an unknown id deletes nothing.
        db.execSQL(sql, new Object[] { _id });
        db.close();
    }

    /**
     * Title: deleteAllDownloadInfo
     * Description：刪除所有下载信息
     * Return void
     * Throws
     */
    public synchronized void deleteAllDownloadInfo() {
        db = helper.getWritableDatabase();
        // AUTOINCREMENT ids start at 1, so _id>0 matches every row this class inserts. The history
        // variant below works the same way.
        String sql = "DELETE FROM downloadInfo where _id>?";
        db.execSQL(sql, new Object[] { 0 });
        db.close();
    }

    /**
     * Title: deleteDownloadHistory
     * Description：刪除所有下载历史信息
     * Return void
     * Throws
     */
    public synchronized void deleteDownloadHistory() {
        db = helper.getWritableDatabase();
        String sql = "DELETE FROM downloadHistory where _id>?";
        db.execSQL(sql, new Object[] { 0 });
        db.close();
    }

}
