/*
 * Gives content-provider access to one SQLite table. Each of query, insert, delete and update
 * opens the MySQLite database when called and passes its arguments straight to that table, so the
 * Uri never picks rows and the selection strings are the caller's only filter.
 */
package com.ixnovio.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * content://com.ixnovio.activity.provider/Book: the self-selected symbols, MySQLite's Book table.
 * insert answers .../Book/<new _id>, or null when the row was not written.
 */
public class BookProvider extends ContentProvider {

	private MySQLite helper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened or created on the first
		// getReadableDatabase or getWritableDatabase call.
		helper = new MySQLite(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(MySQLite.TABLENAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(MySQLite.TABLENAME, null, values);
		// SQLiteDatabase.insert answers -1 when the row fails, hence null; a new row id of 7 gives
		// the passed uri with /7 appended.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(MySQLite.TABLENAME, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(MySQLite.TABLENAME, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.ixnovio.book";
	}
}
