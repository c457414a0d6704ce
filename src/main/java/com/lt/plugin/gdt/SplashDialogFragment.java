/*
 * Shows a GDT splash ad inside a full-screen, non-cancelable dialog fragment. onCreateView
 * inflates the layout and, 100 ms later, creates the SplashAD with the code id from the arguments,
 * using the fragment as its listener, then starts a five-second timeout. The dialog closes when
 * the ad is dismissed, fails or is clicked, or at timeout if no ad has loaded yet. Both delayed
 * tasks run on one main-thread Handler that onDestroy clears.
 */
package com.lt.plugin.gdt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lt.plugin.JsonUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告弹窗
 */
public class SplashDialogFragment extends DialogFragment implements SplashADListener {


    /**
     * Set in onADLoaded; once true, the timeout leaves the dialog open and the ad's own dismissal
     * closes it.
     */
    private boolean adLoaded = false;
    private ViewGroup container;

    private String codeId;
    private SplashAD splashAD;

    public static SplashDialogFragment newInstance(String codeId) {
        SplashDialogFragment fragment = new SplashDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("codeId", codeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.GDT_SplashTheme);
        // The code id is read from the arguments bundle so a recreated fragment still has it.
        this.codeId = getArguments().getString("codeId");
    }

    @Override
    public void onDestroy() {
        // The deferred load and the timeout must not run once the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.gdt_fragment_splash, container, false);
        this.container = view.findViewById(R.id.container);
        final View bottomView = view.findViewById(R.id.bottom);
        // The bottom area below the ad is shown or hidden by a boolean resource.
        bottomView.setVisibility(this.getResources().getBoolean(R.bool.p_gdt_bottom) ? View.VISIBLE : View.GONE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSplashAd();
            }
        }, 100);
        return view;
    }

    private void loadSplashAd() {
        final FragmentActivity activity = getActivity();
        // With no activity no ad is created, but the timeout below is still scheduled, so the
        // dialog still closes after five seconds.
        if (activity != null) {
            this.splashAD = new SplashAD(activity, this.codeId, this, 0);
            this.splashAD.fetchAndShowIn(this.container);
        }
        this.timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                dismissSplash(true);
            }
        };
        // 1000 * 5 = 5000 ms from the moment loading starts.
        handler.postDelayed(this.timeoutRunnable, 1000 * 5);
    }

    @Override
    public void onADPresent() {

    }

    private Runnable timeoutRunnable;

    // 超时时若广告已加载则保留，等待广告自行关闭
    private void dismissSplash(boolean timeout) {
        // Clearing the timeout prevents a second dismissal after a normal close.
        if (this.timeoutRunnable != null) {
            handler.removeCallbacks(this.timeoutRunnable);
            this.timeoutRunnable = null;
        }
        // Trace: timeout with no ad loaded dismisses; timeout after onADLoaded keeps the dialog;
        // any non-timeout call always dismisses.
        if (!timeout || !adLoaded)
            dismissAllowingStateLoss();
    }

    @Override
    public void onADDismissed() {
        dismissSplash(false);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("GDT_Splash.onNoAD", JsonUtils.toJson(adError));
        dismissSplash(false);
    }

    @Override
    public void onADClicked() {
        // A click closes the splash right away instead of waiting for the ad to end.
        dismissSplash(false);
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        if (this.splashAD != null) {
            // Loaded splash ads use the same download confirmation dialog as the other ad kinds.
            this.splashAD.setDownloadConfirmListener(Gdt.downloadConfirmListener);
        }
        adLoaded = true;
    }
}
