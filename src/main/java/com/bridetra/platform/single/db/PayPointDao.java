/*
 * Looks up one pay point by app id, amount and operator tag in the pay_point table.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.Cursor;

import com.bridetra.platform.single.item.PayPoint;

public class PayPointDao {
	private DbHelper helper;

	private PayPointDao(Context context) {
		helper = new DbHelper(context);
	}

	public static PayPointDao getInstance(Context context) {
		return new PayPointDao(context);
	}

	// the pay point of this app id and amount on this operator; null when there is none
	public PayPoint queryPayPoint(String aid, String amount, String mnc) {
		PayPoint point = null;
		// All three columns must match exactly, bound as arguments, and the query is limited to
		// one row. With duplicate matches and no ordering, which row comes back is not fixed.
		Cursor cursor = helper.getReadableDatabase().query("pay_point",
				new String[] {"point_id", "amount", "pay_code", "pay_number", "channel_tag"},
				"aid = ? AND amount = ? AND mnc = ?", new String[] {aid, amount, mnc}, null, null, null, "1");
		// No match leaves point null.
		if (cursor.moveToFirst()) {
			point = new PayPoint(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
		}
		cursor.close();
		helper.close();
		return point;
	}
}
