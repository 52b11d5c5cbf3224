// Stand-in for the GD ad SDK: the network check made at request time and the blank ad view with its close control.
package com.qq.e.comm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class StandIn {

    public static AdError noAd() {
        return new AdError(5004, "no ad: no network connection");
    }

    public static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // a click on the ad runs click; its close control (child 0) takes the ad off the screen and runs close
    public static void dress(final FrameLayout ad, final Runnable click, final Runnable close) {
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
        ad.addView(closeView, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
    }

    public static void remove(View ad) {
        ViewGroup parent = (ViewGroup) ad.getParent();
        if (parent != null) {
            parent.removeView(ad);
        }
    }
}
