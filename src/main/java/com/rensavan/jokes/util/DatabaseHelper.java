/*
 * Opens the app's SQLite database through SQLiteOpenHelper and defines its schema: a joke table
 * whose columns mirror the JokeInfo fields, plus parent and content tables, each row keeping an
 * autoincrement _id beside its own required id, pid or cid.
 */
package com.rensavan.jokes.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database does not yet exist; most columns are
	 * text, numeric values included.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建joke表
		db.execSQL("create table joke(_id integer primary key autoincrement,"
				+ "id varchar(200) not null,title varchar(200),ctext varchar(200),avatar varchar(200),width varchar(200),"
				+ "height varchar(200),uname varchar(200),type varchar(200),speak varchar(200),fav varchar(200),hate varchar(200),"
				+ "credate varchar(200),ztid varchar(200),redispk varchar(200),cgraph varchar(200));");

		// 创建parent表
		db.execSQL("create table parent(_id integer primary key autoincrement,"
				+ "pid integer not null,ctitle varchar(200),"
				+ "author varchar(100),country varchar(100),plogo varchar(200),newest varchar(100),info text);");

		// 创建content表
		db.execSQL("create table content(_id integer primary key autoincrement,"
				+ "cid integer not null,ctitle varchar(200),"
				+ "clogo varchar(200),cgraph varchar(1000));");

	}

	/**
	 * Left empty, so raising the version passed to the constructor runs no migration and existing
	 * tables keep their schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
