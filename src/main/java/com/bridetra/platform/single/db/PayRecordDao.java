/*
 * Sums the pay_record amounts for one device, account, channel and day.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.Cursor;

public class PayRecordDao {
	private DbHelper helper;

	private PayRecordDao(Context context) {
		helper = new DbHelper(context);
	}

	public static PayRecordDao getInstance(Context context) {
		return new PayRecordDao(context);
	}

	// the sum paid by this device and account through a channel on a day
	public double getPaidSum(String deviceId, String bduss, String channelTag, String date) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT SUM(amount) FROM pay_record WHERE device_id = ? AND bduss = ? AND channel_tag = ? AND date = ?",
				new String[] {deviceId, bduss, channelTag, date});
		// An aggregate query always yields one row, so moveToFirst needs no check; when nothing
		// matches, SUM is NULL.
		cursor.moveToFirst();
		double sum = cursor.getDouble(0);
		cursor.close();
		helper.close();
		return sum;
	}
}
