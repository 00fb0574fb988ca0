/*
 * Stateless helpers. isRestricted reports the licence state as a constant, and createShareIntent
 * builds a plain-text share of the app's name and package, wrapped in a system chooser.
 */
package com.mivorio.dev637672.app744249;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's licence state, and the intent that shares the app itself.
 */
public final class LicenseCheck {
    private LicenseCheck() {
    }

    /**
     * No licence is granted to this build, so the features that need one (setting a wallpaper)
     * stay restricted.
     *
     * @return true while the app is unlicensed
     */
    public static boolean isRestricted() {
        return true;
    }

    /**
     * @return a chooser over a plain-text message with the app's name and its store link
     */
    public static Intent createShareIntent(Activity activity) {
        // ACTION_SEND with text/plain reaches any app that accepts shared text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // share_text is formatted with the app name and the package name; the package name fills
        // in the store link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        // The chooser makes the user pick the receiving app each time instead of using a default.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
