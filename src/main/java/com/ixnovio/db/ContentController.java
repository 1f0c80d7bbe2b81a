/*
 * Static helpers that send query, insert, delete and update calls through the ContentResolver to
 * the single Book provider uri. Queries read back the column named by MySQLite.COLUMN_NAME. The
 * where and selectionArgs parameters are passed through unchanged, so callers write the SQL
 * selection themselves.
 */
package com.ixnovio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ContentController {
	
	public static Uri uri = Uri.parse("content://com.ixnovio.activity.provider/Book");
	
	/**
	 * 查
	 * @param context
	 * @return
	 */
	public static List<String> queue(Context context){
		List<String> list = new ArrayList<>();
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(MySQLite.COLUMN_NAME));
				list.add(name);
			}
			cursor.close();	
		}else {
			// Callers must handle two results here: null when the resolver gives no cursor, and an
			// empty list when the cursor has no rows.
			return null;
		}
		
		return list;
		
	}

	/**
	 * 增
	 * @param context
	 * @param values
	 * @return
	 */
	public static String insert(Context context,ContentValues values){
		Uri insert = context.getContentResolver().insert(uri, values);
		if (insert != null) {//代表插入成功
			// A returned uri whose path is Book/7 has the segments "Book" and "7", so index 1
			// yields "7", the new row id, as a string.
			String lastPathSegment = insert.getPathSegments().get(1);//返回最新添加这个记录的id
			return lastPathSegment;
		}else {//代表插入失败，返回null
			return null;
		}
	}
	
	/**
	 * 删
	 * @param context
	 * @param where
	 * @param selectionArgs
	 */
	public static void delete(Context context,String where,String []selectionArgs){
		context.getContentResolver().delete(uri, where, selectionArgs);
	}
	
	/**
	 * 改
	 * @param context
	 * @param values
	 * @param where
	 * @param selectionArgs
	 */
	public static void update(Context context,ContentValues values,String where,String []selectionArgs){
		context.getContentResolver().update(uri, values, where, selectionArgs);
	}
	
}
