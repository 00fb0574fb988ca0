/*
 * Tests the set-as-wallpaper path from the grid and from the viewer. The chosen photo is copied
 * into a Dinosaur Wallpaper folder under public Pictures, a MediaStore row is made for the copy,
 * and a chooser offers that row through ACTION_ATTACH_DATA. A fake MediaStore, registered before
 * each test, records inserted paths and answers lookups. The grid's static flag is reset after
 * each test. Other tests cover the storage permission request and its rationale, the fallbacks
 * when no app takes the intent, and the toast shown on a wallpaper-change broadcast.
 */
package com.mivorio.dev637672.app744249;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting a wallpaper sits behind the licence check, which this build doesn't pass. Past the
 * first test, each test sets the activity's own flag as the check would if it passed.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends ImageLoading {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MediaStore as this app (target SDK 28, legacy storage) sees it: a row is made from a file's
     * path. Robolectric's own MediaStore refuses rows made that way, as it would for newer apps.
     */
    static final class LegacyMediaStore extends ContentProvider {
        /**
         * Paths in insertion order. A path's row id is its index plus one, so the first insert
         * gets id 1. Nothing is ever removed, so ids are never reused.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Only the first selection argument is read, as the file path to look up. A known path
            // gives one row with its id; an unknown path gives an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Records the DATA column. The returned id is the new list size, so the second insert
            // gives the given URI with /2 appended.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A new instance for each test, so rows always start empty.
     */
    private final LegacyMediaStore mediaStore = new LegacyMediaStore();

    @Before
    public void useLegacyMediaStore() {
        // Registered under MediaStore's authority, so the app's resolver calls reach this provider
        // instead of Robolectric's.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    @After
    public void restoreTheLicenceCheck() {
        // The flag is static and would otherwise carry into the next test, so it is put back to
        // what the licence check gives.
        ReflectionHelpers.setStaticField(Gallery128100.class, "wallpaperEnabled", !LicenseCheck.isRestricted());
    }

    /**
     * Finds the item by its title. Null means the menu doesn't show the item, which the licence
     * test relies on.
     */
    private static MenuItem wallpaperItem(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            if ("Set as wallpaper".equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static MenuItem gridWallpaperItem(Gallery128100 grid, int position) {
        RecyclerView list = grid.findViewById(R.id.recycler);
        return wallpaperItem(ShareTest.longPress(grid, list.getChildAt(position)));
    }

    private static View viewerPhoto(Gallery128100_Content viewer, int index) {
        return ViewerTest.page(viewer, index).findViewById(R.id.photo);
    }

    private static Gallery128100 gridPastTheCheck() {
        // Set before the grid is created, so the flag is already in place whenever the grid reads
        // it.
        ReflectionHelpers.setStaticField(Gallery128100.class, "wallpaperEnabled", true);
        return Robolectric.setupActivity(Gallery128100.class);
    }

    private static Gallery128100_Content viewerPastTheCheck(int index) {
        Gallery128100_Content viewer = ViewerTest.viewerAt(index).get();
        // The viewer keeps its own instance field, so the field is set on each built activity
        // rather than statically.
        ReflectionHelpers.setField(viewer, "wallpaperAvailable", true);
        return viewer;
    }

    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Dinosaur Wallpaper/" + name);
    }

    private static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    private byte[] photo(String name) throws Exception {
        // The bundled original in the app's assets, used for a byte-for-byte comparison with its
        // copy.
        return app.getAssets().open("Gallery128100/gallery_744249_637672_128100/" + name).readAllBytes();
    }

    /** The copy has its MediaStore row, and a chooser offers that row to the apps that set photos. */
    private void assertOffersSetAs(Activity activity, File copy) {
        // Row ids are list index plus one, so a copy that was never inserted gives -1 + 1 = 0 and
        // fails the next check.
        int row = mediaStore.paths.indexOf(copy.getAbsolutePath()) + 1;
        assertTrue(row > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        assertEquals("image/*", attach.getType());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both grant flags lets other flags on the intent vary, while requiring both
        // grants to be set.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void theLicenceCheckHidesEveryWallpaperItem() {
        // Nothing is forced here, so the grid and the viewer run with the flag as the check leaves
        // it.
        Gallery128100 grid = Robolectric.setupActivity(Gallery128100.class);
        assertNull(gridWallpaperItem(grid, 0));

        Gallery128100_Content viewer = ViewerTest.viewerAt(0).get();
        Menu options = shadowOf(viewer).getOptionsMenu();
        // The captions item shows the options menu was built, so the missing wallpaper item is
        // meaningful.
        assertNotNull(options.findItem(R.id.captions));
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNull(wallpaperItem(ShareTest.longPress(viewer, viewerPhoto(viewer, 0))));
    }

    @Test
    public void gridCopiesThePhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Gallery128100 grid = gridPastTheCheck();
        // Grid position 2 is photo3.jpg, and the first copy is named wallpaper.jpg.
        assertTrue(grid.onContextItemSelected(gridWallpaperItem(grid, 2)));
        assertArrayEquals(photo("photo3.jpg"), read(copy("wallpaper.jpg")));
        assertOffersSetAs(grid, copy("wallpaper.jpg"));

        // The second copy goes to wallpaper1.jpg.
        grid.onContextItemSelected(gridWallpaperItem(grid, 0));
        assertArrayEquals(photo("photo1.jpg"), read(copy("wallpaper1.jpg")));
    }

    @Test
    public void viewerCopiesTheCurrentPhotoFromItsMenuAndLongPress() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Index 4 is photo5.jpg. The menu and the long-press each copy the current photo, first to
        // wallpaper.jpg and then to wallpaper1.jpg.
        Gallery128100_Content viewer = viewerPastTheCheck(4);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(photo("photo5.jpg"), read(copy("wallpaper.jpg")));
        assertOffersSetAs(viewer, copy("wallpaper.jpg"));

        assertTrue(viewer.onContextItemSelected(wallpaperItem(ShareTest.longPress(viewer, viewerPhoto(viewer, 4)))));
        assertArrayEquals(photo("photo5.jpg"), read(copy("wallpaper1.jpg")));
        assertOffersSetAs(viewer, copy("wallpaper1.jpg"));
    }

    @Test
    public void storageIsAskedForFirstWithARationaleWhenDue() throws Exception {
        // No permission is granted here, so choosing the item asks for storage first.
        Gallery128100 grid = gridPastTheCheck();
        MenuItem wallpaper = gridWallpaperItem(grid, 1);
        grid.onContextItemSelected(wallpaper);
        PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        // The result callback below is answered with this same request code, 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Robolectric records a permission request as a started activity. Taking it off the queue
        // here lets assertOffersSetAs read the chooser next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
        // Granting through the callback carries on with the pending copy of position 1, which is
        // photo2.jpg.
        grid.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(photo("photo2.jpg"), read(copy("wallpaper.jpg")));
        assertOffersSetAs(grid, copy("wallpaper.jpg"));

        // With a rationale due, choosing the item shows a dialog with the app's explanation
        // instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        grid.onContextItemSelected(wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining makes no new request, so the last request is still the same object.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(request, shadowOf(grid).getLastRequestedPermission());
        grid.onContextItemSelected(wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(grid).getLastRequestedPermission());
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        // Clears the activities started by the requests above, so the chooser check later reads
        // the right intent.
        shadowOf(app).clearNextStartedActivities();
        Gallery128100_Content viewer = viewerPastTheCheck(3);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Clears the viewer's own permission request activity for the same reason.
        shadowOf(app).clearNextStartedActivities();
        viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // This is the second copy in this test, so it goes to wallpaper1.jpg.
        assertArrayEquals(photo("photo4.jpg"), read(copy("wallpaper1.jpg")));
        assertOffersSetAs(viewer, copy("wallpaper1.jpg"));
    }

    @Test
    public void withoutASetAsAppThePickerIsTriedElseTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(WRITE);
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // app's fallback paths run.
        shadowOf(app).checkActivities(true);
        Gallery128100 grid = gridPastTheCheck();
        MenuItem wallpaper = gridWallpaperItem(grid, 0);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        grid.onContextItemSelected(wallpaper);
        // With neither a set-as app nor a picker, the grid sets the bitmap straight through
        // WallpaperManager.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "Picker";
        // Registering a picker for ACTION_SET_WALLPAPER makes the viewer try the picker instead of
        // setting the wallpaper directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery128100_Content viewer = viewerPastTheCheck(1);
        // Here no app takes the picker's chooser either, so starting it fails in turn.
        assertThrows(ActivityNotFoundException.class,
                () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    }

    @Test
    public void aToastTellsOnlyOfAChangeThisActivityStarted() {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        Gallery128100 grid = gridPastTheCheck();
        // Both activities exist before any broadcast, so either could hear it.
        Gallery128100_Content viewer = viewerPastTheCheck(0);
        // A change this app didn't start shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // After the grid sets a wallpaper, the next change broadcast gives exactly one toast.
        grid.onContextItemSelected(gridWallpaperItem(grid, 3));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // The viewer's own set adds exactly one more toast on the following broadcast, 2 in all.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
