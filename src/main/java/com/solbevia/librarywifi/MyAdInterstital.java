/*
 * Lazily created singleton that shows an interstitial through BrideTraAdSDK.showBlockView for the
 * seat id in ConstantsAds. It logs success, failure, closes and clicks. onCreate must run first so
 * that the activity is set.
 */
package com.solbevia.librarywifi;

import android.app.Activity;
import android.util.Log;

import com.bridetra.alone.ssp.BrideTraAdSDK;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.TimeOutListener;

public class MyAdInterstital {
	private static MyAdInterstital instance;
	private Activity _activity;

	public static MyAdInterstital getInstance() {
		if (instance == null) {
			instance = new MyAdInterstital();
		}
		return instance;
	}

	public void onCreate(Activity activity) {
		_activity = activity;
	}

	public void ShowInterstitial() {
		// A fresh entity for each call. Only the seat id is set, so type, direction and request
		// time stay 0.
		ViewEntity blockViewEntity = new ViewEntity();
		blockViewEntity.setSeatId(ConstantsAds.BAIDU_AD_INTERSTITIAL_ID);
		BrideTraAdSDK.getInstance().showBlockView(_activity, blockViewEntity, new TimeOutListener() {
			@Override
			public void onSuccess(String p_successString) {
				Log.i(Constants.BAIDU_AD_SDK_TAG, "插屏广告展示成功: " + p_successString);
			}

			@Override
			public void onFailed(int p_errorCode) {
				Log.e(Constants.BAIDU_AD_SDK_TAG, "插屏广告展示失败: " + p_errorCode);
			}

			@Override
			public void onClick(int p_clickType) {
				// Click type 1 logs a close and 2 a click; other values log nothing.
				if (p_clickType == 1) {
					Log.i(Constants.BAIDU_AD_SDK_TAG, "插屏广告被关闭");
				} else if (p_clickType == 2) {
					Log.i(Constants.BAIDU_AD_SDK_TAG, "插屏广告被点击");
				}
			}
		});
	}
}
