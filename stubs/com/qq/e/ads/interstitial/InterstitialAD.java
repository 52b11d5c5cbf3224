// Stand-in for the GD ad SDK: an interstitial loaded by loadAD when online, shown as a blank full-screen view.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

/**
 * appId and posId are ignored here, whereas the real SDK uses them to request an ad for that
 * placement; loadAD only checks connectivity, and onADLeftApplication is never called.
 */
public class InterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final boolean online = StandIn.online(activity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(StandIn.noAd());
                }
            }
        });
    }

    public void show() {
        show(activity);
    }

    public void show(Activity activity) {
        FrameLayout view = new FrameLayout(activity);
        StandIn.dress(view, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
