/*
 * The launcher activity configures its base class with constant answers: no device requirement,
 * the full activity list, the dashboard layout, its own name as title, a visible action bar and a
 * content ad.
 */
package com.mivorio.dev637672.app744249;

/**
 * The launcher: the app's dashboard, listing its activities under its own name.
 */
public class MainDashboard extends DashboardActivity {
    /**
     * Shared by all instances; it holds no state.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();

    @Override
    protected final boolean performActivityCheck() {
        // Because the requirement is "none", this check always passes.
        return activityHelper.check(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        // This is the same array that AppConfigLoader.load searches, so every listed activity gets
        // a dashboard entry.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.dashboard);
    }

    @Override
    protected final String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected final boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected final boolean showsContentAd() {
        return true;
    }
}
