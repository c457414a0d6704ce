// Stand-in for the TTAd SDK (an ad service, not rebuilt): makes the ad loader of a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
