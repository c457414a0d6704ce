/*
 * Adapts the TTAdSdk to the plugin callback interface. The SDK is started either from string
 * resources in initApp or from JSON in init, and both paths go through initSdk, which sets the
 * initialized flag that each ad-loading method checks first. Each ad method parses its JSON params
 * into a config, builds an AdSlot, loads through a fresh TTAdNative and forwards the SDK lifecycle
 * callbacks to reportEvent. reportEvent sends those events only to the listener registered through
 * setListener, so events raised while no listener is set are dropped. The callback passed to an ad
 * call is answered, if at all, before loading starts.
 */
package com.lt.plugin.ttad;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.AdPluginContract;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginCallbacks;
import com.lt.plugin.JsonUtils;
import com.lt.plugin.ttad.model.AppConfig;
import com.lt.plugin.ttad.model.FullScreenVideoConfig;
import com.lt.plugin.ttad.model.InteractionConfig;
import com.lt.plugin.ttad.model.RewardVideoConfig;

import java.util.List;

import org.json.JSONObject;

public class TTAd implements IPluginApplicationInit, AdPluginContract {
    /**
     * Becomes true as soon as initSdk has handed a valid config to TTAdSdk.init, before the SDK
     * reports success or failure, and is never reset; reportNotInitialized and initSdk both read
     * it.
     */
    private boolean initialized = false;
    /**
     * Single sink for the ad events sent by reportEvent; setListener replaces it and
     * removeListener clears it, after which events are silently dropped.
     */
    private PluginCallback listener;

    /**
     * Starts the SDK from the p_ttad_app_id and p_ttad_app_name string resources with no callback,
     * so if either resource is empty initSdk returns without starting the SDK or reporting
     * anything.
     */
    @Override
    public void initApp(Application application) {
        if (application == null) {
            return;
        }
        AppConfig config = new AppConfig();
        config.appId = application.getString(R.string.p_ttad_app_id);
        config.appName = application.getString(R.string.p_ttad_app_name);

        initSdk(application, config, null);
    }

