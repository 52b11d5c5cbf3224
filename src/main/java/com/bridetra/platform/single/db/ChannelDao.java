/*
 * Reads the channel table into ChannelConfig objects for one pay amount. Each DAO instance builds
 * its own DbHelper and closes it after the query.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.Cursor;

import com.bridetra.platform.single.entity.ChannelConfig;
import com.bridetra.platform.single.entity.ChannelItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao {
	private DbHelper helper;

	private ChannelDao(Context context) {
		helper = new DbHelper(context);
	}

	public static ChannelDao getInstance(Context context) {
		return new ChannelDao(context);
	}

	// all channels in priority order, each with its item for this amount (if it has one)
	public List<ChannelConfig> getChannels(String amount) {
		// LinkedHashMap keeps channels in first-seen order, which is the priority order of the
		// query. It also merges a channel's several rows, one per amount.
		Map<String, ChannelConfig> channels = new LinkedHashMap<String, ChannelConfig>();
		Cursor cursor = helper.getReadableDatabase().query("channel",
				new String[] {"channel_tag", "amount", "pay_code", "pay_number"}, null, null, null, null, "priority");
		while (cursor.moveToNext()) {
			String tag = cursor.getString(0);
			ChannelConfig config = channels.get(tag);
			if (config == null) {
				config = new ChannelConfig(tag);
				channels.put(tag, config);
			}
			// Rows for other amounts still create the channel, so a channel with no row for this
			// amount has empty items. For example, amount "6" with rows (a,1), (a,6), (b,1) gives
			// a with item 6 and b with none. A null amount throws here.
			if (amount.equals(cursor.getString(1))) {
				config.items.put(amount, new ChannelItem(amount, cursor.getString(2), cursor.getString(3), tag));
			}
		}
		cursor.close();
		// Closing the helper closes the database, so every call reopens it.
		helper.close();
		return new ArrayList<ChannelConfig>(channels.values());
	}
}
