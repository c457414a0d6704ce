// Stand-in for the TTAd SDK (an ad service, not rebuilt): the constants that the plug-in passes.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int TITLE_BAR_THEME_DARK = 1;
    int NETWORK_STATE_WIFI = 4;
    int NETWORK_STATE_4G = 5;
    int VERTICAL = 1;
    int HORIZONTAL = 2;
    int DOWNLOAD_TYPE_POPUP = 1;
}
