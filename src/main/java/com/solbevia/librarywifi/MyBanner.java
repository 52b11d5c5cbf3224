/*
 * Shows and hides a banner ad at the bottom of an activity. onCreate adds one full-width
 * container, anchored bottom-center, over the content. ShowBanner asks BrideTraAdSDK to fill it
 * for the current seat id, which SetADBannerID can change beforehand. HideBanner asks the SDK to
 * hide the banner and sets the container GONE.
 */
package com.solbevia.librarywifi;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridetra.alone.ssp.BrideTraAdSDK;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.TimeOutListener;

public class MyBanner {
	private static MyBanner instance;
	private Activity _activity;
	private FrameLayout _bannerContainer;
	/**
	 * Default seat id; SetADBannerID replaces it for later ShowBanner calls only.
	 */
	private int _bannerID = ConstantsAds.BAIDU_AD_BANNER_ID;

	public static MyBanner getInstance() {
		if (instance == null) {
			instance = new MyBanner();
		}
		return instance;
	}

	public void onCreate(Activity activity) {
		_activity = activity;
		_bannerContainer = new FrameLayout(activity);
		// addContentView layers the container over the existing content instead of replacing it,
		// and FrameLayout.LayoutParams carries the gravity that pins it to the bottom.
		activity.addContentView(_bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void SetADBannerID(int bannerID) {
		_bannerID = bannerID;
	}

	public void ShowBanner() {
		ViewEntity bannerViewEntity = new ViewEntity();
		bannerViewEntity.setSeatId(_bannerID);
		// Each call builds a new entity and listener but reuses the container from onCreate, so
		// onCreate must come first.
		BrideTraAdSDK.getInstance().showBannerView(_activity, bannerViewEntity, _bannerContainer, new TimeOutListener() {
			@Override
			public void onSuccess(String p_successString) {
				Log.i(Constants.BAIDU_AD_SDK_TAG, "横幅广告展示成功: " + p_successString);
			}

			@Override
			public void onFailed(int p_errorCode) {
				Log.e(Constants.BAIDU_AD_SDK_TAG, "横幅广告展示失败: " + p_errorCode);
			}

			@Override
			public void onClick(int p_clickType) {
				if (p_clickType == 1) {
					Log.i(Constants.BAIDU_AD_SDK_TAG, "横幅广告被关闭");
				} else if (p_clickType == 2) {
					Log.i(Constants.BAIDU_AD_SDK_TAG, "横幅广告被点击");
				}
			}
		});
	}

	public void HideBanner() {
		BrideTraAdSDK.getInstance().hideBannerView(_activity);
		// GONE also takes the container out of layout, not only out of sight.
		_bannerContainer.setVisibility(View.GONE);
	}
}
