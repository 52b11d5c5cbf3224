/*
 * Single-method callback through which the platform passes its answers as JSON text, such as "{}".
 */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
