/*
 * Abstract callback for ad results: ready, complete, a failure message, and close or click events.
 */
package com.bridetra.alone.ssp.listener;

public abstract class CallBackListener {
	/**
	 * Public flags that callers set to mark that a result was delivered or a retry was started.
	 */
	public boolean hadReturned;
	public boolean hadRetry;

	public abstract void onReady();

	public abstract void onComplete();

	public abstract void onFailMsg(String msg);

	// 1: closed, 2: clicked
	public abstract void onClick(int clickType);
}
