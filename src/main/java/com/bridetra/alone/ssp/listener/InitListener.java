/*
 * Receives init's result: code 0 when an app key is set, 11003 otherwise.
 */
package com.bridetra.alone.ssp.listener;

public interface InitListener {
	void onBack(int code, String desc);
}
