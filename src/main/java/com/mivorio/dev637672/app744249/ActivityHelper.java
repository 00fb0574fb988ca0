/*
 * Decides whether an activity may run by testing a requirement string against the device's system
 * features, with "none" passing without any lookup.
 */
package com.mivorio.dev637672.app744249;

import android.app.Activity;

/**
 * Tells whether the device has what an activity requires.
 */
public class ActivityHelper {
    /**
     * @param requirement "none", or the name of a system feature the activity needs
     * @return true when nothing is required or the device has that feature
     */
    public boolean check(Activity activity, String requirement) {
        // Putting the literal first makes the equals test null-safe, and "none" short-circuits the
        // feature lookup.
        return "none".equals(requirement)
                || activity.getPackageManager().hasSystemFeature(requirement);
    }
}
