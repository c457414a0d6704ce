/*
 * Robolectric tests of the TTAd plug-in, with listener collecting events and callback collecting
 * direct answers. Most tests call initApp first. adCallsBeforeInit shows that
 * interactionExpressAd, rewardVideoAd and fullScreenVideoAd answer "1 has not been initialized"
 * without it. The tests cover initialization by script, the splash dialog across timing and
 * recreation, the express interstitial placed in the activity container, the order and data of
 * video events, and removeListener.
 */
package com.lt.plugin.ttad;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lt.plugin.JsonUtils;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.Recorder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static com.lt.plugin.Recorder.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TTAdTest {
    /**
     * Its adCount, rewardName and rewardAmount reappear in the reward message checked by
     * rewardVideoRewardsWithTheSlotsNameAndAmount.
     */
    private static final String REWARD = "{\"codeId\": \"r\", \"adCount\": 1, \"rewardName\": \"coin\", \"rewardAmount\": 10}";
    private final TTAd ttad = new TTAd();
    private final Recorder listener = new Recorder();
    private final Recorder callback = new Recorder();
    private PluginActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        ttad.setListener(new JSONObject(), activity, listener);
    }

    /**
     * 100 ms lets work posted during initialization run before any ad call.
     */
    private void initApp() {
        ttad.initApp(RuntimeEnvironment.getApplication());
        run(100);
    }

    /**
     * Finds the frame with id 111 in the activity's container; it returns null once the ad has
     * been removed.
     */
    private FrameLayout expressFrame() {
        return activity.getContainer().findViewById(111);
    }

    @Test
    public void initAppStartsTheSdkWithTheAppIdAndName() throws Exception {
        initApp();
        String log = ShadowLog.getLogsForTag("TTAdSdk").toString();
        // Expects the appId and appName from the config, adjacent and in this order, in the logged
        // JSON.
        assertTrue(log.contains("\"appId\":\"sample_ttad_app_id\",\"appName\":\"Sample App\""));
        ttad.rewardVideoAd(new JSONObject(REWARD), activity, callback);
        // After initialization, the call records no direct answer at this point.
        assertTrue(callback.answers.isEmpty());
    }

    @Test
    public void adCallsBeforeInitAnswerNotInitialized() throws Exception {
        // The not-initialized answer comes even with empty options, before any parameters are
        // read.
        ttad.interactionExpressAd(new JSONObject(), activity, callback);
        ttad.rewardVideoAd(new JSONObject(REWARD), activity, callback);
        ttad.fullScreenVideoAd(new JSONObject(), activity, callback);
        assertEquals(Arrays.asList("1 has not been initialized", "1 has not been initialized",
                "1 has not been initialized"), callback.answers);
    }

    @Test
    public void videoCallsWithOptionsThatDoNotParseAnswerMissingParams() throws Exception {
        initApp();
        // A codeId given as an object or an array does not parse, so each call answers "1 missing
        // params".
        ttad.rewardVideoAd(new JSONObject("{\"codeId\": {}}"), activity, callback);
        ttad.fullScreenVideoAd(new JSONObject("{\"codeId\": []}"), activity, callback);
        assertEquals(Arrays.asList("1 missing params", "1 missing params"), callback.answers);
    }

    @Test
    public void initByScriptAnswersMissingParamsThenInitsOnceThenItsState() throws Exception {
        // Trace: without an appId the first call answers "1 missing params". The second answers "0
        // ", and the third answers "0 " too. The SDK logs only one entry, so the second appId is
        // never applied.
        ttad.init(new JSONObject("{\"appName\": \"App\"}"), activity, callback);
        ttad.init(new JSONObject("{\"appId\": \"id\", \"appName\": \"App\"}"), activity, callback);
        run(100);
        ttad.init(new JSONObject("{\"appId\": \"other\", \"appName\": \"App\"}"), activity, callback);
        assertEquals(Arrays.asList("1 missing params", "0 ", "0 "), callback.answers);
        assertEquals(1, ShadowLog.getLogsForTag("TTAdSdk").size());
    }

    @Test
    public void splashShowsTheAdUntilItsTimeIsOver() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(ttad.showSplash(activity));
        run(1000);
        DialogFragment splash = (DialogFragment) fragments.findFragmentByTag("splash");
        assertTrue(splash.getDialog().isShowing());
        assertEquals(1, ((ViewGroup) splash.getView().findViewById(R.id.splash_container)).getChildCount());
        // 1000 + 3000 = 4000 ms after showSplash; the dialog must be gone by now.
        run(3000);
        assertNull(fragments.findFragmentByTag("splash"));

        // An empty codeId makes the load fail, so the fragment must close within a second.
        SplashDialog.newInstance("").show(fragments, "failed");
        run(1000);
        assertNull(fragments.findFragmentByTag("failed"));

        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class).setup();
        ttad.showSplash(controller.get());
        // Recreated before the looper runs; the restored fragment must still load an ad with its
        // kept codeId.
        controller.recreate();
        run(1000);
        splash = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("splash");
        assertEquals(1, ((ViewGroup) splash.getView().findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void bannerIsNotImplemented() {
        // Answers without initApp, so this call skips the initialization check.
        ttad.bannerExpressAd(new JSONObject(), activity, callback);
        assertEquals(Arrays.asList("1 not implemented"), callback.answers);
    }

    @Test
    public void expressAdStandsInTheContainerUntilItsCloseButton() throws Exception {
        initApp();
        ttad.interactionExpressAd(new JSONObject("{\"codeId\": \"e\", \"expressWidth\": 300, \"expressHeight\": 200, \"top\": 50}"), activity, callback);
        run(1000);
        FrameLayout frame = expressFrame();
        View ad = ((ViewGroup) frame.findViewById(R.id.native_container)).getChildAt(0);
        // Converts 300 dp with the plug-in's own helper, so the check does not depend on screen
        // density.
        assertEquals(JsonUtils.dpToPx(activity, 300), ad.getLayoutParams().width);
        assertEquals(JsonUtils.dpToPx(activity, 50), ((FrameLayout.LayoutParams) frame.getLayoutParams()).topMargin);
        // The close button removes the frame at once, so expressFrame is null without running the
        // looper.
        frame.findViewById(R.id.native_close).performClick();
        assertNull(expressFrame());
        assertEquals(Arrays.asList("InteractionExpressAd onNativeExpressAdLoad e", "InteractionExpressAd onRenderSuccess e",
                "InteractionExpressAd onAdShow e", "InteractionExpressAd onAdClose e"), listener.events);
    }

    @Test
    public void expressAdTakesNegativeTopAsZeroAndGoesOnRemove() throws Exception {
        initApp();
        // A top of -20 must become a margin of 0.
        ttad.interactionExpressAd(new JSONObject("{\"codeId\": \"e\", \"top\": -20}"), activity, callback);
        run(1000);
        assertEquals(0, ((FrameLayout.LayoutParams) expressFrame().getLayoutParams()).topMargin);
        // remove takes the frame out at once and emits onAdClose with an empty codeId. Across both
        // calls, callback records a single "0 ".
        ttad.interactionExpressAd(new JSONObject("{\"remove\": true}"), activity, callback);
        assertNull(expressFrame());
        assertEquals("InteractionExpressAd onAdClose ", listener.events.get(listener.events.size() - 1));
        assertEquals(Arrays.asList("0 "), callback.answers);
    }

    @Test
    public void rewardVideoRewardsWithTheSlotsNameAndAmount() throws Exception {
        initApp();
        ttad.rewardVideoAd(new JSONObject(REWARD), activity, callback);
        run(10000);
        assertEquals(Arrays.asList("RewardVideoAd onRewardVideoAdLoad r", "RewardVideoAd onRewardVideoCached r",
                "RewardVideoAd onAdShow r", "RewardVideoAd onVideoComplete r", "RewardVideoAd onRewardVerify r",
                "RewardVideoAd onAdClose r"), listener.events);
        // Index 4 is the onRewardVerify event. Its message joins the verify flag with the amount
        // and name from REWARD.
        assertEquals("verify:true, amount:10, name:coin", listener.eventData.get(4).get("message"));
    }

    @Test
    public void fullScreenVideoLoadsAndShows() throws Exception {
        initApp();
        // HORIZONTAL selects the landscape orientation; any other value means portrait.
        ttad.fullScreenVideoAd(new JSONObject("{\"codeId\": \"f\", \"orientation\": \"HORIZONTAL\"}"), activity, callback);
        run(10000);
        assertEquals(Arrays.asList("FullScreenVideoAd onFullScreenVideoAdLoad f", "FullScreenVideoAd onFullScreenVideoCached f",
                "FullScreenVideoAd onAdShow f", "FullScreenVideoAd onVideoComplete f", "FullScreenVideoAd onAdClose f"),
                listener.events);
    }

    @Test
    public void eventsCarryTheirFieldsAndStopAfterRemoveListener() throws Exception {
        initApp();
        // An empty codeId gives an onError event whose data carries the code 40006 and an
        // extra_info key.
        ttad.fullScreenVideoAd(new JSONObject("{\"codeId\": \"\"}"), activity, callback);
        run(100);
        assertEquals(Arrays.asList("FullScreenVideoAd onError "), listener.events);
        assertEquals(40006, listener.eventData.get(0).get("code"));
        assertTrue(listener.eventData.get(0).containsKey("extra_info"));
        // After removeListener, the reward video runs for 10 s, yet listener keeps only the
        // earlier error event.
        ttad.removeListener(new JSONObject(), activity, callback);
        ttad.rewardVideoAd(new JSONObject(REWARD), activity, callback);
        run(10000);
        assertEquals(1, listener.events.size());
    }
}
