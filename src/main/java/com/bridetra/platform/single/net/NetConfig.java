package com.bridetra.platform.single.net;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.util.PreferenceUtil;

// switches the server sends, kept in preferences
public class NetConfig {
	// 1 when the hfb2/llyd/ztyd/fwyd channels are limited like the others instead of skipped
	public static boolean isLimitAllChannels() {
		return PreferenceUtil.getInstance(SdkManager.getInstance().getSdkInfo().getContext()).getInt("dk_flag_limit_all_channels", 0) == 1;
	}
}
