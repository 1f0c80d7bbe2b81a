package com.bm.jrfxs.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: the table m_calendar keeps the calendar events (expertid holds the event id, time,
 * title, statuse "0").
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "jrfxs.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE m_calendar (_id INTEGER PRIMARY KEY AUTOINCREMENT, expertid TEXT, time TEXT, title TEXT, statuse TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS m_calendar");
		onCreate(db);
	}
}
