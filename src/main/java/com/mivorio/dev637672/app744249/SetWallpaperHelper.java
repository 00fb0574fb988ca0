/*
 * Static checks that ask the package manager, through the application instance, for activities
 * answering an intent, plus a launcher for a chooser over the wallpaper pickers. shouldUseChooser
 * looks for ATTACH_DATA image handlers, and hasAlternative looks for ACTION_SET_WALLPAPER
 * handlers.
 */
package com.mivorio.dev637672.app744249;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the device which apps can set a wallpaper.
 */
public final class SetWallpaperHelper {
    private SetWallpaperHelper() {
    }

    /**
     * @return true when an app takes images through ATTACH_DATA ("Set as")
     */
    public static boolean shouldUseChooser() {
        return canStart(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * @return true when an app, the system's wallpaper picker, takes ACTION_SET_WALLPAPER
     */
    public static boolean hasAlternative() {
        return canStart(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Starts a chooser over the wallpaper pickers.
     */
    public static void showAlternative(Activity activity) {
        // A chooser makes the user pick among the pickers each time.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean canStart(Intent intent) {
        // Needs MivorioApplication.onCreate to have run; an empty result list means nothing can
        // start the intent.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
