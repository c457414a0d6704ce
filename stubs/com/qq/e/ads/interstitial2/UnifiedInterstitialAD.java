// Stand-in for the GDT ad SDK (an ad service, not rebuilt): an interstitial that loads after a
// moment unless its code id is empty; shown, it opens, is exposed and closes after its time.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int minVideoDuration;
    private int maxVideoDuration;
    private boolean loaded;
    private boolean shown;
    private boolean closed;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String codeId, UnifiedInterstitialADListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    /**
     * The listener is dropped, so no download is ever confirmed, while the GDT SDK calls it before
     * an ad's app downloads.
     */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadAD() {
        load("loadAD");
    }

    public void loadFullScreenAD() {
        load("loadFullScreenAD");
    }

    private void load(String how) {
        Log.i("UnifiedInterstitialAD", how + " codeId=" + codeId + " " + videoOption
                + " videoDuration=" + minVideoDuration + ".." + maxVideoDuration);
        if (TextUtils.isEmpty(codeId)) {
            post(0, () -> listener.onNoAD(new AdError(4001, "empty code id")));
            return;
        }
        post(300, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !closed && !destroyed;
    }

    public void show(Activity activity) {
        open();
    }

    public void showFullScreenAD(Activity activity) {
        open();
    }

    private void open() {
        if (!isValid() || shown) {
            return;
        }
        shown = true;
        post(0, () -> {
            listener.onADOpened();
            listener.onADExposure();
        });
        // The stub closes the ad by itself after three seconds; in the SDK an interstitial stays
        // until the user or close() dismisses it.
        post(3000, this::close);
    }

    public void close() {
        if (shown && !closed) {
            closed = true;
            handler.removeCallbacksAndMessages(null);
            handler.post(listener::onADClosed);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    private void post(long delayMillis, Runnable event) {
        handler.postDelayed(() -> {
            if (!destroyed) {
                event.run();
            }
        }, delayMillis);
    }
}
