/*
 * Opens one SQLite database and, on first creation, makes the fav table that favourites are stored
 * in.
 */
package com.sysaria.nailartdesigns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating table fav: one row per design, count_id naming drawable
 * nailart<count_id> and isfav 1 while it is a favourite, 0 after it is unfavourited.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint, so inserting the same count_id twice stores
		// two rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS fav (count_id INTEGER, isfav INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
