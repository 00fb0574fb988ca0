/*
 * A single static entry point through which list and grid taps start activities; it passes the
 * intent to the activity unchanged.
 */
package com.mivorio.dev637672.app744249;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the activities that the app's lists and grids open.
 */
public final class IntentLauncher {
    private IntentLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
