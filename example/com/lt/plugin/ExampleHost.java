// The example start: plays the host platform under Robolectric, and no more. It calls initApp of
// a Gdt and of a TTAd (with no Application under -DnoApp=true), builds a PluginActivity, then
// runs the calls file named by -Dcalls, one call a line: <Plugin> <method> [<JSON options>], or
// "click <text>" to click the newest view that shows that text, as a user would. Every answer and
// event is printed with the plug-in and method it came from, beside the Android log.
package com.lt.plugin;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.lt.plugin.gdt.Gdt;
import com.lt.plugin.ttad.TTAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        // Sends Android Log output to stdout, so SDK and plug-in logs appear interleaved with the
        // printed answers.
        ShadowLog.stream = System.out;
        // Boolean.getBoolean is true only when the system property noApp equals "true", ignoring
        // case. Otherwise the Robolectric Application is passed.
        Application application = Boolean.getBoolean("noApp") ? null : RuntimeEnvironment.getApplication();
        // The map key is the first word of a call line. Insertion order makes Gdt's initApp run
        // before TTAd's.
        Map<String, Object> plugins = new LinkedHashMap<>();
        plugins.put("Gdt", new Gdt());
        plugins.put("TTAd", new TTAd());
        // Each plug-in must implement IPluginApplicationInit, or this cast throws
        // ClassCastException.
        for (Object plugin : plugins.values()) {
            ((IPluginApplicationInit) plugin).initApp(application);
        }
        // setup() takes the activity through create, start and resume, so it has a window for the
        // dialogs and fragments the plug-ins show.
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();

        // Stays false until the first plug-in call. From then on, each further call is preceded by
        // the 20-second wait, while clicks never trigger it.
        boolean running = false;
        // The path is relative to the working directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 3 keeps JSON containing spaces in one piece: Gdt interaction {"codeId":
            // "a"} splits into Gdt, interaction and {"codeId": "a"}.
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("click")) {
                // Cutting the first five characters from the whole line keeps inner spaces, so
                // "click Skip ad" looks for "Skip ad".
                click(line.substring(5).trim());
                runFor(1);
                continue;
            }
            if (running) {
                runFor(20); // the course of the previous call and the splash timeouts
            }
            call(plugins.get(parts[0]), parts, activity);
            // One second lets the answers and events a call posts right away be delivered before
            // the next line runs.
            runFor(1);
            running = true;
        }
        // Gives the last call the same 20 seconds the earlier ones got, so its events are printed
        // before the run ends.
        runFor(20);
    }

    private static void call(Object plugin, String[] parts, PluginActivity activity) throws Exception {
        // Builds a label such as "Gdt.interaction", or "Gdt." when the line has a single word.
        String name = parts[0] + "." + (parts.length > 1 ? parts[1] : "");
        // A null plugin means the first word matched no key in the map.
        if (plugin == null || parts.length < 2) {
            System.out.println(name + " ! unknown call");
        } else if (parts[1].equals("showSplash")) {
            System.out.println(name + " <- " + ((AdPluginContract) plugin).showSplash(activity));
        } else {
            // Missing options become an empty object. Malformed JSON throws JSONException, which
            // is not caught and ends the run.
            JSONObject options = new JSONObject(parts.length > 2 ? parts[2] : "{}");
            // The keep flag is ignored; data is printed only when it is not null.
            PluginCallback callback = (code, message, data, keep) -> System.out.println(name + " <- code=" + code
                    + " message=" + message + (data == null ? "" : " data=" + JsonUtils.toJson(data)));
            try {
                // getMethod finds only a public method with exactly these three parameter types.
                // Any other signature is reported as "no such method".
                plugin.getClass().getMethod(parts[1], JSONObject.class, PluginActivity.class, PluginCallback.class)
                        .invoke(plugin, options, activity, callback);
            } catch (NoSuchMethodException e) {
                System.out.println(name + " ! no such method");
            } catch (InvocationTargetException e) {
                // The plug-in's own exception is unwrapped and printed, and the run goes on. Other
                // reflection errors propagate.
                System.out.println(name + " ! " + e.getCause());
            }
        }
    }

    private static void click(String text) {
        View found = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Roots are searched in the order WindowManagerGlobal lists them. A match in a later root
        // replaces an earlier one.
        for (String root : windows.getViewRootNames()) {
            View view = find(windows.getRootView(root), text);
            found = view != null ? view : found;
        }
        // A miss is printed rather than thrown, so the remaining lines still run.
        if (found == null) {
            System.out.println("click ! nothing shows \"" + text + "\"");
        } else {
            found.performClick();
        }
    }

    private static View find(View view, String text) {
        // isShown also requires every ancestor to be visible. contentEquals compares characters
        // exactly and case-sensitively, whatever CharSequence the text is.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // A depth-first, pre-order search: the first match in a root wins. The instanceof test in
        // the loop condition stops at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every task due within that
     * span, so postDelayed timeouts fire without real waiting.
     */
    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
