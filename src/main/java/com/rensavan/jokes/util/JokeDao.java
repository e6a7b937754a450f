/*
 * Keeps jokes and channel contents in the SQLite database jokes.db, version 1, through
 * DatabaseHelper. Each method opens the database, does one insert, delete or query, and closes it
 * again, so no connection is held between calls. Jokes are matched by id in the joke table and
 * contents by cid in the content table. Lists of image names are stored as one tab-joined string.
 * When the database doesn't open, the write methods return -1, the checks return false and
 * loadJokes returns null.
 */
package com.rensavan.jokes.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavan.jokes.model.ChannelInfo;
import com.rensavan.jokes.model.JokeInfo;

import java.util.ArrayList;

public class JokeDao {
	private Context context;
	private DatabaseHelper dbHelper;

	public JokeDao(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context, "jokes.db", null, 1);
	}

	/**
	 * Returns the row id given by SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public long insertJoke(JokeInfo joke) {
		long id = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("id", joke.getId());
			values.put("title", joke.getTitle());
			values.put("ctext", joke.getCtext());
			values.put("avatar", joke.getAvatar());
			values.put("width", joke.getWidth());
			values.put("height", joke.getHeight());
			values.put("uname", joke.getUname());
			values.put("type", joke.getType());
			values.put("speak", joke.getSpeak());
			values.put("fav", joke.getFav());
			values.put("hate", joke.getHate());
			values.put("credate", joke.getCredate());
			values.put("ztid", joke.getZtid());
			values.put("redispk", joke.getRedispk());

			// image names are stored tab-separated
			StringBuffer sb = new StringBuffer();
			// Images a.jpg and b.gif become "a.jpg", a tab, then "b.gif"; an empty list stores an
			// empty string.
			for (int i = 0; i < joke.getCgraph().size(); i++) {
				if (i != 0)
					sb.append("\t");
				sb.append(joke.getCgraph().get(i));
			}
			values.put("cgraph", sb.toString());

			id = db.insert("joke", null, values);
			db.close();
		}
		return id;
	}

	/**
	 * The value returned is the count of rows deleted, which is 0 when no joke had that id.
	 */
	public long deleteJoke(JokeInfo joke) {
		long id = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String[] args = new String[] { "" + joke.getId() };
			id = db.delete("joke", "id=?", args);
			db.close();
		}
		return id;
	}

	/**
	 * True when at least one row matches the joke's id; the cursor and database are closed on
	 * every path that opens them.
	 */
	public boolean hasJoke(JokeInfo joke) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String[] args = new String[] { "" + joke.getId() };
			Cursor cursor = db.query("joke", null, "id=?", args, null, null,
					null);
			if (cursor == null) {
				db.close();
				return false;
			}
			if (!cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return false;
			} else {
				cursor.close();
				db.close();
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads every row of the joke table and rebuilds each JokeInfo column by column; an empty
	 * table gives an empty list, not null.
	 */
	public ArrayList<JokeInfo> loadJokes() {
		ArrayList<JokeInfo> list = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query("joke", null, null, null, null, null,
					null);
			if (cursor == null) {
				db.close();
				return null;
			}
			list = new ArrayList<JokeInfo>();
			while (cursor.moveToNext()) {
				JokeInfo joke = new JokeInfo();
				joke.setId(cursor.getString(cursor.getColumnIndex("id")));
				joke.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				joke.setCtext(cursor.getString(cursor.getColumnIndex("ctext")));
				joke.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				joke.setWidth(cursor.getString(cursor.getColumnIndex("width")));
				joke.setHeight(cursor.getString(cursor.getColumnIndex("height")));
				joke.setUname(cursor.getString(cursor.getColumnIndex("uname")));
				joke.setType(cursor.getString(cursor.getColumnIndex("type")));
				joke.setSpeak(cursor.getString(cursor.getColumnIndex("speak")));
				joke.setFav(cursor.getString(cursor.getColumnIndex("fav")));
				joke.setHate(cursor.getString(cursor.getColumnIndex("hate")));
				joke.setCredate(cursor
						.getString(cursor.getColumnIndex("credate")));
				joke.setZtid(cursor.getString(cursor.getColumnIndex("ztid")));
				joke.setRedispk(cursor.getString(cursor.getColumnIndex("redispk")));
				// An empty stored string splits into one empty name, so such a joke ends up with a
				// single "" image entry.
				String[] arr = cursor.getString(cursor.getColumnIndex("cgraph")).split("\t");
				for (int i = 0; i < arr.length; i++) {
					joke.getCgraph().add(arr[i]);
				}
				list.add(joke);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * The id is stored as an Integer in cid, while deleteContent and hasContent match it through
	 * its text form; image names are joined with tabs by StringUtils.join.
	 */
	public long insertContent(ChannelInfo content) {
		long id = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("cid", Integer.valueOf(content.getId()));
			values.put("ctitle", content.getTitle());
			values.put("cgraph",
					StringUtils.join(content.getCgraphs(), "\t"));

			id = db.insert("content", null, values);
			db.close();
		}
		return id;
	}

	/**
	 * Returns the number of content rows removed, 0 when none had that cid.
	 */
	public long deleteContent(ChannelInfo content) {
		long id = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String[] args = new String[] { "" + content.getId() };
			id = db.delete("content", "cid=?", args);
			db.close();
		}
		return id;
	}

	public boolean hasContent(ChannelInfo content) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String[] args = new String[] { "" + content.getId() };
			Cursor cursor = db.query("content", null, "cid=?", args, null,
					null, null);
			if (cursor == null) {
				db.close();
				return false;
			}
			if (!cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return false;
			} else {
				cursor.close();
				db.close();
				return true;
			}
		}
		return false;
	}
}
