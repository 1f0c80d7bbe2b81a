/*
 * Creates and opens Category.db, which holds one table of the channels the user added.
 */
package com.ixnovio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户添加的新闻频道：表 user，name 为频道名（id 可为空）。
 */
public class CategoryHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "Category.db";
	private static final int DB_VERSION = 1;

	public CategoryHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user(_id integer primary key autoincrement,id integer,name varchar)");
	}

	/**
	 * Raising DB_VERSION calls this method, which leaves the existing user table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
