// Stand-in for the GD ad SDK: native ads loaded by loadAD when online, as blank views of the given size.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * appId and posId are ignored, unlike the real SDK, which fetches ads for that placement; loadAD
 * hands back exactly count blank views whenever online, and the stored videoOption is never read.
 */
public class NativeExpressAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize size;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD(final int count) {
        final boolean online = StandIn.online(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    List<NativeExpressADView> list = new ArrayList<NativeExpressADView>();
                    for (int i = 0; i < count; i++) {
                        list.add(new NativeExpressADView(context, size, listener));
                    }
                    listener.onADLoaded(list);
                } else {
                    listener.onNoAD(StandIn.noAd());
                }
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
