// Stand-in for the TTAd SDK (an ad service, not rebuilt): loads an ad after a moment, or fails
// through onError when the slot's code id is empty. Every request is logged.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final int LOAD_MILLIS = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (accepts("loadInteractionExpressAd", slot, listener)) {
            handler.postDelayed(() -> listener.onNativeExpressAdLoad(
                    Collections.singletonList(new TTNativeExpressAd(context, slot))), LOAD_MILLIS);
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (accepts("loadRewardVideoAd", slot, listener)) {
            handler.postDelayed(() -> {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }, LOAD_MILLIS);
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (accepts("loadFullScreenVideoAd", slot, listener)) {
            handler.postDelayed(() -> {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }, LOAD_MILLIS);
        }
    }

    /** Times out when the load takes longer than timeoutMillis. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        if (!accepts("loadSplashAd", slot, listener)) {
            return;
        }
        // Whether the splash times out depends only on timeoutMillis against the fixed 300 ms
        // load. For example, 200 gives onTimeout after 200 ms, and 3000 gives the ad after 300 ms.
        if (timeoutMillis < LOAD_MILLIS) {
            handler.postDelayed(listener::onTimeout, timeoutMillis);
        } else {
            handler.postDelayed(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot)), LOAD_MILLIS);
        }
    }

    private boolean accepts(String request, AdSlot slot, ErrorListener listener) {
        Log.i("TTAdNative", request + " " + slot);
        // An empty code id is the only failure here: any other id loads an ad, while the SDK
        // fetches ads from its servers and can fail for other reasons.
        if (TextUtils.isEmpty(slot.codeId)) {
            handler.post(() -> listener.onError(40006, "empty code id"));
            return false;
        }
        return true;
    }
}
