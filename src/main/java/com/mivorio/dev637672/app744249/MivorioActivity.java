/*
 * An abstract base that fixes the start-up order for every activity. onCreate runs the subclass's
 * device check and finishes on failure. Subclasses then call initActivity, which applies the
 * style, sets the layout and title, enables Up and empties the ad container. Subclasses supply the
 * check, layout, type, title and class list, while the style, content flag and ad flag have
 * defaults they may override. For content activities only, Up is answered here by finishing.
 */
package com.mivorio.dev637672.app744249;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * A base class for all the activities of the app: the check they run on start, their layout,
 * title and style, the Up button of content activities and the ad container.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * @return false when this activity can't run on this device, so it is finished at once
     */
    protected abstract boolean performActivityCheck();

    /**
     * @return the activity classes of the app, relative to its package
     */
    public abstract String[] getActivityClasses();

    /**
     * Must call setContentView; initActivity runs it after the style is applied and before any
     * view lookups.
     */
    protected abstract void setContentLayout();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!performActivityCheck()) {
            // finish() only schedules the close and onCreate returns normally, so a subclass's own
            // steps after super.onCreate still run.
            finish();
        }
    }

    /**
     * Applies the style, sets the content layout and the title, and shows Up for content
     * activities.
     */
    protected void initActivity() {
        // The style is applied before setContentLayout so that inflated views pick up its
        // attributes; force=true lets it override the theme's existing values.
        getTheme().applyStyle(getStyleOverride(), true);
        setContentLayout();
        setTitle(getActivityTitle());
        // This is null when the theme has no action bar, so Up is enabled only when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isContentActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (isAdsEnabled()) {
            // Runs after setContentLayout because it looks up the ad container in that layout.
            refreshAdLayout();
        }
    }

    protected int getStyleOverride() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected boolean isAdsEnabled() {
        return true;
    }

    /**
     * Empties the ad container, if the layout has one.
     */
    public void refreshAdLayout() {
        ViewGroup adLayout = (ViewGroup) findViewById(R.id.contentAdLayout);
        if (adLayout != null) {
            // In a layout without contentAdLayout this method does nothing.
            adLayout.removeAllViews();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes only content activities; every other item, and Home elsewhere, goes to
        // AppCompat's handling.
        if (item.getItemId() == android.R.id.home && isContentActivity()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
