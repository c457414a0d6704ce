/*
 * Shows a full-screen splash ad in a DialogFragment. onCreateView inflates the layout and starts
 * the SDK load with this fragment as the listener. onSplashAdLoad puts the ad's view into the
 * container and registers this fragment for the ad's interaction callbacks. Every ending callback
 * leads to dismissAllowingStateLoss.
 */
package com.lt.plugin.ttad;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏广告弹窗: closes when the ad is skipped, its time is over, it fails to load or loading
 * times out.
 */
public class SplashDialog extends DialogFragment implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    /**
     * Passed as the timeout argument of loadSplashAd. If no ad arrives within that time, onTimeout
     * closes the dialog.
     */
    private static final int LOAD_TIMEOUT = 3000;

    private String codeId;
    private ViewGroup container;

    /**
     * The codeId travels in the arguments Bundle rather than only in a field. A fragment that the
     * FragmentManager recreates after an activity restart still reads it back in onCreate.
     */
    public static SplashDialog newInstance(String codeId) {
        SplashDialog dialog = new SplashDialog();
        Bundle arguments = new Bundle();
        arguments.putString("codeId", codeId);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the fragment's dialog is created, which is why it is called
        // here and not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TTAd_SplashTheme);
        this.codeId = getArguments().getString("codeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        final View view = inflater.inflate(R.layout.ttad_splash, container, false);
        this.container = view.findViewById(R.id.splash_container);

        // The accepted image size is the whole display in pixels, for example 1080 x 1920.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build();
        // The load starts each time the view is created, so a recreated fragment loads again with
        // its kept codeId.
        TTAdSdk.getAdManager().createAdNative(getActivity()).loadSplashAd(adSlot, this, LOAD_TIMEOUT);
        return view;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("TTAd_Splash.onError", code + " " + message);
        // dismissAllowingStateLoss does not throw when the callback arrives after the activity has
        // saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onTimeout() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // Clearing first keeps exactly one ad view in the container, even if a second ad is
        // delivered.
        this.container.removeAllViews();
        this.container.addView(ad.getSplashView());
        // Without this listener, the skip and time-over callbacks would not reach the dialog and
        // it would stay open.
        ad.setSplashInteractionListener(this);
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onAdSkip() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onAdTimeOver() {
        dismissAllowingStateLoss();
    }
}
