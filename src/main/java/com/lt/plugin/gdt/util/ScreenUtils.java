/*
 * Reads the screen width and height in pixels from the application context's display metrics, so
 * any Context passed in gives the same values.
 */
package com.lt.plugin.gdt.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }
}
