// Stand-in for the YZ ad SDK: the SDK's start-up call (the stand-in has nothing to set up).
package com.afk.client.ads;

import android.content.Context;

public class ADApplication {

	private static final ADApplication instance = new ADApplication();

	public static ADApplication getInstance() {
		return instance;
	}

	public void initSDK(Context context, String appId, boolean debug,
			boolean flag) {
	}
}
