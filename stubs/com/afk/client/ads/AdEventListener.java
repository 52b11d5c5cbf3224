// Stand-in for the YZ ad SDK: what the video ad reports, from loading to closing.
package com.afk.client.ads;

public interface AdEventListener {

	void onAdExist(boolean exist, long time);

	void onVideoCached(boolean cached);

	void onVideoStart();

	void onVideoCompletion(boolean skipped);

	void onVideoClose(int progress);

	void onVideoError(String err);

	void onLandingPageClose(boolean flag);

	void onDownloadStart();

	void onNetRequestError(String err);
}
