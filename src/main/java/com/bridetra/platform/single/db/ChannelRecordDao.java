/*
 * Reads the channel_record table into one ChannelConfig whose items are keyed by amount.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.Cursor;

import com.bridetra.platform.single.entity.ChannelConfig;
import com.bridetra.platform.single.entity.ChannelItem;

public class ChannelRecordDao {
	private DbHelper helper;

	private ChannelRecordDao(Context context) {
		helper = new DbHelper(context);
	}

	public static ChannelRecordDao getInstance(Context context) {
		return new ChannelRecordDao(context);
	}

	// the channel last paid through, with its items by amount; null when there is none
	public ChannelConfig getChannelRecord() {
		ChannelConfig record = null;
		Cursor cursor = helper.getReadableDatabase().query("channel_record",
				new String[] {"channel_tag", "amount", "pay_code", "pay_number"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// The first row's tag names the channel; later rows with another tag still land in its
			// items under that first tag.
			if (record == null) {
				record = new ChannelConfig(cursor.getString(0));
			}
			// Items are keyed by amount, so for a repeated amount the last row read wins.
			record.items.put(cursor.getString(1), new ChannelItem(cursor.getString(1), cursor.getString(2), cursor.getString(3), record.getChannelTag()));
		}
		cursor.close();
		helper.close();
		return record;
	}
}
