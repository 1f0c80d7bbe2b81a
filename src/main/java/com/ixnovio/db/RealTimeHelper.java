/*
 * Opens RealTime.db at version 1. On first creation it makes a realtime table holding an
 * autoincrement _id, an integer id, and symbol, price and change columns.
 */
package com.ixnovio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RealTimeHelper extends SQLiteOpenHelper {

	// 数据库的名称和版本
	private static final String DB_NAME = "RealTime.db";
	private static final int DB_VERSION = 1;

	public RealTimeHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/*
	 * 数据库第一次被创建时onCreate方法会被调用 我们可以在onCreate方法中创建一些表，并初始化数据
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Price and change are declared varchar, so they come back as text. Numeric comparison or
		// sorting needs a conversion first, because text orders "10" before "9".
		String sql = "create table realtime(_id integer primary key autoincrement,id integer,symbol varchar,price varchar,change varchar)";
		db.execSQL(sql);
	}

	/*
	 * 当数据库升级时会执行此方法
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
