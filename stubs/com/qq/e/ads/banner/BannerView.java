// Stand-in for the GD ad SDK: a blank banner view whose loadAD fills it when online.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        StandIn.dress(this, new Runnable() {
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
    }

    // the stand-in shows one ad per loadAD and does not refresh it
    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean show) {
        getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final boolean online = StandIn.online(getContext());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onADReceiv();
                    listener.onADExposure();
                } else {
                    listener.onNoAD(StandIn.noAd());
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
