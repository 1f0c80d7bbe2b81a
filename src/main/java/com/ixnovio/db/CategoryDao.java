/*
 * Opens a writable SQLite database through CategoryHelper in the constructor and keeps that one
 * handle for every later call until closeDb closes it. RealTime beans are stored in the "user"
 * table: the id goes in the "id" column and the title in the "name" column. Reading those two
 * columns back rebuilds the beans. insertToUser calls isExistUser first, so a bean whose id is
 * already stored is skipped rather than added twice.
 */
package com.ixnovio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnovio.bean.RealTime;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao {
	private SQLiteDatabase db;

	// 构造方法时创建数据库
	public CategoryDao(Context context) {
		CategoryHelper myOpenHelper = new CategoryHelper(context);
		db = myOpenHelper.getWritableDatabase();
	}

	// 使用完关闭
	public void closeDb() {
		db.close();
	}

	/*
	 * 将请求到的数据插入数据库中
	 */
	public void insertToUser(RealTime user) {
		if (!isExistUser(user.getId())) {
			ContentValues values = new ContentValues();
			values.put("id", user.getId());
			values.put("name", user.getTitle());
			db.insert("user", null, values);
		}
	}

	/*
	 * 查询数据库返回数据
	 */
	public List<RealTime> getUserList() {
		List<RealTime> list = new ArrayList<>();
		if (db != null) {
			Cursor cursor = db.query("user", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				RealTime user = new RealTime();
				user.setId(cursor.getInt(cursor.getColumnIndex("id")));
				user.setTitle(cursor.getString(cursor.getColumnIndex("name")));
				list.add(user);
			}
			cursor.close();
		}
		return list;
	}

	/*
	 * 判断传递进来的数据在数据库中是否存在
	 */
	public boolean isExistUser(int id) {
		if (db != null) {
			// The lookup reads every row and compares ids in Java, so its cost grows with the
			// table. It returns at the first match, and the cursor is closed on both exit paths.
			Cursor cursor = db.query("user", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				int id2 = cursor.getInt(cursor.getColumnIndex("id"));
				if (id == id2) {
					cursor.close();
					return true;
				}
			}
			cursor.close();
		}
		return false;
	}

}
