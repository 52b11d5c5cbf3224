/*
 * Holds the pay SDK's context in one eager singleton. init fills it, and helpers read it back
 * through getSdkInfo().getContext(), which returns null before init.
 */
package com.bridetra.platform.single.core;

import android.content.Context;

public class SdkManager {
	private static final SdkManager instance = new SdkManager();
	private final SdkInfo sdkInfo = new SdkInfo();

	public static SdkManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The application context, so the static singleton does not keep the activity alive.
		sdkInfo.context = context.getApplicationContext();
	}

	public SdkInfo getSdkInfo() {
		return sdkInfo;
	}

	public static class SdkInfo {
		private Context context;

		public Context getContext() {
			return context;
		}
	}
}
