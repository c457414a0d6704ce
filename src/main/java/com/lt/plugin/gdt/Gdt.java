/*
 * Connects a plugin host to the GDT ad SDK. initApp sets the SDK up with the app id from
 * resources, and showSplash opens a splash dialog. The interaction, interactionFullScreen and
 * rewardVideo methods each parse the JSON options into a model, build an SDK ad object, start an
 * asynchronous load and answer the promise with code 0 straight away. The SDK listener then shows
 * the ad when it arrives and passes each lifecycle step to sendEvent. sendEvent delivers it to the
 * one PluginCallback stored by setListener. Each ad kind keeps its current instance in a field,
 * and loaded ads route download requests to a shared confirmation dialog.
 */
package com.lt.plugin.gdt;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.lt.plugin.AdPluginContract;
import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.JsonUtils;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginCallbacks;
import com.lt.plugin.gdt.model.BannerModel;
import com.lt.plugin.gdt.model.ChannelModel;
import com.lt.plugin.gdt.model.InterstitialModel;
import com.lt.plugin.gdt.model.VideoModel;
import com.lt.plugin.gdt.util.DownloadConfirmDialog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONObject;

public class Gdt implements IPluginApplicationInit, AdPluginContract {
    /**
     * The single receiver of ad events, shared by all ad kinds; while null, sendEvent drops every
     * event.
     */
    private PluginCallback listener;

    @Override
    public void initApp(Application application) {
        if (application == null) {
            return;
        }
        final String id = application.getString(R.string.p_gdt_app_id);
        // An empty app id skips initWith entirely, so ads are later loaded without the SDK having
        // been given an app id here.
        if (!TextUtils.isEmpty(id)) {
            GDTADManager.getInstance().initWith(application, id);
        }
    }

