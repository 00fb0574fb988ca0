/*
 * Base for dashboard screens, with subclasses choosing through two hooks whether the action bar is
 * hidden and whether a content banner is shown. On create, a screen that keeps its action bar
 * finds its own class among the entries from getActivityClasses and stores that position in
 * matchedIndex. The banner is loaded next, and AdBannerHelper is then told that an activity was
 * created. The menu adds an always-visible share item, handled here, and passes other selections
 * to AppConfigLoader and then to the superclass.
 */
package com.mivorio.dev637672.app744249;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A base class for all the Dashboard / Navigation activities
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Stays -1 when the action bar is hidden or no entry matches; for example, entry "Home" in
     * package com.x matches class com.x.Home at its index.
     */
    int matchedIndex = -1;
    private ImageView headerImage;

    /**
     * Checked in onCreate; when true, the class lookup is skipped.
     */
    protected abstract boolean shouldHideActionBar();

    protected abstract boolean showsContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (matchedIndex == -1) {
            // Determine which entry this activity class matches
            String[] cs = getActivityClasses();
            String ourClass = getClass().getName();
            // Entries from getActivityClasses are relative to the package, so each is compared
            // as package + "." + name.
            String classPrefix = getPackageName() + ".";
            int count = cs.length;
            matchedIndex = -1;
            for (int i = 0; i < count; i++) {
                if (ourClass.equals(classPrefix + cs[i])) {
                    matchedIndex = i;
                    break;
                }
            }
        }

        // When this returns true, the current layout needs a LinearLayout with id contentAdLayout
        // to hold the banner.
        if (showsContentAd()) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdBannerHelper.loadBanner(this, ll, AdSettings.Placement.CONTENT);
        }

        // Runs whether or not a banner was requested.
        AdBannerHelper.notifyActivityCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headerImage != null) {
            // Clears both drawables and the field so the view no longer holds them after
            // destruction.
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added after the inflated menu resource.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(LicenseCheck.createShareIntent(this));
            return true;
        }
        // Share is matched first; the superclass only sees items AppConfigLoader does not handle.
        return AppConfigLoader.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
