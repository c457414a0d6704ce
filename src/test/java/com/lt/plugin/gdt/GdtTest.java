/*
 * Robolectric tests of the Gdt plug-in. Each test builds a fresh PluginActivity and registers
 * listener, which collects events, while promise collects the direct answers of the calls made. A
 * test makes calls, advances the main looper with run, and then checks recorded strings, fragments
 * found by tag, dialogs, or messages logged under a tag.
 */
package com.lt.plugin.gdt;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.lt.plugin.PluginActivity;
import com.lt.plugin.Recorder;
import com.lt.plugin.gdt.util.DownloadConfirmDialog;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lt.plugin.Recorder.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GdtTest {
    /**
     * JUnit creates a new instance for each test method, so the plug-in and both recorders start
     * empty every time.
     */
    private final Gdt gdt = new Gdt();
    private final Recorder listener = new Recorder();
    private final Recorder promise = new Recorder();
    private PluginActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        // Registered before every test, so any event the plug-in emits lands in listener unless a
        // test calls removeListener.
        gdt.setListener(new JSONObject(), activity, listener);
    }

    /**
     * Joins every entry logged under the tag into one string for contains checks.
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    @Test
    public void initAppStartsTheSdkWithTheAppId() {
        // With a null Application, nothing must be logged as initWith.
        gdt.initApp(null);
        assertFalse(log("GDTADManager").contains("initWith"));
        gdt.initApp(RuntimeEnvironment.getApplication());
        assertTrue(log("GDTADManager").contains("initWith appId=sample_gdt_app_id"));
    }

    @Test
    public void splashShowsItsAdUntilTheAdEndsEvenPastTheTimeout() {
        assertTrue(gdt.showSplash(activity));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // One second lets the fragment transaction commit and the ad arrive before its views are
        // inspected.
        run(1000);
        DialogFragment splash = (DialogFragment) fragments.findFragmentByTag("splash");
        assertTrue(splash.getDialog().isShowing());
        assertEquals(1, ((ViewGroup) splash.getView().findViewById(R.id.container)).getChildCount());
        assertEquals(View.VISIBLE, splash.getView().findViewById(R.id.bottom).getVisibility());
        // Measured from showSplash, this is 1000 + 4200 = 5200 ms. The next step reaches 6200 ms,
        // when the fragment must be gone.
        run(4200); // past the 5 s timeout, before the ad's own end
        assertTrue(splash.getDialog().isShowing());
        run(1000);
        assertNull(fragments.findFragmentByTag("splash"));
    }

    @Test
    public void splashKeepsItsCodeIdWhenRecreatedAndEndsWithItsActivity() {
        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class).setup();
        gdt.showSplash(controller.get());
        // Ten milliseconds lets the fragment be added, so that recreate restores it into the new
        // activity.
        run(10);
        controller.recreate();
        run(1000);
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        DialogFragment splash = (DialogFragment) fragments.findFragmentByTag("splash");
        assertEquals(1, ((ViewGroup) splash.getView().findViewById(R.id.container)).getChildCount());
        // Measured from showSplash, this is 10 + 1000 + 5000 = 6010 ms.
        run(5000); // the first fragment's timeout would fire here
        assertNull(fragments.findFragmentByTag("splash"));
    }

    @Test
    public void splashClosesWithoutAdOrOnAClickThatAsksToConfirmTheDownload() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // An empty codeId gets no ad, so this fragment must close by itself within a second. It
        // uses its own tag so it cannot be confused with the later "splash".
        SplashDialogFragment.newInstance("").show(fragments, "none");
        run(1000);
        assertNull(fragments.findFragmentByTag("none"));

        gdt.showSplash(activity);
        run(1000);
        DialogFragment splash = (DialogFragment) fragments.findFragmentByTag("splash");
        ((ViewGroup) splash.getView().findViewById(R.id.container)).getChildAt(0).performClick();
        run(100);
        assertNull(fragments.findFragmentByTag("splash"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadConfirmDialog);
    }

    @Test
    public void downloadConfirmDialogAnswersTheSdk() {
        final List<String> answers = new ArrayList<>();
        DownloadConfirmCallBack callBack = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        // Positive first, then negative. Each pass shows a new dialog through the static listener
        // and clicks a button on that newest dialog.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Gdt.downloadConfirmListener.onDownloadConfirm(activity, 0, "Game", callBack);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            run(100);
            assertFalse(dialog.isShowing());
        }
        // The order of the answers matches the order of the buttons.
        assertEquals(Arrays.asList("confirm", "cancel"), answers);
    }

    @Test
    public void setChannelSetsOptionsThatParseAndAnswersOthersMissingParams() throws Exception {
        // This call and the next answer "1 missing params", since a string channel and an object
        // codeId do not parse. A numeric channel of 8 then answers "0 " and is logged.
        gdt.setChannel(new JSONObject("{\"channel\": \"abc\"}"), activity, promise);
        gdt.interaction(new JSONObject("{\"codeId\": {}}"), activity, promise);
        gdt.setChannel(new JSONObject("{\"channel\": 8}"), activity, promise);
        // An empty message leaves a trailing space, which is why a success is recorded as "0 ".
        assertEquals(Arrays.asList("1 missing params", "1 missing params", "0 "), promise.answers);
        assertTrue(log("GlobalSetting").contains("setChannel 8"));
    }

    @Test
    public void interactionLoadsAndShowsOnReceive() throws Exception {
        gdt.interaction(new JSONObject("{\"codeId\": \"a\"}"), activity, promise);
        // The answer comes at once, before the looper runs; the ad's events follow as the clock
        // advances.
        assertEquals(Arrays.asList("0 "), promise.answers);
        run(5000);
        assertEquals(Arrays.asList("Interaction onADReceive a", "Interaction onRenderSuccess a",
                "Interaction onVideoCached a", "Interaction onADOpened a", "Interaction onADExposure a",
                "Interaction onADClosed a"), listener.events);
        // The first event's data map carries the message "isValid: true".
        assertEquals("isValid: true", listener.eventData.get(0).get("message"));
    }

    @Test
    public void aNewerInteractionClosesAndReplacesTheOlder() throws Exception {
        gdt.interaction(new JSONObject("{\"codeId\": \"a\"}"), activity, promise);
        run(1000);
        listener.events.clear();
        gdt.interaction(new JSONObject("{\"codeId\": \"b\"}"), activity, promise);
        run(5000);
        // Asking for b first closes a. Exactly one event ends in " a", so a emits nothing after
        // its close.
        assertEquals("Interaction onADClosed a", listener.events.get(0));
        assertEquals(1, listener.events.stream().filter(e -> e.endsWith(" a")).count());
        assertTrue(listener.events.contains("Interaction onADClosed b"));
    }

    @Test
    public void interactionFullScreenShowsOnReceive() throws Exception {
        gdt.interactionFullScreen(new JSONObject("{\"codeId\": \"f\"}"), activity, promise);
        run(5000);
        assertEquals(Arrays.asList("0 "), promise.answers);
        assertEquals(Arrays.asList("InteractionFullScreen onADReceive f", "InteractionFullScreen onRenderSuccess f",
                "InteractionFullScreen onVideoCached f", "InteractionFullScreen onADOpened f",
                "InteractionFullScreen onADExposure f", "InteractionFullScreen onADClosed f"), listener.events);
    }

    @Test
    public void rewardVideoShowsOnceAndRewards() throws Exception {
        // volumeOn is passed along with the codeId; only the answer and the event order are
        // checked.
        gdt.rewardVideo(new JSONObject("{\"codeId\": \"r\", \"volumeOn\": true}"), activity, promise);
        run(10000);
        assertEquals(Arrays.asList("0 "), promise.answers);
        assertEquals(Arrays.asList("RewardVideo onADLoad r", "RewardVideo onVideoCached r", "RewardVideo onADShow r",
                "RewardVideo onADExpose r", "RewardVideo onVideoComplete r", "RewardVideo onReward r",
                "RewardVideo onADClose r"), listener.events);
    }

    @Test
    public void anEmptyCodeIdReachesTheListenerAsAnError() throws Exception {
        // The first event's codeId is the empty string, hence the trailing space. With no codeId
        // at all, Map.get gives null, printed as "RewardVideo onError null".
        gdt.interaction(new JSONObject("{\"codeId\": \"\"}"), activity, promise);
        gdt.rewardVideo(new JSONObject("{}"), activity, promise);
        run(1000);
        assertEquals(Arrays.asList("Interaction onNoAD ", "RewardVideo onError null"), listener.events);
        // The first event's data message contains "errorCode".
        assertTrue(listener.eventData.get(0).get("message").toString().contains("errorCode"));
    }

    @Test
    public void removeListenerStopsTheEvents() throws Exception {
        gdt.removeListener(new JSONObject(), activity, promise);
        gdt.interaction(new JSONObject("{\"codeId\": \"a\"}"), activity, promise);
        run(5000);
        // Both removeListener and interaction answer "0 ", yet no event reaches listener
        // afterwards.
        assertEquals(Arrays.asList("0 ", "0 "), promise.answers);
        assertTrue(listener.events.isEmpty());
    }
}