    /**
     * Returns false without showing anything when the p_ttad_splash_id resource is empty;
     * otherwise shows a SplashDialog that setCancelable(false) keeps from being dismissed by back
     * press or outside touch, and returns true.
     */
    @Override
    public boolean showSplash(PluginActivity activity) {
        String splashId = activity.getString(R.string.p_ttad_splash_id);
        if (TextUtils.isEmpty(splashId)) {
            return false;
        }
        SplashDialog dialog = SplashDialog.newInstance(splashId);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "splash");
        return true;
    }

    /**
     * Runs TTAdSdk.init at most once per instance. A repeat call does not re-initialize but
     * answers the callback from TTAdSdk.isInitSuccess(): for example, a second init arriving while
     * the first is still pending gets code 1, because the flag is already set but success has not
     * been reported yet.
     */
    private void initSdk(Context context, AppConfig config, PluginCallback callback) {
        if (initialized) {
            PluginCallbacks.send(
                    TTAdSdk.isInitSuccess() ? 0 : 1,
                    "",
                    callback
            );
            return;
        }

        // Returns without touching the flag, so a later call with valid values can still
        // initialize.
        if (context == null
                || config == null
                || TextUtils.isEmpty(config.appId)
                || TextUtils.isEmpty(config.appName)) {
            return;
        }

        // Passing the application context keeps the SDK from holding a reference to whichever
        // activity called init.
        TTAdSdk.init(context.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(config.appId)
                        .appName(config.appName)
                        .useTextureView(false)
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_4G) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build(), new TTAdSdk.InitCallback() {
                    // Success and failure go only to the per-call callback, not through
                    // reportEvent; with initApp's null callback the outcome is visible only as a
                    // logged error on failure.
                    @Override
                    public void success() {
                        if (callback != null) {
                            PluginCallbacks.send("", callback);
                        }
                    }

                    // Failures are logged with the SDK code and message and, when a callback
                    // exists, sent as code 1 with a message built as the code, a space, then the
                    // SDK message.
                    @Override
                    public void fail(int code, String msg) {
                        JsonUtils.logError(context, "穿山甲初始化失败: " + code + " " + msg);
                        if (callback != null) {
                            PluginCallbacks.send(
                                    1,
                                    code + " " + msg,
                                    callback
                            );
                        }
                    }
                });

        // Set right after scheduling init, not inside success(), so ad calls made before the SDK
        // finishes are passed through to the SDK rather than rejected here.
        initialized = true;
    }

    /**
     * Parses the JSON params into AppConfig and replies code 1 "missing params" when parsing fails
     * or appId or appName is empty; otherwise the callback gets its answer from initSdk, possibly
     * later from the SDK's init callback.
     */
    public void init(JSONObject params, PluginActivity context, PluginCallback callback) {
        AppConfig config = JsonUtils.fromJson(params.toString(), AppConfig.class);
        if (config == null || TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appName)) {
            PluginCallbacks.send(1, "missing params", callback);
            return;
        }
        initSdk(context, config, callback);
    }

    /**
     * Returns true after sending code 1 "has not been initialized" when initSdk has not yet
     * started the SDK, so callers return immediately; returns false and sends nothing otherwise.
     */
    private boolean reportNotInitialized(PluginCallback callback) {
        if (initialized) {
            return false;
        }
        PluginCallbacks.send(
                1,
                "has not been initialized",
                callback
        );
        return true;
    }

    /**
     * Packs one SDK callback into a map with codeId, action, code, message and extra_info keys and
     * sends it under the given target name to the stored listener; callers pass code 0 and an
     * empty message for non-error events.
     */
    private void reportEvent(
            String target,
            String codeId,
            String event,
            int errCode,
            String errMsg,
            Object extraParams
    ) {
        if (listener == null) {
            return;
        }

        PluginCallbacks.send(
                target,
                JsonUtils.newMap(4)
                        .put("codeId", codeId)
                        .put("action", event)
                        .put("code", errCode)
                        .put("message", errMsg)
                        .put("extra_info", extraParams)
                        .build(),
                listener
        );
    }

    /**
     * Stores this callback as the event listener and acknowledges it with code 0; the same
     * callback then receives each later reportEvent.
     */
    public void setListener(JSONObject params, PluginActivity context, PluginCallback callback) {
        this.listener = callback;
        PluginCallbacks.send(0, "", callback, true);
    }

    /**
     * Clears the listener, then acknowledges with code 0 on the callback of this call, which need
     * not be the one that was registered.
     */
    public void removeListener(JSONObject params, PluginActivity context, PluginCallback callback) {
        this.listener = null;
        PluginCallbacks.send(0, "", callback);
    }

    /**
     * Always answers code 1 "not implemented"; no banner is loaded.
     */
    public void bannerExpressAd(JSONObject params, PluginActivity context, PluginCallback callback) {
        PluginCallbacks.send(
                1,
                "not implemented",
                callback
        );
    }

    /**
     * Either removes a shown interaction ad (remove true) or loads one express ad and, once
     * rendered, places it inside a container view with id 111 added to the activity's container.
     * Id 111 is how the remove branch, onAdDismiss and a later render find the same view.
     */
    public void interactionExpressAd(JSONObject params, PluginActivity context, PluginCallback callback) {
        if (reportNotInitialized(callback)) {
            return;
        }

        InteractionConfig config = JsonUtils.fromJson(params.toString(), InteractionConfig.class);
        if (config == null) {
            return;
        }

        //关闭广告
        if (config.remove) {
            // onAdClose is reported only when a view was actually removed, but the callback gets
            // code 0 either way.
            ViewGroup container = context.getContainer();
            if (container != null) {
                View view = container.findViewById(111);
                if (view != null) {
                    container.removeView(view);
                    reportEvent("InteractionExpressAd", "", "onAdClose", 0, "", null);
                }
            }
            PluginCallbacks.send(0, "", callback);
            return;
        }

        // Requests a single express ad sized by expressWidth and expressHeight in dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.expressWidth, config.expressHeight) //期望个性化模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响个性化模板广告的size
                .setDownloadType(TTAdConstant.DOWNLOAD_TYPE_POPUP)
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors carry the SDK code and message and no extra info.
                reportEvent("InteractionExpressAd", config.codeId, "onError", code, message, null);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends here; no event is reported.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Only the first ad of the list is used, matching the ad count of 1 requested
                // above.
                final TTNativeExpressAd ad = ads.get(0);
                reportEvent("InteractionExpressAd", config.codeId, "onNativeExpressAdLoad", 0, "", ad.getMediaExtraInfo());
                // The interaction listener is set before render() below, so the render result is
                // reported through it.
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        reportEvent("InteractionExpressAd", config.codeId, "onAdDismiss", 0, "", ad.getMediaExtraInfo());
                        // Dismissal removes the container view without reporting onAdClose; the
                        // close button below reports that event instead.
                        ViewGroup container = context.getContainer();
                        if (container != null) {
                            View view = container.findViewById(111);
                            if (view != null) {
                                container.removeView(view);
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        reportEvent("InteractionExpressAd", config.codeId, "onAdClicked", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        reportEvent("InteractionExpressAd", config.codeId, "onAdShow", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        reportEvent("InteractionExpressAd", config.codeId, "onRenderFail", code, msg, ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        reportEvent("InteractionExpressAd", config.codeId, "onRenderSuccess", 0, "", ad.getMediaExtraInfo());

                        final ViewGroup container = context.getContainer();
                        if (container == null) {
                            return;
                        }

                        // An existing id-111 view from an earlier render is detached and reused
                        // with its old layout params, so only one interaction container exists at
                        // a time.
                        FrameLayout containerView = container.findViewById(111);
                        FrameLayout.LayoutParams params;
                        if (containerView == null) {
                            // A new container is inflated from ttad_native_ad, given id 111 and a
                            // white background, and centered horizontally at its natural size.
                            containerView = (FrameLayout) View.inflate(context, R.layout.ttad_native_ad, null);
                            containerView.setId(111);
                            containerView.setBackgroundColor(Color.WHITE);
                            params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                        }
                        else {
                            container.removeView(containerView);
                            params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                        }

                        final FrameLayout finalContainerView = containerView;
                        ViewGroup nativeContainer = finalContainerView.findViewById(R.id.native_container);
                        // Clearing native_container first drops any previously rendered ad view
                        // before the new one is added.
                        nativeContainer.removeAllViews();
                        nativeContainer.addView(view);
                        // Negative top values are clamped to 0 before dp-to-px conversion; for
                        // example top = -20 gives no margin, while top = 50 gives the pixel
                        // equivalent of 50 dp on this device.
                        params.topMargin = JsonUtils.dpToPx(context, Math.max(config.top, 0));
                        container.addView(finalContainerView, params);

                        // The close button removes this container and reports onAdClose.
                        finalContainerView.findViewById(R.id.native_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                container.removeView(finalContainerView);
                                reportEvent("InteractionExpressAd", config.codeId, "onAdClose", 0, "", ad.getMediaExtraInfo());
                            }
                        });
                    }
                });
                // The ad view reaches the screen only from onRenderSuccess above, after this call.
                ad.render();
            }
        });
    }

    /**
     * Loads a reward video and shows it as soon as it loads, without waiting for
     * onRewardVideoCached. The callback is used only for the not-initialized and missing-params
     * errors.
     */
    public void rewardVideoAd(JSONObject params, final PluginActivity context, PluginCallback callback) {
        if (reportNotInitialized(callback)) {
            return;
        }

        // A null config means the params could not be parsed; the individual fields go into the
        // AdSlot as parsed, without further checks.
        RewardVideoConfig config = JsonUtils.fromJson(params.toString(), RewardVideoConfig.class);
        if (config == null) {
            PluginCallbacks.send(1, "missing params", callback);
            return;
        }

        // Orientation is horizontal only for the exact string "HORIZONTAL"; "horizontal", null or
        // any other value gives vertical.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.codeId) //广告位id
                .setSupportDeepLink(config.supportDeepLink)
                .setAdCount(config.adCount)
                .setImageAcceptedSize(config.acceptedWidth, config.acceptedHeight)//这个参数设置即可，不影响个性化模板广告的size
                .setRewardName(config.rewardName) //奖励的名称
                .setRewardAmount(config.rewardAmount) //奖励的数量
                .setUserID(config.userId) //用户id
                .setOrientation("HORIZONTAL".equals(config.orientation)
                    ? TTAdConstant.HORIZONTAL
                    : TTAdConstant.VERTICAL
                )
                .setMediaExtra(config.mediaExtra) //用户透传的信息
                .setDownloadType(TTAdConstant.DOWNLOAD_TYPE_POPUP)
                .build();


        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Load, cache and interaction events all go to the listener under the "RewardVideoAd"
        // target; none reach the callback of this call.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                reportEvent("RewardVideoAd", config.codeId, "onError", code, message, null);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // The ad may be null here, in which case extra_info is sent as null.
                reportEvent("RewardVideoAd", config.codeId, "onRewardVideoCached", 0, "",
                        ad == null ? null : ad.getMediaExtraInfo());
            }

            // The no-argument cached overload does nothing; only the overload receiving the ad
            // reports onRewardVideoCached.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                reportEvent("RewardVideoAd", config.codeId, "onRewardVideoAdLoad", 0, "", ad.getMediaExtraInfo());
                // The interaction listener is attached before showRewardVideoAd below, so onAdShow
                // and the later events are reported.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        reportEvent("RewardVideoAd", config.codeId, "onAdShow", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        reportEvent("RewardVideoAd", config.codeId, "onAdVideoBarClick", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onAdClose() {
                        reportEvent("RewardVideoAd", config.codeId, "onAdClose", 0, "", ad.getMediaExtraInfo());
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        reportEvent("RewardVideoAd", config.codeId, "onVideoComplete", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onVideoError() {
                        reportEvent("RewardVideoAd", config.codeId, "onVideoError", 0, "", ad.getMediaExtraInfo());
                    }

                    //奖励校验回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                        // The SDK's code and message are not forwarded; the event carries code 0
                        // and a summary such as "verify:true, amount:10, name:coin".
                        reportEvent("RewardVideoAd", config.codeId, "onRewardVerify", 0, "verify:" + rewardVerify + ", amount:" + rewardAmount + ", name:" + rewardName, ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onSkippedVideo() {
                        reportEvent("RewardVideoAd", config.codeId, "onSkippedVideo", 0, "", ad.getMediaExtraInfo());
                    }
                });

                ad.showRewardVideoAd(context);
            }
        });
    }

    /**
     * Same flow as rewardVideoAd without the reward, count or user fields: loads a full-screen
     * video, forwards its events under "FullScreenVideoAd" and shows it as soon as it loads.
     */
    public void fullScreenVideoAd(JSONObject params, final PluginActivity context, PluginCallback callback) {
        if (reportNotInitialized(callback)) {
            return;
        }

        FullScreenVideoConfig config = JsonUtils.fromJson(params.toString(), FullScreenVideoConfig.class);
        if (config == null) {
            PluginCallbacks.send(1, "missing params", callback);
            return;
        }

        // Orientation follows the same exact "HORIZONTAL" match as the reward video.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.codeId) //广告位id
                .setSupportDeepLink(config.supportDeepLink)
                .setImageAcceptedSize(config.acceptedWidth, config.acceptedHeight)
                .setOrientation("HORIZONTAL".equals(config.orientation)
                    ? TTAdConstant.HORIZONTAL
                    : TTAdConstant.VERTICAL
                )
                .setDownloadType(TTAdConstant.DOWNLOAD_TYPE_POPUP)
                .build();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors carry the SDK code and message and no extra info.
                reportEvent("FullScreenVideoAd", config.codeId, "onError", code, message, null);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The ad may be null here, in which case extra_info is sent as null.
                reportEvent("FullScreenVideoAd", config.codeId, "onFullScreenVideoCached", 0, "",
                        ad == null ? null : ad.getMediaExtraInfo());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                reportEvent("FullScreenVideoAd", config.codeId, "onFullScreenVideoAdLoad", 0, "", ad.getMediaExtraInfo());
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        reportEvent("FullScreenVideoAd", config.codeId, "onAdShow", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        reportEvent("FullScreenVideoAd", config.codeId, "onAdVideoBarClick", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onAdClose() {
                        reportEvent("FullScreenVideoAd", config.codeId, "onAdClose", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onVideoComplete() {
                        reportEvent("FullScreenVideoAd", config.codeId, "onVideoComplete", 0, "", ad.getMediaExtraInfo());
                    }

                    @Override
                    public void onSkippedVideo() {
                        reportEvent("FullScreenVideoAd", config.codeId, "onSkippedVideo", 0, "", ad.getMediaExtraInfo());
                    }
                });

                // Shown right after loading, without waiting for a cached callback; the cached
                // callbacks only produce an event.
                ad.showFullScreenVideoAd(context);
            }

            // The no-argument cached overload is left empty, as in rewardVideoAd.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }
}
