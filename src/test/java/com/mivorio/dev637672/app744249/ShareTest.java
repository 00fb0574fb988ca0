/*
 * Checks that sharing a photo starts a chooser wrapping a send of that photo's content URI,
 * whether the share comes from a grid long-press, from the viewer's options menu or from a
 * long-press on the viewer's photo. longPress builds the context menu a view would show and checks
 * its header. assertSharesPhoto takes the next started activity off the shadow's queue, so each
 * share has to be asserted once, in the order it was started.
 */
package com.mivorio.dev637672.app744249;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ImageLoading {
    /**
     * Base of the content URIs the app hands out for its bundled photos; appending a file name
     * gives that photo's URI.
     */
    static final String PHOTOS =
            "content://com.mivorio.dev637672.app744249.provider.FileAssetProvider/Gallery128100/gallery_744249_637672_128100/";

    /** The context menu that a long-press on the view opens. */
    static ContextMenuBuilder longPress(Activity activity, View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        // A matching header also shows that the view registered the photo context menu at all.
        assertEquals("Photo", menu.getHeaderTitle().toString());
        return menu;
    }

    static void assertSharesPhoto(Activity activity, String file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real send intent as its EXTRA_INTENT, so the type and stream are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PHOTOS + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gridLongPressSharesThatPhoto() {
        Gallery128100 activity = Robolectric.setupActivity(Gallery128100.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Child 1 of the grid is the second photo, so the expected file is photo2.jpg. The share
        // item is expected to be first in the menu.
        MenuItem share = longPress(activity, grid.getChildAt(1)).getItem(0);
        assertEquals("Share", share.getTitle().toString());
        assertTrue(activity.onContextItemSelected(share));
        assertSharesPhoto(activity, "photo2.jpg");
    }

    @Test
    public void viewerSharesTheCurrentPhotoFromItsMenuAndLongPress() {
        // Index 2 is zero-based, so the viewer opens on photo3.jpg, as both checks below expect.
        Gallery128100_Content viewer = ViewerTest.viewerAt(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesPhoto(viewer, "photo3.jpg");

        // Page 2 is the page on screen, so its photo view is the one a long-press would hit.
        View photo = ViewerTest.page(viewer, 2).findViewById(R.id.photo);
        MenuItem share = longPress(viewer, photo).getItem(0);
        assertEquals("Share", share.getTitle().toString());
        assertTrue(viewer.onContextItemSelected(share));
        assertSharesPhoto(viewer, "photo3.jpg");
    }
}
