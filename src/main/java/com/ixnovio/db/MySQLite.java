/*
 * Opens Book.db at version 1 and creates a Book table with an autoincrement _id and a text name
 * column. The names are public constants so other classes, such as ContentController reading
 * COLUMN_NAME, use the same spelling.
 */
package com.ixnovio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLite extends SQLiteOpenHelper {

	public final static String DATABASENAME = "Book.db";
	public final static String TABLENAME = "Book";
	public final static String COLUMN_ID = "_id";
	public final static String COLUMN_NAME = "name";
	public final static String CRATETABLE_SQL = 
			"create table Book(_id integer primary key autoincrement, name text)";
	
	
	
	public MySQLite(Context context) {
		super(context, DATABASENAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CRATETABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerson, int newVerson) {
		// Dropping the table discards all stored rows before onCreate rebuilds an empty table.
		db.execSQL("drop  table if exists "+TABLENAME);
		onCreate(db);
	}

}
