/*
 * Stores an ignore list of package names, each with an integer size, in a single SQLite table. The
 * constructor opens the writable database at once and keeps it in a field that every query and
 * update uses. Two readers return either full RunningApp rows or just the package names. insertPak
 * adds a row and the two deletePak overloads remove rows by package or by id. The package column
 * isn't unique, so the same package can be stored more than once.
 */
package com.quavelin.batterydoctorsaver.batterydoctor.batterysaver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dtos.RunningApp;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {

	// database name
	private static final String DATABASE_NAME = "batterysaver1.db";

	// database version
	private static final int DATABASE_VERSION = 1;

	// table name
	public static final String TABLE_IGNORE_LIST = "ignoreListTable";

	// column names
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PAK = "package";
	public static final String COLUMN_SIZE = "size";

	/**
	 * The package column is required, while size has no constraint and may be left empty.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_IGNORE_LIST + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_PAK
			+ " text not null," + COLUMN_SIZE + " int);";
	
	SQLiteDatabase database; 
	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(Database.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// An upgrade drops the table and every row in it, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IGNORE_LIST);
		onCreate(db);
	}

	public ArrayList<RunningApp> getPakgList() {
		ArrayList<RunningApp> ignoreList = new ArrayList<RunningApp>();
		Cursor cursor = database.query(TABLE_IGNORE_LIST, null, null, null, null, null, null);
		// An empty table gives an empty list, never null.
		if(cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				RunningApp ap = new RunningApp();
				ap.setPkg(cursor.getString(cursor.getColumnIndex(Database.COLUMN_PAK)));
				ap.setSize(cursor.getInt(cursor.getColumnIndex(Database.COLUMN_SIZE)));
				ignoreList.add(ap);
			}
		}
		if (cursor != null) cursor.close();
		return ignoreList;
	}
	
	public ArrayList<String> getPakgListpkg() {
		ArrayList<String> ignoreList = new ArrayList<String>();
		Cursor cursor = database.query(TABLE_IGNORE_LIST, null, null, null, null, null, null);
		if(cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ignoreList.add(cursor.getString(cursor.getColumnIndex(Database.COLUMN_PAK)));
			}
		}
		if (cursor != null) cursor.close();
		return ignoreList;
	}


	public long insertPak(String pak, int size) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_PAK, pak);
		values.put(COLUMN_SIZE, size);
		// Returns the new row id, or -1 if the insert fails.
		return database.insert(TABLE_IGNORE_LIST, null, values);
	}
	
	
	public long deletePak(String Pak){
		// Returns the number of rows removed; every row with that package goes, duplicates
		// included.
		return database.delete(TABLE_IGNORE_LIST, COLUMN_PAK+"=?",new String[]{Pak});
	}
	public long deletePak(int id){
		// The id is turned into a string because selection arguments are strings.
		return database.delete(TABLE_IGNORE_LIST, COLUMN_ID+"=?",new String[]{id+""});
	}

}
