// Stand-in for the YZ ad SDK: the network check made at request time and the blank ad view with its close control.
package com.afk.client.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class StandIn {

	static final String NO_AD = "no ad: no network connection";

	static boolean online(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// a click on the ad runs click; its close control (child 0) takes the ad off the screen and runs close
	static void dress(final FrameLayout ad, final Runnable click,
			final Runnable close) {
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.run();
			}
		});
		View closeView = new View(ad.getContext());
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(ad);
				close.run();
			}
		});
		ad.addView(closeView, new FrameLayout.LayoutParams(48, 48,
				Gravity.TOP | Gravity.END));
	}

	static void remove(View ad) {
		ViewGroup parent = (ViewGroup) ad.getParent();
		if (parent != null) {
			parent.removeView(ad);
		}
	}
}
