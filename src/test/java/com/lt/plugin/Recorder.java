/*
 * Acts as the single PluginCallback of a test. A call with null data counts as a direct answer,
 * and a call with data counts as an event, whose raw map is kept in eventData at the same index as
 * its string in events. run advances the paused main looper so that posted and delayed work
 * executes.
 */
package com.lt.plugin;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a callback that records answers as "code message" and events as "type action codeId". */
public class Recorder implements PluginCallback {
    public final List<String> answers = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public final List<Map<?, ?>> eventData = new ArrayList<>();

    @Override
    public void answer(int code, String message, Object data, boolean keep) {
        if (data == null) {
            answers.add(code + " " + message);
            return;
        }
        // Any non-null data must be a Map, or the cast throws ClassCastException. A missing key
        // prints as "null", as in "RewardVideo onError null".
        Map<?, ?> map = (Map<?, ?>) data;
        events.add(message + " " + map.get("action") + " " + map.get("codeId"));
        eventData.add(map);
    }

    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
