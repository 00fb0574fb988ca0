/*
 * Robolectric tests of the launcher dashboard. They cover its entry list and tap, the share and
 * About menu items, column fitting in landscape and detaching the list. Each test starts
 * MainDashboard and checks started intents, the latest dialog or the grid's span count.
 */
package com.mivorio.dev637672.app744249;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherListsTheGalleryAndOpensItOnTap() {
        MainDashboard activity = Robolectric.setupActivity(MainDashboard.class);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // In the default portrait configuration the requested two columns hold.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        TextView entry = (TextView) list.getChildAt(0);
        // The label comes from the manifest label of the first listed activity.
        assertEquals("Dinosaur Photos", entry.getText().toString());

        entry.performClick();
        // Robolectric records started intents instead of launching them, so the component can be
        // checked directly.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery128100.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppsNameAndStoreLink() {
        MainDashboard activity = Robolectric.setupActivity(MainDashboard.class);
        // clickMenuItem returns whether the item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The expected text joins the app name and the store link built from the package name.
        assertEquals("Dinosaur Wallpaper: https://play.google.com/store/apps/details?id=com.mivorio.dev637672.app744249",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        MainDashboard activity = Robolectric.setupActivity(MainDashboard.class);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The about_message format puts the name and the version name on separate lines.
        assertEquals("Dinosaur Wallpaper\nVersion 1.0", message.getText().toString());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void landscapeFitsColumnsOnceTheWidthIsKnown() {
        // visible() is left out here so the span can be checked before any layout has measured the
        // list.
        ActivityController<MainDashboard> controller =
                Robolectric.buildActivity(MainDashboard.class).create().start().resume();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // Before layout the width is unknown, so the requested count stands.
        assertEquals(2, grid.getSpanCount());

        controller.visible();
        // Idling runs the layout pass that reports the list's width.
        shadowOf(Looper.getMainLooper()).idle();
        // The portrait column is 360 / 2 = 180 wide; 640 / 4 = 160 comes closest.
        assertEquals(4, grid.getSpanCount());

        // Shown again, the list fits from the requested 2 columns, not from the fitted 4.
        ViewGroup parent = (ViewGroup) list.getParent();
        // Removing and re-adding the view repeats the attach and layout, which the idle below then
        // runs.
        parent.removeView(list);
        parent.addView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getSpanCount());
    }

    @Test
    public void listDropsItsAdapterWhenDetached() {
        MainDashboard activity = Robolectric.setupActivity(MainDashboard.class);
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertNotNull(list.getAdapter());
        ((ViewGroup) list.getParent()).removeView(list);
        // Detaching the list from its parent must also clear its adapter.
        assertNull(list.getAdapter());
    }
}
