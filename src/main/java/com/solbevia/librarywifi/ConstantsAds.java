/*
 * Holds numeric ad seat IDs; InitActivity passes the splash ID to its splash view.
 */
package com.solbevia.librarywifi;

public class ConstantsAds
{

	public static final int BAIDU_AD_SPLASH_ID = 2051662;
	public static final int BAIDU_AD_BANNER_ID = 2051660;
	public static final int BAIDU_AD_INTERSTITIAL_ID = 2051661;
	
	public ConstantsAds()
	{
		
	}
}
