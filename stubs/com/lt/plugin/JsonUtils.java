// Stand-in for the host platform's plug-in API: JSON through Gson, a map builder, dp to pixels
// and error logging.
package com.lt.plugin;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** Null when the json does not parse into the model. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static MapBuilder createMap(int capacity) {
        return new MapBuilder(capacity);
    }

    public static MapBuilder newMap(int capacity) {
        return createMap(capacity);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void logError(Context context, String message) {
        Log.e(context.getPackageName(), message);
    }

    public static final class MapBuilder {
        private final Map<String, Object> map;

        MapBuilder(int capacity) {
            map = new HashMap<>(capacity);
        }

        public MapBuilder put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return map;
        }
    }
}
