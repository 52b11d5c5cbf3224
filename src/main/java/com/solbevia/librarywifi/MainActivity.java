/*
 * Hosts the Unity player and connects it to the DKPlatform SDK and the ad managers. Public
 * CallJava methods wrap each request in a Message whose what is an SdkFunsType ordinal and whose
 * obj carries any payload, then post it to myHandler on the main looper. handleMessage dispatches
 * on that code. onCreate sets up the ad managers and splash and queues the platform init; pause
 * and resume go to the SDK statistics, and the back key runs the SDK exit flow.
 */
package com.solbevia.librarywifi;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class MainActivity extends UnityPlayerActivity {
	private MyAdInterstital _adInterstitalMgr;
	private MyBanner _adBannerMgr;
	private Context _context;
	/**
	 * Created in onCreate; each CallJava method that posts work depends on it, while
	 * CallJavaSetBannerPara calls the banner manager directly.
	 */
	public MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myHandler = new MyHandler(Looper.getMainLooper());
		
		_context = this;
		
		_adInterstitalMgr = MyAdInterstital.getInstance();
		// The getInstance results are null-checked before onCreate is forwarded to them.
		if (_adInterstitalMgr != null) {
			_adInterstitalMgr.onCreate(this);
		}
		
		_adBannerMgr = MyBanner.getInstance();
		if(_adBannerMgr != null)
		{
			_adBannerMgr.onCreate(this);
		}
		
		UnitySplashSDK.getInstance().onCreate(this, savedInstanceState);
		
		// Posted rather than called, so the init runs after onCreate returns.
		myHandler.sendEmptyMessage(SdkFunsType.InitializeBaiduSDK.ordinal());
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		DKPlatform.getInstance().pauseBaiduMobileStatistic(_context);
		Log.d(Constants.BAIDU_SDK_TAG, "百度游戏 SDK 游戏暂停统计");
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		DKPlatform.getInstance().resumeBaiduMobileStatistic(this);
		Log.d(Constants.BAIDU_SDK_TAG, "百度游戏 SDK 游戏继续统计");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back goes to the SDK exit call, whose callback finishes the activity and kills this
			// process; returning false skips the superclass's back handling.
			DKPlatform.getInstance().bdgameExit(this, new IDKSDKCallBack()
			{
		         @Override
		         public void onResponse(String paramString)
		         {
		             Log.i(Constants.BAIDU_SDK_TAG, "百度游戏 SDK 游戏退出");
		        	 finish();
					 android.os.Process.killProcess(android.os.Process.myPid());
		         }
			 });

			ret = false;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public UnityPlayer getUnityPlayer() {
		return mUnityPlayer;
	}


	/**
	 * Each constant's ordinal serves as a Message.what code; senders and handleMessage both call
	 * ordinal(), so codes stay in step if the order changes.
	 */
	public enum SdkFunsType {
		RecordEventCnt,
		RecordEventData,
		HideSplash,
		InitializeBaiduSDK,
		Login,
		SetBannerID,
		ShowBanner,
		HideBanner,
		ShowInterstitial,
		HideInterstitial
	};

	/**
	 * Bundles the event name and map into one object so both fit in a single Message.obj.
	 */
	public class MsgRecordEventData {
		public String eventName;
		public HashMap<String, String> mapData;

		public MsgRecordEventData(String en, HashMap<String, String> md) {
			eventName = en;
			mapData = md;
		}
	}

	public class MyHandler extends Handler {
		public MyHandler() {
			super();
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Branches are tested in turn; a code with no branch, such as HideInterstitial, is
			// dropped without action.
			if (msg.what == SdkFunsType.RecordEventCnt.ordinal()) {
				String eventName = (String) msg.obj;
				RecordEvnetCnt(eventName);
			} else if (msg.what == SdkFunsType.RecordEventData.ordinal()) {
				MsgRecordEventData msgdata = (MsgRecordEventData) msg.obj;
				RecordEventData(msgdata.eventName, msgdata.mapData);
			} else if (msg.what == SdkFunsType.HideSplash.ordinal()) {
				HideSplashImg();
			} else if (msg.what == SdkFunsType.Login.ordinal()) {
				LoginBaidu();
			}
			else if (msg.what == SdkFunsType.InitializeBaiduSDK.ordinal()) {
				
		        // The callback only logs, whatever response string arrives.
		        DKPlatform.getInstance().bdgameInit(MainActivity.this, new IDKSDKCallBack()
		        {
		            @Override
		            public void onResponse(String paramString)
		            {
		                Log.d(Constants.BAIDU_SDK_TAG, "百度游戏 SDK 品宣初始化成功");
		            }
		        });

			} else if (msg.what == SdkFunsType.ShowBanner.ordinal()) {
				_adBannerMgr.ShowBanner();
			} else if (msg.what == SdkFunsType.HideBanner.ordinal()) {
				_adBannerMgr.HideBanner();
			}
			else if (msg.what == SdkFunsType.SetBannerID.ordinal()) {
				// banner id is set directly through CallJavaSetBannerPara
			} else if (msg.what == SdkFunsType.ShowInterstitial.ordinal()) {
				_adInterstitalMgr.ShowInterstitial();
			}
		}
	}

	public void CallJavaRecordEventCnt(String eventName) {
		Message msg = new Message();
		msg.what = SdkFunsType.RecordEventCnt.ordinal();
		// handleMessage casts obj back to String, so the payload type must match the code.
		msg.obj = eventName;
		myHandler.sendMessage(msg);
	}

	public void CallJavaRecordEventData(String eventName, HashMap<String, String> mapData) {
		MsgRecordEventData md = new MsgRecordEventData(eventName, mapData);

		Message msg = new Message();
		msg.what = SdkFunsType.RecordEventData.ordinal();
		msg.obj = md;
		myHandler.sendMessage(msg);
	}

	public void CallJavaHideSplash() {
		myHandler.sendEmptyMessage(SdkFunsType.HideSplash.ordinal());
	}
	
	/**
	 * Not routed through myHandler, so it runs on whichever thread calls it.
	 */
	public void CallJavaSetBannerPara(int p_bannerID) {
		_adBannerMgr.SetADBannerID(p_bannerID);
	}
	
	public void CallJavaShowBanner() {
		myHandler.sendEmptyMessage(SdkFunsType.ShowBanner.ordinal());
	}

	public void CallJavaHideBanner()
	{
		myHandler.sendEmptyMessage(SdkFunsType.HideBanner.ordinal());
	}

	public void CallJavaPopupAd()
	{
		myHandler.sendEmptyMessage(SdkFunsType.ShowInterstitial.ordinal());
	}

	public void CallJavaClosePopupAd() {
	}
	
	public void CallJavaLoginBaidu()
	{
		myHandler.sendEmptyMessage(SdkFunsType.Login.ordinal());
	}

	private void RecordEvnetCnt(String eventName) {
	}

	private void RecordEventData(String eventName, HashMap<String, String> mapData) {
	}

	private void HideSplashImg() {
		UnitySplashSDK.getInstance().onHideSplash();
	}
	
	private void LoginBaidu()
	{
		// Notifies the Unity side through UnitySendMessage: game object "SDKConntroller", method
		// "OnResponseClient", with the given string argument.
		UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "ReceiveBaiduLoginCallback");
    	Log.i(Constants.BAIDU_SDK_TAG, "初始化百度游戏 SDK 登录模块");
	}
}
