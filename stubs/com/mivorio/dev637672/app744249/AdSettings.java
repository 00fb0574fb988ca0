/*
 * Stand-in for the ad network's settings, which this build doesn't have: only the placement that
 * the app names.
 */
package com.mivorio.dev637672.app744249;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
