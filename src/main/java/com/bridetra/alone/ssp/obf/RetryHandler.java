package com.bridetra.alone.ssp.obf;

public interface RetryHandler {
	// called by a platform that could not fill, so that the next platform is asked
	void onRetry(String platform);
}
