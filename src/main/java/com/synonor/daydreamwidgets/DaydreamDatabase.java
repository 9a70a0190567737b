/*
 * Stores widget configurations in SQLite, one row of table DD for each WidgetConfig, through a
 * single helper that getInstance creates. On first creation the table is seeded with three
 * configurations, and only the first is marked active. Writes map fields to columns by name, but
 * getWidget and getAll read columns by index, so they depend on the column order that onCreate
 * declares. onUpgrade drops the table and builds it again, which discards every stored row.
 */
package com.synonor.daydreamwidgets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DaydreamDatabase extends SQLiteOpenHelper {

	private DaydreamDatabase(Context context) {
		// This is schema version 1; raising the number makes onUpgrade run, and that wipes all
		// rows.
		super(context, "dd.db", null, 1);
	}

	public static DaydreamDatabase instance;

	public static DaydreamDatabase getInstance(Context context) {
		if (instance == null)

		{
			// The application context keeps this long-lived shared helper from holding on to an
			// activity.
			instance = new DaydreamDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// This column order fixes the indices 0 to 6 that getWidget and getAll read: _ID, NAME,
		// QTY, COLOR, ACTIVE, MODE, TIMER.
		String queryCreateTable = 
		"create table DD("
		+ "_ID integer primary key AUTOINCREMENT , " 
			+ "NAME TEXT, " 
			+ "QTY INTEGER, " 
			+ "COLOR INTEGER, " 
			+ "ACTIVE INTEGER, " 
			+ "MODE INTEGER," 
			+ "TIMER INTEGER)";
		Log.d("dd.db create", queryCreateTable);
		db.execSQL(queryCreateTable);

		// No current dd config, initialize defaults
		WidgetConfig alpha = new WidgetConfig("Alpha");
		alpha.active = true;
		WidgetConfig bravo = new WidgetConfig("Beta");
		WidgetConfig charlie = new WidgetConfig("Charlie");

		// The db passed in is the one being created, and insert leaves a caller's database open,
		// so the helper keeps ownership of it during onCreate.
		insert(alpha, db);
		insert(bravo, db);
		insert(charlie, db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.w(DaydreamDatabase.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS DD");
		onCreate(db);

	}

	// Debugging
	final static String TAG = "adding dd ";

	/**
	 * ACTIVE is stored as 1 or 0 because SQLite has no boolean type; _ID is left out so that the
	 * database assigns it.
	 */
	private ContentValues toValues(WidgetConfig config) {
		ContentValues values = new ContentValues();

		values.put("NAME", config.name);
		values.put("QTY", config.quantity);
		values.put("COLOR", config.color);
		values.put("ACTIVE", config.active ? 1 : 0);
		values.put("MODE", config.mode);
		values.put("TIMER", config.timer);

		return values;
	}

	/**
	 * Returns the new row id as an int, or -1 if SQLite's insert fails. With a null db it opens
	 * its own writable database and closes it afterwards; a db passed in is left open for its
	 * owner.
	 */
	public synchronized int insert(WidgetConfig config, SQLiteDatabase db) {

		Log.d(TAG, "");

		ContentValues values = toValues(config);
		boolean callersDb = false;

		if (db == null) {
			db = getWritableDatabase();
		} else {
			callersDb = true;
		}

		long result = db.insert("DD", null, values);

		if (!callersDb) {
			db.close();
		}

		return (int) result;

	}

	public synchronized WidgetConfig getWidget(int id) {

		SQLiteDatabase db = this.getReadableDatabase();
		// If no row has this id, the caller gets the defaults of a fresh WidgetConfig with id 0.
		WidgetConfig config = new WidgetConfig();

		Cursor cursor = db.query("DD", null, 
				"_ID = ?",
				new String[] { String.valueOf(id) }, 
				null, null, null, null);

		try {
			if (cursor != null) {
				if ((cursor.moveToFirst()) == false)
					cursor.close();
				else {

					config.id = cursor.getInt(0);
					config.name = cursor.getString(1);
					config.quantity = cursor.getInt(2);
					config.color = cursor.getInt(3);
					// Any stored value other than 1 reads as inactive.
					config.active = (cursor.getInt(4) == 1);
					config.mode = cursor.getInt(5);
					config.timer = cursor.getInt(6);
					cursor.close();

				}
			}
		} catch (IllegalStateException e) {
			Log.e("What do we say to an illegal state exception?",
					" not today");
			return this.getWidget(id);

		} catch (Exception e) {
		}

		db.close();
		return config;
	}

	/**
	 * Returns a WidgetConfig for every row, in query order, or an empty list when the table is
	 * empty.
	 */
	public synchronized List getAll() {

		SQLiteDatabase db = this.getReadableDatabase();
		WidgetConfig config = new WidgetConfig();
		List widgets = new ArrayList();

		Cursor cursor = db.query("DD", null, null, null, 
				null, null, null, null);

		try {
			if (cursor != null) {
				while(cursor.moveToNext()) {

					config = new WidgetConfig();
					config.id = cursor.getInt(0);
					config.name = cursor.getString(1);
					config.quantity = cursor.getInt(2);
					config.color = cursor.getInt(3);
					config.active = (cursor.getInt(4) == 1);
					config.mode = cursor.getInt(5);
					config.timer = cursor.getInt(6);
					widgets.add(config);

				}
				cursor.close();
			}
		} catch (IllegalStateException e) {
			Log.e("What do we say to an illegal state exception?",
					" not today");

		}

		db.close();
		return widgets;

	}

	public void update(WidgetConfig config) {
		SQLiteDatabase database = this.getReadableDatabase();
		ContentValues values = this.toValues(config);
		// The row is matched on config.id, so an id that is not in the table updates nothing and
		// is only logged.
		int result = database.update("DD", values, "_ID = "
				+ String.valueOf(config.id), null);
		if (result == 0) {
			Log.e("update error", config.name + " "
					+ String.valueOf(config.id));
		}

	}

}
