/*
 * Covers the Unity player view with a full-size splash image at start and removes it on request.
 * onCreate needs the activity to be MainActivity, whose getUnityPlayer gives the view the image is
 * added to. onHideSplash takes the image off again.
 */
package com.solbevia.librarywifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
	private static UnitySplashSDK instance;
	private UnityPlayer _unityPlayer;
	private ImageView _splashView;

	public static UnitySplashSDK getInstance() {
		if (instance == null) {
			instance = new UnitySplashSDK();
		}
		return instance;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// The cast throws ClassCastException for any other activity class.
		_unityPlayer = ((MainActivity) activity).getUnityPlayer();
		_splashView = new ImageView(activity);
		_splashView.setImageResource(R.drawable.unity_splash);
		// FIT_XY stretches the image to the player's size, ignoring its aspect ratio.
		_splashView.setScaleType(ImageView.ScaleType.FIT_XY);
		_unityPlayer.addView(_splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void onHideSplash() {
		// A second call finds no child to remove; before onCreate the player is null.
		_unityPlayer.removeView(_splashView);
	}
}
