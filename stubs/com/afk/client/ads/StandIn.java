// Stand-in for the YZ ad SDK: the network check made at request time and the ad view, a plain purple field, with its close control.
package com.afk.client.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandIn {

	static final String NO_AD = "no ad: no network connection";

	static boolean online(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// a click on the ad runs click; its close control (child 0), the word 关闭, takes the ad off the screen and runs close
	static void dress(final FrameLayout ad, final Runnable click,
			final Runnable close) {
		ad.setBackground(states(0xFF6A1B9A, 0xFF38006B));
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.run();
			}
		});
		TextView closeView = new TextView(ad.getContext());
		closeView.setText("关闭");
		closeView.setTextColor(Color.WHITE);
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		closeView.setGravity(Gravity.CENTER);
		closeView.setBackground(states(0xFF616161, Color.BLACK));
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

	// one colour at rest, another while pressed
	private static StateListDrawable states(int color, int pressedColor) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed},
				new ColorDrawable(pressedColor));
		states.addState(new int[0], new ColorDrawable(color));
		return states;
	}
}
