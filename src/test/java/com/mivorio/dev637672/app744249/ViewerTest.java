/*
 * Drives the photo viewer activity. It opens the viewer at an index passed through an intent
 * extra, reads live pages from the pager adapter's fragment references, and checks titles,
 * captions, swiping, up navigation and the captions toggle across recreation. The static helpers
 * are shared with ShareTest and WallpaperTest.
 */
package com.mivorio.dev637672.app744249;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends ImageLoading {
    static ActivityController<Gallery128100_Content> viewerAt(int index) {
        // The viewer takes its starting position from the index_position extra. setup() runs the
        // activity through create, start and resume, so its first pages exist on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery128100_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery128100_Content.class, intent).setup();
    }

    static View page(Gallery128100_Content viewer, int index) {
        // Only pages the adapter currently holds can be read here, so the tests stay on the
        // current index and its neighbours.
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int captionVisibility(Gallery128100_Content viewer, int index) {
        return page(viewer, index).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void viewerShowsThePhotoAtItsIndexSwipesAndGoesUp() throws Exception {
        Gallery128100_Content viewer = viewerAt(2).get();
        View page = page(viewer, 2);
        assertEquals("Yellow", text(page, R.id.title));
        assertEquals("A yellow placeholder photo.", text(page, R.id.caption));
        // Title and caption are set at once, but the image arrives later from Glide's threads, so
        // the test waits for a drawable.
        idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);

        // Moving to page 3 makes it live, so its title can be read straight away.
        viewer.photoPager.setCurrentItem(3);
        assertEquals("Green", text(page(viewer, 3), R.id.title));

        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRotation() {
        // The controller is kept so that the activity can later be recreated, as a rotation would
        // do.
        ActivityController<Gallery128100_Content> controller = viewerAt(2);
        Gallery128100_Content viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // With the viewer on page 2, pages 1 and 3 are alive too, and the toggle has to reach all
        // three.
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.GONE, captionVisibility(viewer, i));
        }
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        // Three toggles in all leave captions hidden going into the recreation.
        shadowOf(viewer).clickMenuItem(R.id.captions);

        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        // Jumping without animation to page 5, away from every page built before, checks that a
        // freshly built page also takes the hidden state.
        viewer.photoPager.setCurrentItem(5, false);
        assertEquals(View.GONE, captionVisibility(viewer, 5));
    }
}
