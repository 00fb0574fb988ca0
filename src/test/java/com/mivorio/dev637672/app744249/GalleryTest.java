/*
 * Tests the gallery grid and its hand-off to the viewer on a fixed phone-size screen. The first
 * test waits with idleUntil for all six thumbnails, checks their bitmap config, and checks that
 * ThumbnailCallback leaves a view bound to another photo alone. The second taps a thumbnail and
 * follows the started intent into the viewer.
 */
package com.mivorio.dev637672.app744249;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GalleryTest extends ImageLoading {
    /**
     * Child index equals adapter position only while every item is on screen, as all six are here.
     */
    static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryThumbnailDecodedAsArgb8888() throws Exception {
        Gallery128100 activity = Robolectric.setupActivity(Gallery128100.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The gallery grid keeps the three columns it asks for in portrait.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // All six photos fit on screen, so each has a child view.
        assertEquals(6, grid.getChildCount());
        // Loads finish asynchronously; the condition holds once every one of the six views has a
        // drawable.
        idleUntil(() -> {
            for (int i = 0; i < 6; i++) {
                if (thumbnail(grid, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        ImageView first = thumbnail(grid, 0);
        BitmapDrawable drawable = (BitmapDrawable) first.getDrawable();
        // GlideConfiguration asks for ARGB_8888; Glide's own default gives RGB_565 for a JPEG.
        assertEquals(Bitmap.Config.ARGB_8888, drawable.getBitmap().getConfig());

        // A view bound to another photo since the load began keeps what it has.
        first.setTag("Gallery128100/gallery_744249_637672_128100/photo2.jpg");
        new ThumbnailCallback(first, "Gallery128100/gallery_744249_637672_128100/photo1.jpg")
                .onBitmapLoaded(new BitmapDrawable(activity.getResources(),
                        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // assertSame requires the very same drawable object, not just an equal one.
        assertSame(drawable, first.getDrawable());
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        Gallery128100 activity = Robolectric.setupActivity(Gallery128100.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Child 4 is the fifth photo, and its position travels as the index_position extra.
        grid.getChildAt(4).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery128100_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("index_position", -1));

        Gallery128100_Content viewer =
                Robolectric.buildActivity(Gallery128100_Content.class, started).setup().get();
        // The pager opens on the tapped photo.
        assertEquals(4, viewer.photoPager.getCurrentItem());
    }
}
