/*
 * Abstract callback through which an ad request answers: success with a string, failure with an
 * error code, and close or click events.
 */
package com.bridetra.alone.ssp.listener;

public abstract class TimeOutListener {
	/**
	 * DirectionAdLoader sets hadReturned on the first success and sets hadRetry when it passes the
	 * request on.
	 */
	public boolean hadReturned;
	public boolean hadRetry;

	public abstract void onSuccess(String successString);

	public abstract void onFailed(int errorCode);

	// 1: closed, 2: clicked
	public abstract void onClick(int clickType);
}
