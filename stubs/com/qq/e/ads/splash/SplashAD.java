// Stand-in for the GDT ad SDK (an ad service, not rebuilt): a splash ad that shows a plain view in
// the given container and is dismissed after its time. A click on the view reports it and asks the
// download confirm listener, where one is set, to confirm.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final String TAG = "SplashAD";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String codeId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private DownloadConfirmListener downloadConfirmListener;

    public SplashAD(Activity activity, String codeId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.codeId = codeId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Log.i(TAG, "fetchAndShowIn codeId=" + codeId + " fetchDelay=" + fetchDelay);
        if (TextUtils.isEmpty(codeId)) {
            handler.post(() -> listener.onNoAD(new AdError(4001, "empty code id")));
            return;
        }
        // fetchDelay is only logged: the ad always arrives after 300 ms, whereas in the SDK it
        // bounds the wait for an ad.
        handler.postDelayed(() -> {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            TextView view = new TextView(activity);
            view.setText("GDT splash ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF1565C0);
            view.setOnClickListener(v -> click());
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            // onADTick is never called here, while the SDK reports the countdown through it before
            // onADDismissed.
            handler.postDelayed(listener::onADDismissed, 5000);
        }, 300);
    }

    private void click() {
        listener.onADClicked();
        if (downloadConfirmListener == null) {
            return;
        }
        downloadConfirmListener.onDownloadConfirm(activity, 0, "Sample Game", new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                Log.i(TAG, "download confirmed");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "download cancelled");
            }
        });
    }
}
