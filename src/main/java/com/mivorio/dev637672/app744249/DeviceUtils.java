/*
 * Reads the current display metrics and configuration, so grids get an orientation-independent
 * width and a signal for when to add columns.
 */
package com.mivorio.dev637672.app744249;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Facts about the device's display.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * @return the display's width in portrait, its shorter side, in pixels
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller side gives the same result in both orientations: a 1080×1920 display
        // gives 1080 either way.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * @return true in landscape, where more columns fit than were asked for
     */
    public static boolean shouldFitColumns(Context context) {
        // Only landscape counts; portrait, square and undefined orientations all return false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
