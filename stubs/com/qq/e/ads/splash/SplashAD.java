// Stand-in for the GD ad SDK: a splash requested when made, shown blank in the container when online, ticking for 5 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

/**
 * appId, posId and fetchDelay are ignored, while the real SDK treats fetchDelay as the longest
 * wait for an ad; here onADTick reports 5000, 4000, 3000, 2000 and 1000 ms, then the splash
 * dismisses itself.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private final SplashADListener listener;

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId, final SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        view = new FrameLayout(activity);
        StandIn.dress(view, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        final boolean online = StandIn.online(activity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    listener.onADPresent();
                    tick(SHOW_MILLIS);
                } else {
                    listener.onNoAD(StandIn.noAd());
                }
            }
        });
    }

    private void tick(final long millisLeft) {
        if (millisLeft <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(millisLeft);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(millisLeft - 1000);
            }
        }, 1000);
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        StandIn.remove(view);
        listener.onADDismissed();
    }
}
