/*
 * Stand-in for the ad network's banner helper, which this build doesn't have: it shows no ads.
 * The containers stay empty and hidden; nothing is fetched.
 */
package com.mivorio.dev637672.app744249;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    public static void notifyActivityCreated() {
    }
}
