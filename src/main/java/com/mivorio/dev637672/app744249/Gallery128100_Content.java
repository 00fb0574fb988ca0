/*
 * Shows a swipeable pager of photos bundled as app assets, and lets the user toggle captions,
 * share the current photo, or set it as wallpaper. The photos are listed in string-array resources
 * of file names, titles and captions. The pager adapter builds one viewer fragment per position
 * and keeps weak references to the live ones, so the captions menu action can push the shared
 * captionsVisible flag to each of them; that flag is saved across recreation under "CaptionState".
 * Sharing points a content URI at the asset path. Setting the wallpaper first checks storage write
 * permission, then either streams the asset straight to the wallpaper manager or copies it to a
 * public pictures folder and offers an attach-data chooser. A wallpaper-change receiver shows a
 * success toast while a direct set is pending.
 */
package com.mivorio.dev637672.app744249;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery128100_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one helper; performActivityCheck delegates
     * to it.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired so the
     * receiver is not leaked or unregistered twice.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    @Override
    protected final boolean performActivityCheck() {
        return activityHelper.check(this, "none");
    }

    PhotoViewPager photoPager;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult matches on that same
     * value.
     */
    private int permissionRequestCode;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity object is constructed. When false, the wallpaper options and context
     * menu items are removed and applyWallpaper does nothing.
     */
    private boolean wallpaperAvailable = !LicenseCheck.isRestricted();
    private boolean shareAvailable = true;
    /**
     * Gives the caption state for a fresh start. When false, onCreateOptionsMenu also removes the
     * captions toggle.
     */
    private boolean captionsEnabledByDefault = true;
    /**
     * True only between starting a direct WallpaperManager set and the receiver's toast, or until
     * that set fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state; every fragment built or updated from here on uses this value.
     */
    private boolean captionsVisible = captionsEnabledByDefault;
    /**
     * Null until onCreate; handed to each fragment that getItem creates.
     */
    private FragmentHelper photoHelper = null;
    PhotoPagerAdapter pagerAdapter;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // A wallpaper-change broadcast while no direct set is pending shows nothing, so
            // changes started through the chooser route get no toast from here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final int getStyleOverride() {
        // Swaps each of the two unpinned detail styles for its pinned counterpart, e.g.
        // UnpinnedNoImage becomes PinnedNoImage; any other style passes through unchanged.
        int overrideID = super.getStyleOverride();
        if(overrideID == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overrideID = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(overrideID == R.style.DetailOverrides_UnpinnedNoImage) {
            overrideID = R.style.DetailOverrides_PinnedNoImage;
        }
        return overrideID;
    }

    public final class PhotoPagerAdapter extends
            FragmentStatePagerAdapter {
        /**
         * Keyed by pager position. The references are weak so this map does not keep fragments
         * alive after the pager releases them.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(
                FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The page count comes from the file-name array alone; getItem indexes the titles and
            // captions arrays with the same position, so they must be at least as long.
            return getResources()
                    .getStringArray(R.array.Gallery128100_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photos = resources
                        .getStringArray(R.array.Gallery128100_photo_files);
                String[] titles = resources
                        .getStringArray(R.array.Gallery128100_photo_titles);
                String[] captions = resources
                        .getStringArray(R.array.Gallery128100_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // The asset path is a fixed folder prefix plus the file name, e.g. "a.jpg"
                    // becomes the prefix followed by "/a.jpg"; getPhotoPath builds the same path.
                    return PhotoViewerFragment.newInstance(
                            "Gallery128100/gallery_744249_637672_128100/"
                            + photos[position], titles[position],
                            captions[position], captionsVisible,
                            photoHelper);
                }
            }
            // Reached only when resources or one of the arrays is null.
            return null;
        }

        @Override
        public final void destroyItem(final ViewGroup container,
                                final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map entry, so later lookups for this position get
            // a reference whose get() returns null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup container,
                final int position) {
            // The support library returns the fragment it already holds for this position when
            // there is one, and otherwise creates one through getItem. That is why
            // updatePhotoFragment can call this to reach a live page.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                // The cast relies on getItem producing only PhotoViewerFragment instances.
                PhotoViewerFragment frag = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                // Any earlier reference for the position is cleared first, so at most one entry
                // per position points at a fragment.
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return object;
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery128100_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // A bundle without the key restores captions as shown (default true).
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState",
                    true);
        } else {
            captionsVisible = captionsEnabledByDefault;
        }
        // Must be set before the adapter is attached, because getItem passes it to each new
        // fragment.
        photoHelper = FragmentHelper.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        photoPager.setPageMargin(pageMarginPx);
        photoPager.setAdapter(pagerAdapter);
        // The pager's scroll and selection callbacks keep each visible page's captions in step
        // with captionsVisible.
        photoPager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // A value of -1 means the extra is absent, and the pager then stays on its own
                // starting page.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // Jumps without animation so the chosen photo shows first, without scrolling past
                // the earlier pages.
                photoPager.setCurrentItem(index, false);
            }
        }

        // Loads a banner into the content ad container; refreshAdLayout repeats the same call.
        AdBannerHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        AdBannerHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND for a JPEG, whose stream URI is the provider
     * authority plus the asset path. It returns null when sharing is off or when getPhotoPath
     * gives an empty path, for instance for an out-of-range index.
     */
    private Intent createShareIntent(final int index) {
        Intent shareIntent = null;
        if (shareAvailable) {
            if (shareAvailable) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                final String value = getPhotoPath(index);
                if (value != "") {
                    shareIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev637672.app744249.provider.FileAssetProvider/"
                                    + value));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the prefixed asset path, or an empty string when the index is out of range or the
     * array entry is empty. For example, index 5 with three photos gives "".
     */
    private String getPhotoPath(final int index) {
        String[] photos = getResources().getStringArray(
                R.array.Gallery128100_photo_files);
        if (index >= 0 && index < photos.length) {
            String which = photos[index];
            if (!"".equals(which)) {
                return "Gallery128100/gallery_744249_637672_128100/" + which;
            }
        }
        return "";
    }

    private void updatePhotoFragment(final int index, final boolean showCaption,
                               final boolean animate) {
        // The bounds check lets callers pass positions such as position + 1 on the last page
        // without a failure.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment;

            photoFragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(photoPager, index);
            if (photoFragment != null) {
                photoFragment.setCaptionVisible(showCaption, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
        // While a drag is in progress, the page at position and the one to its right are both on
        // screen, so both get the current caption state without animation.
        updatePhotoFragment(position, captionsVisible, false);
        updatePhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageSelected(final int position) {
        // Clears the pager's activeView before the newly selected page is synced.
        photoPager.activeView = null;
        updatePhotoFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Options backed by disabled features are removed from the inflated menu.
        if (menu != null) {
            if(!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }
            if(!wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAvailable) {
            // The share item is added in code rather than from the menu resource, and it is shown
            // as an action with an icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.set_as_wallpaper:
            checkPermissionAndSetWallpaper();
            return true;
        case R.id.share:
            // Shares the photo on the page that is currently shown.
            int index = photoPager.getCurrentItem();
            startActivity(createShareIntent(index));
            return true;
        case R.id.captions:
            // Toggles the state, animates the change on the visible page, and then applies it
            // without animation to every other live fragment. Pages created later pick the state
            // up from getItem.
            captionsVisible = !captionsVisible;
            index = photoPager.getCurrentItem();
            updatePhotoFragment(index, captionsVisible, true);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = null;
                // Positions with no entry, or whose fragment has been released, are skipped.
                WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                if (ref != null) {
                    fragment = ref.get();
                }
                PhotoViewerFragment pagerFragment = (PhotoViewerFragment) fragment;
                if (i != index && pagerFragment != null) {
                    pagerFragment.setCaptionVisible(captionsVisible, false);
                }
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * If the permission is already granted, the wallpaper is set right away. Otherwise a rationale
     * dialog may be shown first, and only its OK button sends the request; Cancel does nothing.
     * The outcome arrives in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat
                                    .requestPermissions(Gallery128100_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                        }
                    }
                };
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener);
                AlertDialog wallpaperPermissionRequestDialog = dialogBuilder.create();
                wallpaperPermissionRequestDialog.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            applyWallpaper(photoPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // The page current when the result arrives is used, which may differ from the page
                // at the time of the request. A denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(photoPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu,
            final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Item ids are Menu.NONE, so onContextItemSelected routes on the group id: 1 for wallpaper
        // and 3 for share.
        if (wallpaperAvailable) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareAvailable) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = photoPager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperAvailable) {
                    checkPermissionAndSetWallpaper();
                }
                break;
            case 2:
                // Group 2 is consumed with no action.
                break;
            case 3:
                if (shareAvailable) {
                    Intent sendIntent = createShareIntent(index);
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void applyWallpaper(final int index) {
        if (wallpaperAvailable) {
            // On releases before Gingerbread, when the helper does not ask for a chooser, the
            // asset is streamed straight into the wallpaper manager. Every other case goes through
            // a copied file and an attach-data chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                    && (!SetWallpaperHelper.shouldUseChooser())) {
                final String filename = getPhotoPath(index);
                if (filename != "") {
                    try {
                        // Set before setStream, so the change broadcast produces the success
                        // toast; the catch block resets it when the set fails.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets()
                                .open(filename);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperAvailable) {
                    final String filename = getPhotoPath(index);
                    if (filename != "") {
                        // Create a content URI for the wallpaper image
                        Uri contentUri = null;
                        final Uri fileUri = buildWallpaperUri(index, wallpaperAvailable);
                        File file = new File(fileUri.getPath());
                        String filePath = file.getAbsolutePath();
                        String[] projection = { MediaStore.Images.Media._ID };
                        // An existing MediaStore row for that path is reused. Otherwise a row is
                        // inserted if the file exists. With neither, contentUri stays null and
                        // a toast tells that setting failed.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst())
                        {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Images.Media._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // Builds the row URI from its id, e.g. id 42 becomes the external
                            // images URI followed by "/42".
                            contentUri = Uri.withAppendedPath(baseUri, "" + id);
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA asks the chosen app to use the image, for example
                            // as wallpaper or as a contact photo. The grant flags let that app
                            // open the MediaStore URI.
                            final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(contentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            final Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app run in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ane) {
                                // When no app handles the chooser, the helper's alternative is
                                // used if there is one; otherwise the asset is streamed directly,
                                // as on the old-release route.
                                if (SetWallpaperHelper.hasAlternative()) {
                                    SetWallpaperHelper.showAlternative(this);
                                } else {
                                    try {
                                        if (filename != "") {
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(filename);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    } catch (NullPointerException e) {
                                        // Ignored
                                    }
                                }
                            }
                        } else {
                            // Reached when the file was not in MediaStore and does not exist, for
                            // instance after a failed copy.
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * When isWallpaper is true, the copy is named "wallpaper" plus the asset's extension. When
     * false, the asset's own file name is kept. For example, an asset ending in "sea.jpg" becomes
     * wallpaper.jpg, or wallpaper1.jpg if that name is taken. Returns null for an empty path. A
     * failed copy is logged and its file deleted, and the URI is still returned.
     */
    private Uri buildWallpaperUri(final int page, final boolean isWallpaper) {
        Uri retVal = null;
        File wallpaperFile = null;
        String wallpaperPath = getPhotoPath(page);
        if (wallpaperPath != "") {
            final Uri assetUri = Uri.parse(wallpaperPath);
            if (assetUri != null) {
                final String fileName = assetUri.getLastPathSegment();
                String fileRoot = fileName;
                // The extension runs from the last dot, e.g. "sea.jpg" gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileRoot = "wallpaper";
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileRoot = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    // With the original name kept, an empty name falls back to "image.jpg".
                    if (fileName == null || "".equals(fileName)) {
                        fileRoot = "image";
                        fileExt = ".jpg";
                    }
                }
                File externalStoragePublicDirectory = null;
                // From Froyo on, the public Pictures directory comes from the platform; older
                // releases build the same location under external storage by hand. Both use the
                // same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalStoragePublicDirectory = new File(
                            Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Dinosaur Wallpaper");
                } else {
                    externalStoragePublicDirectory = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Dinosaur Wallpaper");
                }
                if (!externalStoragePublicDirectory.exists()) {
                    externalStoragePublicDirectory.mkdirs();
                }
                String dirPath = externalStoragePublicDirectory.getAbsolutePath();
                if (dirPath != null) {
                    // Appends a number when needed, so an earlier copy is never overwritten.
                    dirPath = buildUniqueFileUri(dirPath, fileRoot, fileExt);
                }
                if (dirPath != null) {
                    retVal = Uri.parse(dirPath);
                    if (retVal != null) {
                        wallpaperFile = new File(retVal.getPath());
                    }
                }
                if (wallpaperFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets()
                                .openFd(wallpaperPath), wallpaperFile);
                        // The media scan broadcast asks the system to index the new file, so that
                        // MediaStore can find it later.
                        Intent scanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                retVal);
                        Gallery128100_Content.this
                                .sendBroadcast(scanIntent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // The partial file is removed, but retVal is still returned, and the
                        // caller's file.exists() check then sees that no file is there.
                        wallpaperFile.delete();
                    }
                }
            }
        }
        return retVal;
    }

    private static String buildUniqueFileUri(final String path,
            final String fileRoot, final String fileExt) {
        String fileName = fileRoot + fileExt;
        File file = new File(path, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = fileRoot + Integer.toString(i) + fileExt;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor assetFd,
            File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The asset is copied in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            for (int n = 0; ((n = in.read(buffer)) != -1);) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Errors are logged and rethrown, so buildWallpaperUri can delete the partial file.
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed even when the copy fails, input first; a failure while
            // closing is logged and rethrown as well.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // onCreate and onRestoreInstanceState read this key back, with true as the default.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // captionsVisible is set before the superclass restores the rest of the saved state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState",
                    true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The lifecycle and back-key overrides from here to the end only delegate to the superclass.
     */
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
