// Stand-in for the TTAd SDK (an ad service, not rebuilt): what its loaded ads share.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

abstract class StubAd {
    final Handler handler = new Handler(Looper.getMainLooper());
    final AdSlot slot;

    StubAd(AdSlot slot) {
        this.slot = slot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("media_extra", slot.mediaExtra);
        return info;
    }
}
