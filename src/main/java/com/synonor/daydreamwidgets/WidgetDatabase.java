/*
 * SQLite store for placed widgets, reached through one static helper built on the application
 * context. Rows have an autoincrement id, but (DD, POSITION) is unique, so inserting a widget at a
 * screen and position that are taken replaces the older row. insertWidget writes one WidgetItem,
 * and queryWidgets reads back one screen's widgets sorted by position. Both methods are
 * synchronized and close the database when done.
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

public class WidgetDatabase extends SQLiteOpenHelper {

    public static WidgetDatabase instance;
    
	private WidgetDatabase(Context context){
		super(context, "widgets.db", null, 1);
	}
	public static WidgetDatabase getInstance(Context context){
		if (instance==null){
			// The application context keeps the cached helper from holding on to an activity.
			instance = new WidgetDatabase(context.getApplicationContext());
		}
		return instance;
	}
	
	 
 
	  @Override
	  public void onCreate(SQLiteDatabase database) {
		  // With ON CONFLICT REPLACE, inserting a row with DD 0 and POSITION 2 first deletes any
		  // existing row with DD 0 and POSITION 2.
		  String CREATE_TABLE = "create table "
	                + "WIDGETS" + "(" + "_ID" + " integer primary key AUTOINCREMENT , " + "WIDGET_ID"
	                + " INTEGER, " + "CLASS_NAME" + " TEXT, " + "DD" + " INTEGER, " +
	                "POSITION" + " INTEGER, " + "PARTY" + " TEXT, " + "LAST_UPDATED" + " TEXT, " + 
	                  "HEIGHT"+" INTEGER, "+ "WIDTH"+" INTEGER, "+ "UNIQUE( DD, POSITION ) ON CONFLICT REPLACE )";
			 
	        Log.d("widgets.db create", CREATE_TABLE);
	        database.execSQL(CREATE_TABLE);
	      
	  }
 
	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.w(WidgetDatabase.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // Any version change drops every stored widget and recreates an empty table.
	    db.execSQL("DROP TABLE IF EXISTS WIDGETS");
	    onCreate(db);
	  }
	  
	  /**
	   * WIDTH is not filled; SQLite assigns _ID.
	   */
	  private ContentValues toContentValues(WidgetItem w){
		  ContentValues v = new ContentValues();
		  
		  v.put("WIDGET_ID", w.widgetId);
		  v.put("CLASS_NAME", w.className);
		  v.put("DD", w.screen);		  
		  v.put("PARTY", w.party);
		  v.put("LAST_UPDATED", w.lastUpdated);
		  v.put("HEIGHT", w.height);
		  v.put("POSITION", w.position);
		  
		  return v;
	  }
	  
	  public synchronized int insertWidget(WidgetItem w){
		  Log.d("adding ", "");
		  
		  ContentValues cv = toContentValues(w);  
		  SQLiteDatabase db = getWritableDatabase();
		long pk = db.insert("WIDGETS", null, cv);
	    db.close();

		  // insert returns -1 on failure, and that value stays -1 through the cast.
		  return (int)pk;
	  }
	  
	  public synchronized List queryWidgets(int screen){

		  SQLiteDatabase db = getReadableDatabase();
		  List results = new ArrayList();
		  // screen is an int, so the concatenated selection reads like "DD = 0"; rows come back in
		  // ascending POSITION order.
		  Cursor c = db.query("WIDGETS", new String[]{"WIDGET_ID", "CLASS_NAME", "DD", "PARTY", "LAST_UPDATED","HEIGHT", "POSITION"}, "DD = "+String.valueOf(screen),null, null, null, "POSITION");
	  
		  if (c != null){
		  
			  try { 
			  while (c.moveToNext()){
				  WidgetItem w = new WidgetItem();
						  // Column indexes follow the order of the projection above.
						  w.widgetId = c.getInt(0);
						  w.className = c.getString(1);
						  w.screen =c.getInt(2);
						  w.party=c.getString(3);
						  w.lastUpdated = c.getString(4);
						  w.height = c.getInt(5);
					      w.position = c.getInt(6);
						  results.add(w);
			  }
			  
			  c.close();
			  } catch (IllegalStateException e){
				  Log.e("What do we say to an illegal state exception?", " not today");
				  // On IllegalStateException the whole query starts again from the beginning.
				  return queryWidgets(screen);
			  }
			  
		  }
		  db.close();
		  return results;
	  }
	
}
