/*
 * Opens dk_single_pay.db at version 1 and creates its four tables on first open. Each DAO builds
 * its own helper on this database and closes it after one query.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// the SDK's one database: the channels, the channel last paid through, the pay points and the payments
public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "dk_single_pay.db";
	private static final int DB_VERSION = 1;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables have no keys or unique constraints, so duplicate rows can exist. Amounts are
		// TEXT in every table except pay_record, where REAL lets SUM add them.
		db.execSQL("CREATE TABLE channel (channel_tag TEXT, priority INTEGER, amount TEXT, pay_code TEXT, pay_number TEXT)");
		db.execSQL("CREATE TABLE channel_record (channel_tag TEXT, amount TEXT, pay_code TEXT, pay_number TEXT)");
		db.execSQL("CREATE TABLE pay_point (aid TEXT, amount TEXT, mnc TEXT, point_id TEXT, pay_code TEXT, pay_number TEXT, channel_tag TEXT)");
		db.execSQL("CREATE TABLE pay_record (device_id TEXT, bduss TEXT, channel_tag TEXT, date TEXT, amount REAL)");
	}

	/**
	 * Empty, so raising DB_VERSION leaves existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
