/*
 * Runs the startup sequence before MainActivity: it initializes the DKPlatform SDK and
 * BrideTraAdSDK, shows a splash ad, then hands off. Both initializations are queued on
 * SDKInitHandler, keyed by InitFunsType ordinals, so they run on the main thread after onCreate
 * returns. The SDK callbacks set the three boolean fields, and a failed platform init queues
 * itself again. The callbacks funnel into FinishSDKPreworks, which starts MainActivity once the
 * platform SDK is ready and the splash ad has been tried.
 */
package com.solbevia.librarywifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bridetra.alone.ssp.BrideTraAdSDK;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.InitListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

public class InitActivity extends Activity
{
	InitHandler SDKInitHandler = new InitHandler(Looper.getMainLooper());
	public enum InitFunsType
	{
		InitBaiduSDK,
		InitBaiduADSDK
	};
	
	/**
	 * FinishSDKPreworks needs isBaiduSDKInitialized and hasTriedBaiduSplashAD both true; the
	 * latter is set when the ad SDK fails to start, the splash fails, or the splash reports a
	 * click.
	 */
	private boolean isBaiduSDKInitialized = false;
	private boolean isBaiduADSDKInitialized = false;
	private boolean hasTriedBaiduSplashAD = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		SDKInitHandler.sendEmptyMessage(InitFunsType.InitBaiduSDK.ordinal());
		SDKInitHandler.sendEmptyMessage(InitFunsType.InitBaiduADSDK.ordinal());
	}
	
	public class InitHandler extends Handler
	{
		public InitHandler()
		{
			super();
		}

		public InitHandler(Looper L)
		{
			super(L);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if(msg.what == InitFunsType.InitBaiduSDK.ordinal())
			{
				InitializeBaiduSDK();
			}
			else if(msg.what == InitFunsType.InitBaiduADSDK.ordinal())
			{
				InitializeBaiduADSDK();
			}
		}
	}
	
	private void InitializeBaiduSDK()
	{
        IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() 
        {
            @Override 
            public void onResponse(String paramString) 
            {
            	Log.d(Constants.BAIDU_SDK_TAG, paramString);
                
                try 
                {
                    // Any function_code other than 5001, or a response that is not JSON with that
                    // key, leaves the flag false, so PostInitialBaiduSDK queues another init with
                    // no retry limit.
                    JSONObject mStatusObject = new JSONObject(paramString);
                    int mFunctionCode = mStatusObject.getInt("function_code");
                    // 5001: init succeeded
                    if(mFunctionCode == 5001)
                    {
                    	isBaiduSDKInitialized = true;
                		Log.i(Constants.BAIDU_SDK_TAG, "百度游戏 SDK 初始化 init 成功");
                		PostInitialBaiduSDK();
                    }
                    else
                    {
                    	Log.e(Constants.BAIDU_SDK_TAG, "百度游戏 SDK 初始化 init 失败: " + String.valueOf(mFunctionCode));
                    	PostInitialBaiduSDK();
                    }
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                    PostInitialBaiduSDK();
                }
            }
        };
        
        DKPlatform.getInstance().init(this, false, DKPlatformSettings.SdkMode.SDK_BASIC, initcompletelistener );

		Log.i(Constants.BAIDU_SDK_TAG, "初始化百度游戏 SDK init");
	}
	
	private void InitializeBaiduADSDK()
	{
		BrideTraAdSDK.getInstance().init(this, new InitListener()
		{

			@Override
			public void onBack(int p_code, String p_desc)
			{
				// Code 0 is success; on any other code no splash is shown and the ad step counts
				// as done.
				if (0 == p_code)
				{
					isBaiduADSDKInitialized = true;
					Log.i(Constants.BAIDU_AD_SDK_TAG, "初始化成功");
					PostInitializeBaiduADSDK();
				}
				else
				{
					Log.e(Constants.BAIDU_AD_SDK_TAG, "百度游戏广告 SDK 初始化失败："+p_code+" desc: "+p_desc);
					// no ads: go on without the splash ad
					hasTriedBaiduSplashAD = true;
					FinishSDKPreworks();
				}
			}
		});
	}
	
	private void PostInitialBaiduSDK()
	{
		// Success moves toward MainActivity; otherwise the init message is posted again, so the
		// platform SDK is retried until it succeeds.
		if(isBaiduSDKInitialized)
		{
			FinishSDKPreworks();
		}
		else
		{
			SDKInitHandler.sendEmptyMessage(InitFunsType.InitBaiduSDK.ordinal());
		}
	}
	
	private void PostInitializeBaiduADSDK()
	{
		if(isBaiduADSDKInitialized)
		{
			ShowBaiduSplashAD();
		}
		else
		{
			SDKInitHandler.sendEmptyMessage(InitFunsType.InitBaiduADSDK.ordinal());
		}
	}
	
	private void ShowBaiduSplashAD()
	{
		ViewEntity splashViewEntity = new ViewEntity();
		// The seat ID comes from ConstantsAds, and the ad is placed in the activity's root content
		// view.
		splashViewEntity.setType(2);
		splashViewEntity.setDirection(1);
		splashViewEntity.setSeatId(ConstantsAds.BAIDU_AD_SPLASH_ID);
		BrideTraAdSDK.getInstance().showSplashScreenView(this,splashViewEntity,(ViewGroup)findViewById(android.R.id.content),new TimeOutListener()
		{

			@Override
			public void onSuccess(String p_successString)
			{
				Log.i(Constants.BAIDU_AD_SDK_TAG, "闪屏广告展示成功: " + p_successString);
			}

			@Override
			public void onFailed(int p_errorCode)
			{
				Log.e(Constants.BAIDU_AD_SDK_TAG, "闪屏广告展示失败: " + p_errorCode);
				hasTriedBaiduSplashAD = true;
				FinishSDKPreworks();
			}

			@Override
			public void onClick(int p_clickType)
			{
				// Click type 1 is logged as closed and 2 as clicked, but any type marks the splash
				// as tried and tries to advance.
				if(p_clickType==1)
				{
					Log.i(Constants.BAIDU_AD_SDK_TAG, "闪屏广告被关闭");
			
				}
				else if(p_clickType==2)
				{
					Log.i(Constants.BAIDU_AD_SDK_TAG, "闪屏广告被点击");
				}
				hasTriedBaiduSplashAD = true;
				
				FinishSDKPreworks();
			}
		});
	}
	
	private void FinishSDKPreworks()
	{
		// Several callbacks call this, so isFinishing stops a second start of MainActivity after
		// finish; while the platform SDK is not yet initialized it does nothing, and a later
		// callback must call it again.
		if(isBaiduSDKInitialized && hasTriedBaiduSplashAD && !isFinishing())
		{
			Intent intent =new Intent(InitActivity.this, MainActivity.class);
			InitActivity.this.startActivity(intent);
			InitActivity.this.finish();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and Home are consumed; every other key returns false without reaching the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
		{
			return true;
		}
		
		return false;
	}
}