    /**
     * 开屏
     *
     * @param activity 当前Activity
     */
    @Override
    public boolean showSplash(PluginActivity activity) {
        final String splashId = activity.getString(R.string.p_gdt_splash_id);
        // Returning false tells the caller no splash was shown because no splash id is configured;
        // true means the dialog was started.
        if (TextUtils.isEmpty(splashId)) {
            return false;
        }
        final SplashDialogFragment dialogFragment = SplashDialogFragment.newInstance(splashId);
        // A non-cancelable dialog cannot be closed with back; it closes only through the
        // fragment's own ad callbacks or timeout.
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getSupportFragmentManager(), "splash");
        return true;
    }

    /**
     * Builds a map of codeId, action (the SDK callback name) and message, sent under the ad type
     * such as "Interaction"; message is null for most callbacks and holds the AdError as JSON for
     * failures.
     */
    private void sendEvent(String type, String codeId, String state, String message) {
        if (this.listener != null) {
            PluginCallbacks.send(type, JsonUtils.createMap(4)
                    .put("codeId", codeId)
                    .put("action", state)
                    .put("message", message)
                    .build(), this.listener);
        }
    }

    /**
     * 设置回调
     *
     * @param options  参数
     * @param activity 当前Activity
     * @param promise  回调
     */
    public void setListener(JSONObject options, PluginActivity activity, PluginCallback promise) {
        // Replaces any earlier listener, so only the most recent caller receives ad events.
        this.listener = promise;
        PluginCallbacks.send(0, "", promise, true);
    }

    /**
     * 移除回调
     *
     * @param options  参数
     * @param activity 当前Activity
     * @param promise  回调
     */
    public void removeListener(JSONObject options, PluginActivity activity, PluginCallback promise) {
        // Ads already loading keep running after this, but their later events are dropped by
        // sendEvent.
        this.listener = null;
        PluginCallbacks.send(0, "", promise);
    }

    /**
     * 设置渠道
     *
     * @param options  参数
     * @param activity 当前Activity
     * @param promise  回调
     */
    public void setChannel(JSONObject options, PluginActivity activity, PluginCallback promise) {
        // When the options do not parse into the model, the promise gets error 1.
        final ChannelModel model = JsonUtils.fromJson(options.toString(), ChannelModel.class);
        if (model == null) {
            // Options that do not parse into the model are rejected with code 1 and no SDK call is
            // made.
            PluginCallbacks.send(1, "missing params", promise);
            return;
        }
        // The channel goes to the SDK's static GlobalSetting, not to any single ad object.
        GlobalSetting.setChannel(model.channel);
        PluginCallbacks.send(0, "", promise);
    }

    /**
     * 下载确认的监听
     */
    static final DownloadConfirmListener downloadConfirmListener = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String appName, DownloadConfirmCallBack downloadConfirmCallBack) {
            // Package-visible and static so the splash fragment reuses it; each download request
            // opens a dialog with the app name and hands it the SDK callback so the user's answer
            // reaches the SDK.
            new DownloadConfirmDialog(activity, appName, downloadConfirmCallBack).show();
        }
    };


    ///////// 插屏

    private UnifiedInterstitialAD interactionAD = null;

    /**
     * 插屏广告
     *
     * @param options  参数
     * @param activity 当前Activity
     * @param promise  回调
     */
    public void interaction(JSONObject options, PluginActivity activity, PluginCallback promise) {
        final InterstitialModel model = JsonUtils.fromJson(options.toString(), InterstitialModel.class);
        if (model == null) {
            PluginCallbacks.send(1, "missing params", promise);
            return;
        }
        // Only one regular interstitial is kept: a repeated call closes and destroys the previous
        // ad before creating a new one, so ads replace each other instead of stacking.
        if (interactionAD != null) {
            interactionAD.close();
            interactionAD.destroy();
            interactionAD = null;
        }
        // The callbacks reach the ad through the field, which is assigned when this constructor
        // returns and so before loadAD starts the load.
        interactionAD = new UnifiedInterstitialAD(activity, model.codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interactionAD.setDownloadConfirmListener(downloadConfirmListener);
                final boolean isValid = interactionAD != null;
                sendEvent("Interaction", model.codeId, "onADReceive", "isValid: " + isValid);
                // The ad is shown as soon as it is received, long after the promise below has
                // already resolved with 0.
                if (isValid) {
                    interactionAD.show(activity);
                }
            }

            @Override
            public void onVideoCached() {
                sendEvent("Interaction", model.codeId, "onVideoCached", null);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Load failures carry the SDK's AdError serialized to JSON as the event message.
                sendEvent("Interaction", model.codeId, "onNoAD", JsonUtils.toJson(adError));
            }

            @Override
            public void onADOpened() {
                sendEvent("Interaction", model.codeId, "onADOpened", null);
            }

            @Override
            public void onADExposure() {
                sendEvent("Interaction", model.codeId, "onADExposure", null);
            }

            @Override
            public void onADClicked() {
                sendEvent("Interaction", model.codeId, "onADClicked", null);
            }

            @Override
            public void onADLeftApplication() {
                sendEvent("Interaction", model.codeId, "onADLeftApplication", null);
            }

            @Override
            public void onADClosed() {
                sendEvent("Interaction", model.codeId, "onADClosed", null);
            }

            @Override
            public void onRenderSuccess() {
                sendEvent("Interaction", model.codeId, "onRenderSuccess", null);
            }

            @Override
            public void onRenderFail() {
                sendEvent("Interaction", model.codeId, "onRenderFail", null);
            }
        });
        // 视频广告的视频播放策略
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)            // 设置视频进行自动播放时是否静音
                .setAutoPlayPolicy(1) // 设置自动播放视频策略
                .build();
        // Video options and the duration limits are applied before loadAD so they govern this
        // load; autoplay is unmuted and policy 1 is passed as given.
        interactionAD.setVideoOption(option);
        // 最小、最大视频时长
        interactionAD.setMinVideoDuration(1);
        // Limits accepted video creatives to a duration between 1 and 60.
        interactionAD.setMaxVideoDuration(60);

        // 广告在 onADReceive 回调之后展示
        // 调用广告对象的 loadAD() 方法，开始加载广告数据
        interactionAD.loadAD();
        // Code 0 only means the load was started; whether an ad arrives, shows or fails is
        // reported solely as events through sendEvent.
        PluginCallbacks.send(0, "", promise);
    }

    /////// 全屏插屏

    private UnifiedInterstitialAD interactionFullScreenAD = null;

    /**
     * 全屏插屏广告
     *
     * @param options  参数
     * @param activity 当前Activity
     * @param promise  回调
     */
    public void interactionFullScreen(JSONObject options, PluginActivity activity, PluginCallback promise) {
        // Options are parsed as a BannerModel, and only its codeId is used here.
        final BannerModel model = JsonUtils.fromJson(options.toString(), BannerModel.class);
        if (model == null) {
            PluginCallbacks.send(1, "missing params", promise);
            return;
        }
        // Same single-instance rule as the regular interstitial, kept in a separate field so both
        // kinds can exist at once.
        if (interactionFullScreenAD != null) {
            interactionFullScreenAD.close();
            interactionFullScreenAD.destroy();
            interactionFullScreenAD = null;
        }
        interactionFullScreenAD = new UnifiedInterstitialAD(activity, model.codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interactionFullScreenAD.setDownloadConfirmListener(downloadConfirmListener);
                sendEvent("InteractionFullScreen", model.codeId, "onADReceive", null);
                // Shown only while the SDK still reports the ad valid; otherwise the caller sees
                // onADReceive and nothing more.
                if (interactionFullScreenAD != null && interactionFullScreenAD.isValid()) {
                    interactionFullScreenAD.showFullScreenAD(activity);
                }
            }

            @Override
            public void onVideoCached() {
                sendEvent("InteractionFullScreen", model.codeId, "onVideoCached", null);
            }

            @Override
            public void onNoAD(AdError adError) {
                sendEvent("InteractionFullScreen", model.codeId, "onNoAD", JsonUtils.toJson(adError));
            }

            @Override
            public void onADOpened() {
                sendEvent("InteractionFullScreen", model.codeId, "onADOpened", null);
            }

            @Override
            public void onADExposure() {
                sendEvent("InteractionFullScreen", model.codeId, "onADExposure", null);
            }

            @Override
            public void onADClicked() {
                sendEvent("InteractionFullScreen", model.codeId, "onADClicked", null);
            }

            @Override
            public void onADLeftApplication() {
                sendEvent("InteractionFullScreen", model.codeId, "onADLeftApplication", null);
            }

            @Override
            public void onADClosed() {
                sendEvent("InteractionFullScreen", model.codeId, "onADClosed", null);
            }

            @Override
            public void onRenderSuccess() {
                sendEvent("InteractionFullScreen", model.codeId, "onRenderSuccess", null);
            }

            @Override
            public void onRenderFail() {
                sendEvent("InteractionFullScreen", model.codeId, "onRenderFail", null);
            }
        });

        // 视频广告的视频播放策略
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)            // 设置视频进行自动播放时是否静音
                .build();
        // Unlike the regular interstitial, no autoplay policy is set, so the SDK default applies.
        interactionFullScreenAD.setVideoOption(option);
        // 最小、最大视频时长
        interactionFullScreenAD.setMinVideoDuration(1);
        interactionFullScreenAD.setMaxVideoDuration(60);

        // 广告在 onADReceive 回调之后展示
        interactionFullScreenAD.loadFullScreenAD();
        // As with interaction, the promise resolves once loadFullScreenAD has been called, before
        // any ad is received.
        PluginCallbacks.send(0, "", promise);
    }

    private RewardVideoAD rewardVideoAD = null;

    /**
     * 视频广告
     *
     * @param options  参数
     * @param activity 当前Activity
     * @param callback 回调
     */
    public void rewardVideo(JSONObject options, PluginActivity activity, PluginCallback callback) {
        final VideoModel model = JsonUtils.fromJson(options.toString(), VideoModel.class);
        if (model == null) {
            PluginCallbacks.send(1, "missing params", callback);
            return;
        }

        // The model's volumeOn is passed to the constructor and controls whether the video plays
        // with sound.
        rewardVideoAD = new RewardVideoAD(activity, model.codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardVideoAD.setDownloadConfirmListener(downloadConfirmListener);
                sendEvent("RewardVideo", model.codeId, "onADLoad", null);
                // The hasShown check stops the same reward video from being shown twice if
                // onADLoad is delivered again.
                if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
                    rewardVideoAD.showAD();
                }
            }

            @Override
            public void onVideoCached() {
                /**
                 * 视频素材缓存成功
                 */
                sendEvent("RewardVideo", model.codeId, "onVideoCached", null);
            }

            @Override
            public void onADShow() {
                /**
                 * 广告展示时调用
                 */
                sendEvent("RewardVideo", model.codeId, "onADShow", null);
            }

            @Override
            public void onADExpose() {
                /**
                 * 广告曝光时调用
                 */
                sendEvent("RewardVideo", model.codeId, "onADExpose", null);
            }

            // The reward map from the SDK is not forwarded; the event tells only that a reward was
            // granted.
            @Override
            public void onReward(Map<String, Object> map) {
                /**
                 * 用户获得奖励时调用
                 */
                sendEvent("RewardVideo", model.codeId, "onReward", null);
            }

            @Override
            public void onADClick() {
                /**
                 * 广告点击时调用
                 */
                sendEvent("RewardVideo", model.codeId, "onADClick", null);
            }

            @Override
            public void onVideoComplete() {
                /**
                 * 视频播放完毕时调用
                 */
                sendEvent("RewardVideo", model.codeId, "onVideoComplete", null);
            }

            @Override
            public void onADClose() {
                /**
                 * 用户关闭广告时调用
                 */
                sendEvent("RewardVideo", model.codeId, "onADClose", null);
            }

            @Override
            public void onError(AdError adError) {
                /**
                 * 广告出错时调用
                 */
                sendEvent("RewardVideo", model.codeId, "onError", JsonUtils.toJson(adError));
            }
        }, model.volumeOn);

        // As with the interstitials, the caller learns the outcome only from events; the callback
        // below resolves with 0 immediately.
        rewardVideoAD.loadAD();
        PluginCallbacks.send(0, "", callback);
    }
}
