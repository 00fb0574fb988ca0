package com.mivorio.dev637672.app744249;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void launcherListsTheGalleryAndOpensItOnTap() {
        MainDashboard activity = Robolectric.setupActivity(MainDashboard.class);
        RecyclerView list = activity.findViewById(R.id.recycler);
        TextView entry = (TextView) list.getChildAt(0);
        assertEquals("Dinosaur Photos", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery128100.class.getName(), started.getComponent().getClassName());
    }
}
