package com.bridetra.platform.single.setting;

/**
 * This is process-wide static state. Tests set PHONE_MNC directly, and an unmatched operator code
 * leaves it as an empty string.
 */
public class DKSingleSDKSettings {
	// the SIM operator: "cm", "cu" or "ct"
	public static String PHONE_MNC;
}
