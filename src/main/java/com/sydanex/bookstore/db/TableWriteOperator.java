/*
 * Write callback that ExamDataDB.writeOperator runs inside a single transaction.
 */
package com.sydanex.bookstore.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库写操作接口
 */
public interface TableWriteOperator {
	public abstract void doWork(SQLiteDatabase db);
}
