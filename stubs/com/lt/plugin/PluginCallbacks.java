// Stand-in for the host platform's plug-in API: the send forms that the plug-ins call, each
// turned into one answer to the callback.
package com.lt.plugin;

import java.util.Map;

public final class PluginCallbacks {
    private PluginCallbacks() {
    }

    public static void send(int code, String message, PluginCallback callback, boolean keep) {
        callback.answer(code, message, null, keep);
    }

    public static void send(int code, String message, PluginCallback callback) {
        send(code, message, callback, false);
    }

    public static void send(String message, PluginCallback callback) {
        send(0, message, callback, false);
    }

    /** An event: its type is the message, its map the data, and the callback is kept. */
    public static void send(String type, Map<String, Object> data, PluginCallback callback) {
        callback.answer(0, type, data, true);
    }
}
