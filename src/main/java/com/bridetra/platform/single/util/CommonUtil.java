package com.bridetra.platform.single.util;

import android.provider.Settings;

import com.bridetra.platform.single.core.SdkManager;

public class CommonUtil {
	// the preference key of a channel's limit on a day
	public static String getChannelLimitKey(String date, String channelTag) {
		return "dk_channel_limit_" + date + "_" + channelTag;
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(SdkManager.getInstance().getSdkInfo().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
