/*
 * Holds the two log tag strings that both activities pass to Log.
 */
package com.solbevia.librarywifi;

public class Constants
{
	public static final String BAIDU_SDK_TAG = "百度游戏 SDK";
	public static final String BAIDU_AD_SDK_TAG = "百度游戏广告 SDK";
	
	
	public Constants()
	{
		
	}
}
