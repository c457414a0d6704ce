// Stand-in for the TTAd SDK (an ad service, not rebuilt): a splash ad with a plain view; once its
// listener is set it shows, and its time is over after a while.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd extends StubAd {
    private final TextView view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, AdSlot slot) {
        super(slot);
        view = new TextView(context);
        view.setText("TTAd splash ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFC62828);
        view.setOnClickListener(v -> listener.onAdClicked(v, 2));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        handler.post(() -> listener.onAdShow(view, 2));
        handler.postDelayed(listener::onAdTimeOver, 3000);
    }
}
