/*
 * Keeps one shared helper for data.db. GetInstance builds it on the first call, and the
 * constructor stores the writable database in the static db field that every other method uses.
 * execsql and execsql_ run statements on that handle. GetList runs a raw query and turns each
 * row's name and price into a map. The data table holds a unique name plus price, POSITION and
 * ISSELECTED text columns.
 */
package com.ixnovio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "data.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "data";

    private SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // getWritableDatabase triggers onCreate the first time the file is missing. Assigning db
        // here means the instance methods work only after GetInstance has run once.
        db=this.getWritableDatabase();
    }

    static SqliteHelper instance;
    static SQLiteDatabase db;
    public static SqliteHelper GetInstance(Context context){

        if (instance==null){
            instance=new SqliteHelper(context);
        }

        return  instance;

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建分组数据的数据库

        String sql="CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(32) UNIQUE,price VARCHAR(32),"

				+"POSITION VARCHAR(32),ISSELECTED VARCHAR(2)"

				+ ")";
        db.execSQL(sql);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public void execsql(String sql,String[] selectionArgs){
        db.execSQL(sql,selectionArgs);
    }

    public void execsql_(String sql){
        db.execSQL(sql);

    }

    /**
     * The query must return columns named name and price. Any other selected columns are ignored,
     * and each row becomes a map with just those two entries.
     */
    public List<Map<String,Object>> GetList(String sql){
        List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
        Cursor cur=db.rawQuery(sql, null);
        while (cur.moveToNext()){
            Map<String,Object> map=new HashMap<String,Object>();
            String name=cur.getString(cur.getColumnIndex("name"));
            String price=cur.getString(cur.getColumnIndex("price"));

            map.put("name",name);
            map.put("price",price);
            list.add(map);

        }
        cur.close();
        return  list;

    }


}
