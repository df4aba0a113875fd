/*
 * Keeps a local SQLite database of two tables: ET rows with an id, alias, Chinese name and English
 * name, and ES rows that each carry the etid of an ET row. getInstance lazily builds one shared
 * helper from the application context. Callers hand an operator object to readOperator or
 * writeOperator. Those open the database, run the operator's doWork inside a transaction, end the
 * transaction and close the database again. Both methods lock the same static object, so operators
 * run one at a time, reads included.
 */
package com.sydanex.bookstore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.util.common.MyLog;

public class ExamDataDB extends SQLiteOpenHelper {
	private static final String DBNAME = "app_exam_data.db";
	private static final int VERSION = 1;
	private static volatile ExamDataDB instance;
	/**
	 * Static, so it serializes reads and writes across every helper instance; the empty array
	 * serves only as a monitor.
	 */
	private static final byte[] _writeLock = new byte[0];


	/**
	 * Class-level synchronization stops two concurrent first calls from each building a helper;
	 * the application context keeps the helper from holding on to an Activity.
	 */
	public static synchronized ExamDataDB getInstance(Context context) {
		if (instance == null) {
			instance = new ExamDataDB(context.getApplicationContext());
		}
		return instance;
	}

	public ExamDataDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	/************************************** Table构成 *******************************************/
    public static final String TABLE_ET_DATA = "table_et_data";
    public static final String TABLE_ES_DATA = "table_es_data";

    public static final String KEY_ETID	= "etid";
    public static final String KEY_ESID	= "esid";
    public static final String KEY_ALIAS	= "alias";
    public static final String KEY_NAME_CHN	= "name_chn";
    public static final String KEY_NAME_ENG	= "name_eng";
    public static final String VALUES = "key_values";
    public static final String _ID = "_id";

    /*************** Table创建语句 **************************/

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Autoincrement ids start at 1, which is what lets clearExamData match every row with _id
        // > 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ET_DATA+" ("+_ID+" integer primary key autoincrement,"+
        								KEY_ETID+" interger,"+
        								KEY_ALIAS+" varchar(50),"+
        								KEY_NAME_CHN+" varchar(50),"+
			                            KEY_NAME_ENG+" varchar(100))"
        );
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ES_DATA+" ("+_ID+" integer primary key autoincrement,"+
                                        KEY_ESID+" interger,"+
                                        KEY_ETID+" interger(50),"+
	                                    KEY_ALIAS+" varchar(50))"

        );
    }
    /*************** Table更新处理，版本变更时会调用此处，删除旧表后重建**************************/
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both creates use IF NOT EXISTS, so the old tables must be dropped first for onCreate to
        // apply a new schema; every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ET_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ES_DATA);
        onCreate(db);
    }

    /***************数据库读写操作Function**************************/
    public boolean readOperator(TableReadOperator operator) {
		synchronized (_writeLock) {
			boolean ret = false;
			SQLiteDatabase db = null;
			try {
				db = getReadableDatabase();
				db.beginTransaction();
				if (db == null)
					MyLog.d(getClass(), "db null");
				// doWork leaves its result in operator.return_value. If it throws, the exception
				// is only logged and false is returned, with return_value possibly still null.
				operator.doWork(db);
				db.setTransactionSuccessful();
				ret = true;
			} catch (Exception e) {
				MyLog.d(getClass(), "本地数据解析错误");
				MyLog.d(getClass(), "readOperator:" + e.getMessage());
			} finally {
				// Closes the cursor even when doWork threw before reaching its own close.
				if (operator.cursor != null)
					operator.cursor.close();
				if (db != null) {
					db.endTransaction();
					// The database is closed after every operator, so the next call opens it
					// again.
					db.close();
				}
			}
			return ret;
		}
	}

    /**
     * All statements of one operator share a transaction. If doWork throws,
     * setTransactionSuccessful is skipped and endTransaction rolls everything back. Returns true
     * only when doWork completed and the commit succeeded.
     */
    public boolean writeOperator(TableWriteOperator operator) {
		synchronized (_writeLock) {
			boolean ret = false;
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				db.beginTransaction();
				operator.doWork(db);
				db.setTransactionSuccessful();
				ret = true;
			} catch (Exception e) {
				MyLog.d(getClass(), "本地数据解析错误");
				MyLog.d(getClass(), "writeOperator:" + e.getMessage());
			} finally {
				if (db != null) {
	                try {
	                    // A full disk can surface here when the commit is written; the result is
	                    // then forced to false after the toast, and the database is still closed.
	                    db.endTransaction();
	                } catch (SQLiteFullException e) {
	                    e.printStackTrace();
	                    AppContext.showToast("磁盘已满!");
	                    ret = false;
	                }
					db.close();
				}
			}
			return ret;
		}
	}

}
