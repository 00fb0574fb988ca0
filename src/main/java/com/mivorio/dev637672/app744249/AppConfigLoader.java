/*
 * Two stateless helpers that every activity can call. load matches the running activity's fully
 * qualified class name against the configured list of package-relative class names and returns the
 * activity's index. handleOptionsItem answers the About item with a dialog built from the app's
 * label and the installed version name, and leaves every other item to the caller.
 */
package com.mivorio.dev637672.app744249;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * Finds an activity's place in the app's configuration and answers the options items that every
 * activity shares.
 */
public final class AppConfigLoader {
    private AppConfigLoader() {
    }

    /**
     * @return the activity's index in activity_000_classes, or -1 when it is not listed
     */
    public static int load(Activity activity) {
        String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        String ourClass = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            // Entries are relative to the package, so each gets the package name and a dot in
            // front; an entry "Gallery128100" matches only the class packageName +
            // ".Gallery128100".
            if (ourClass.equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        // Reached when no entry matches, including when the array is empty.
        return -1;
    }

    /**
     * Shows the About dialog, with the app's name and version, for R.id.about.
     *
     * @return true when the item was handled here
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        // Returning false for other items lets the caller pass them on to its own handling.
        if (item.getItemId() != R.id.about) {
            return false;
        }
        String version;
        try {
            version = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info the dialog still shows, with an empty version.
            version = "";
        }
        String name = activity.getString(R.string.app_name);
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.options_menu_about)
                .setMessage(activity.getString(R.string.about_message, name, version))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
        return true;
    }
}
