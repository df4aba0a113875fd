/*
 * Read callback for ExamDataDB.readOperator; doWork leaves its result in return_value and its
 * cursor for closing.
 */
package com.sydanex.bookstore.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * 数据库读操作接口
 * 
 */
public abstract class TableReadOperator {
	public Object return_value = null;
	public Cursor cursor = null;
	public Map<Integer, String> result = null;
	public abstract void doWork(SQLiteDatabase db);
}
