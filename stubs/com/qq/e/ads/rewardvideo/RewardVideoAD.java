// Stand-in for the GDT ad SDK (an ad service, not rebuilt): a reward video that loads after a
// moment unless its code id is empty; shown once, it plays to its end, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private boolean shown;

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener, boolean volumeOn) {
        this.codeId = codeId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        Log.i("RewardVideoAD", "loadAD codeId=" + codeId + " volumeOn=" + volumeOn);
        if (TextUtils.isEmpty(codeId)) {
            handler.post(() -> listener.onError(new AdError(4001, "empty code id")));
            return;
        }
        handler.postDelayed(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, 300);
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (shown) {
            return;
        }
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        handler.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        }, 5000);
    }
}
