// Stand-in for the GD ad SDK: what a splash reports (no ad, clicked, dismissed, shown, time left).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onNoAD(AdError adError);

    void onADClicked();

    void onADDismissed();

    void onADPresent();

    void onADTick(long millisLeft);
}
