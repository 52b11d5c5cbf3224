/*
 * Holds the SDK mode enum, whose only value is SDK_BASIC.
 */
package com.bridetra.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_BASIC
	}
}
