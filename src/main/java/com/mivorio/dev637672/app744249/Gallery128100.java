/*
 * Shows a grid of photo thumbnails from the app's packaged assets and lets the user open, share or
 * set a photo as wallpaper. onCreate sizes the grid from the display and builds a PhotoAdapter,
 * which reads thumbnail names from a string array and gets bitmaps through a cache that can answer
 * now or later through a callback. A tap opens a content activity with the position. A long press
 * opens a context menu whose item ID carries the position. The wallpaper choice may first ask for
 * storage permission, then copies the asset into public storage and offers it to other apps, or
 * falls back to setting it directly. The wallpaperPending flag links setAsWallpaper to
 * WallpaperChangeReceiver so a success toast follows the direct-set path.
 */
package com.mivorio.dev637672.app744249;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery128100 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Also read by ThumbnailHolder, so turning it off removes the Share item and, when wallpaper
	 * is off too, the whole context menu.
	 */
	private static boolean shareEnabled = true; // Set to false to disable share menu item completely
	/**
	 * Evaluated once when the class loads, then gates the Wallpaper menu item, the menu handler
	 * and setAsWallpaper itself.
	 */
	private static boolean wallpaperEnabled = ! LicenseCheck.isRestricted();
	private static ActivityHelper activityHelper = new ActivityHelper();
    int configId = -1;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * itemWidth and spanCount are set in onCreate. selectedPosition keeps the chosen photo across
     * a permission request, because the result callback only gets a request code. layoutType 1
     * selects the grid.
     */
    private int itemWidth = 0, spanCount = 0, selectedPosition, layoutType = 1;
    private int lastIndex = -1;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call, and cleared on failure or
     * when the receiver shows its toast.
     */
    private boolean wallpaperPending = false;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the request code for the pending menu action (2 for wallpaper), used when the
     * rationale dialog requests permission.
     */
    int pendingAction;
    @Override
    protected final boolean performActivityCheck()              {	return activityHelper.check(this,"none");		}
    @Override
    public final String[] getActivityClasses()			{	return getResources().getStringArray(R.array.activity_000_classes);	}
    @Override
    protected final void setContentLayout()		{    	setContentView(R.layout.photo_index_main);    }
    @Override
    protected final String getActivityType() { return "Photo Index"; }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected final String getActivityTitle() {
        return getResources().getString(R.string.Gallery128100_activity_title);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so a wallpaper change during the rest of setup is still seen,
        // matching the unregister in onDestroy.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        // Loads the config only once per instance, while configId still holds its -1 sentinel.
        if (configId == -1) configId = AppConfigLoader.load(this);
        initActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail starts at a third of the shorter side. For 1000x1800 this gives min(333,
            // 600) = 333, so 1000 / 333 = 3 columns.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            // Rounds the column count up when the width is not an exact multiple. In the example,
            // 1000 / 333.0 = 3.003, so spanCount becomes 4.
            if (spanCount < (display.getWidth() / (double) itemWidth)) spanCount++;
            // Spreads the width evenly over the columns, so the row is as wide as the display
            // minus the remainder. In the example, 1000 / 4 = 250 px per thumbnail. A 1080-wide
            // screen gives 360, 3 columns and 360 px.
            itemWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);
            // Spacing decoration is added only for the grid layout, not the linear one.
            if (layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        // onCreateContextMenu stores the adapter position as the item ID. -1 is RecyclerView's
        // NO_POSITION, for a holder that is not bound, so it is passed to the superclass.
        int itemPosition = item.getItemId();
        if (itemPosition == -1) return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case PhotoAdapter.ThumbnailHolder.CONTEXT_MENU_GROUP_ID_WALLPAPER:
                if (wallpaperEnabled) {
                    // The action and position are saved before any permission request, because
                    // onRequestPermissionsResult needs them to finish the job later.
                    pendingAction = 2;
                    selectedPosition = itemPosition;
                    if (ContextCompat.checkSelfPermission(Gallery128100.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                        // When the user has denied before, a dialog explains why. Only OK requests
                        // the permission; Cancel does nothing, so the wallpaper is not set.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery128100.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = Gallery128100.this.getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery128100.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},pendingAction);
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery128100.this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Request code 2 matches the case in onRequestPermissionsResult, which
                            // then calls setAsWallpaper with the saved position.
                            ActivityCompat.requestPermissions(Gallery128100.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                        }
                    } else {
                        setAsWallpaper(selectedPosition);// our app already has permission
                    }
                }
                return true;
            case 2:
                return true;
            case PhotoAdapter.ThumbnailHolder.CONTEXT_MENU_GROUP_ID_SHARE:
                if (shareEnabled) {
                    // The intent stays null when the photo has no asset name, so no chooser is
                    // launched.
                    intent = null;
                    if (shareEnabled) {
                        intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String assetName = assetPathFor(itemPosition);
                        // assetPathFor returns the "" literal itself for an empty entry, so this
                        // reference comparison matches exactly that case.
                        if (assetName != "") {
                            // The stream is a content URI with the provider authority plus the
                            // asset path, so the receiving app reads the image through that
                            // provider rather than from a file.
                            intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app744249.provider.FileAssetProvider/" + assetName));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else intent = null;
                    }
                    if (intent != null) startActivity(intent);
                }
                return true;
            // Normal-group items and unknown groups go to the superclass unhandled.
            case PhotoAdapter.ThumbnailHolder.CONTEXT_MENU_GROUP_ID_NORMAL:
            default:
                return super.onContextItemSelected(item);
        }// end switch
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is the wallpaper request, and selectedPosition was stored before
            // asking.
            case 2: {// save our image
                // An empty result array, as when the request is interrupted, counts as a denial
                // and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    // ------------------------------------------------------------------------
    // --- Options Menu
    // ------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Maps an adapter position to an asset path under this gallery's folder in the photo-files
     * array. An empty entry returns "", which every caller checks before using the path.
     */
    private String assetPathFor(int itemPosition) {
        String[] files = getResources().getStringArray(R.array.Gallery128100_photo_files);
        if (!"".equals(files[itemPosition])) return "Gallery128100/gallery_744249_637672_128100/" + files[itemPosition];
        return "";
    }
    private void setAsWallpaper(int itemPosition) {
        if (wallpaperEnabled) {

        String assetName;
        // On API 9 and later, or when the helper asks for it, the photo goes through an exported
        // copy and a chooser. Otherwise it is written straight to the wallpaper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || SetWallpaperHelper.shouldUseChooser()) {
            if (wallpaperEnabled) {
                assetName = assetPathFor(itemPosition);
                if (assetName != "") {
                    // Copies the asset into the public Pictures folder and returns its file URI.
                    // If the copy failed, the file was deleted, so the lookup below finds nothing
                    // and the user gets the failure toast.
                    Uri wallpaper = exportPhotoToGallery(itemPosition, wallpaperEnabled);
                    File wpFile = new File(wallpaper.getPath());
                    String wallpaperFileName = wpFile.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();
                    // Looks for an existing MediaStore row with the same file path, so its content
                    // URI can be reused.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[]{wallpaperFileName}, null);
                    Uri wallpaperUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wpFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperFileName);
                        wallpaperUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null) cursor.close();
                    if (wallpaperUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(wallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the image through the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent,getString(R.string.set_as_chooser_title));
                        // Needed so the chooser can start its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                            // On this path wallpaperPending stays false, so the receiver shows no
                            // toast for a wallpaper set through another app.
                            return;
                        } catch (ActivityNotFoundException e) {
                            // With no app able to take ATTACH_DATA, the helper's alternative is
                            // shown if it has one. Otherwise the original asset, not the exported
                            // copy, is streamed straight into WallpaperManager.
                            if (SetWallpaperHelper.hasAlternative()) SetWallpaperHelper.showAlternative(this);
                            else {
                                try {
                                    if (assetName != "") {
                                        try {
                                            // Set before setStream so the ACTION_WALLPAPER_CHANGED
                                            // broadcast that follows shows the success toast.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(assetName);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(stream);
                                            stream.close();
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                }
                            }
                        }
                    } else Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // The direct path: no copy to storage and no chooser. The asset stream is applied as
            // the wallpaper, with the same pending flag and failure toast.
            assetName = assetPathFor(itemPosition);
            if (assetName != "") {
                try {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetName);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(stream);
                    stream.close();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        }//end if wallpaper enabled
    }
    private static String uniqueFileUri(String prefix, String fileName, String extension) {
        String uniqueNamePrefix = fileName + extension;
        int postfix = 0;
        File testFile = new File(prefix, uniqueNamePrefix);
        while (testFile.exists()) {
            postfix++;
            uniqueNamePrefix = fileName + postfix + extension;
            testFile = new File(prefix, uniqueNamePrefix);
        }
        return "file://" + prefix + File.separator + uniqueNamePrefix;
    }
    /**
     * Copies in 8 KB chunks through buffered streams. Read, write and close errors are logged and
     * then rethrown, so exportPhotoToGallery can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File destFile) throws IOException {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            int size;
            byte[] buf = new byte[8192];
            fis = new BufferedInputStream(fd.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((size = fis.read(buf)) != -1) {
                fos.write(buf, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    private Uri exportPhotoToGallery(int itemPosition, boolean isWallpaper) {
        File file = null;
        Uri uri = null;
        String assetName = assetPathFor(itemPosition);
        if (assetName != "") {
            uri = Uri.parse(assetName);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot, taken from the last dot in the asset's name, so
                // "photo.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper exports are named "wallpaper" plus the asset's extension.
                // uniqueFileUri then adds a number when that name is taken.
                if (isWallpaper) {
                    fileName = "wallpaper";
                    if (uri.getLastPathSegment() != null && !"".equals(uri.getLastPathSegment())) {
                        String fullFileName = uri.getLastPathSegment();
                        extension = fullFileName.substring(fullFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else extension = ".jpg";
                } else {
                    fileName = "image";
                    if (uri.getLastPathSegment() != null && !"".equals(uri.getLastPathSegment())) {
                        fileName = uri.getLastPathSegment();
                    } else extension = ".jpg";
                }
                File saveDir;
                // From API 8 the system's public Pictures directory is used. Older builds put
                // together the same Pictures path under external storage by hand. Both use the
                // same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dinosaur Wallpaper");
                } else saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpaper");
                // Creates the folder if it is missing, so FileOutputStream can create the file
                // inside it.
                if (!saveDir.exists()) saveDir.mkdirs();
                String uriAbsolutePath = saveDir.getAbsolutePath();
                // A unique name keeps earlier exports from being overwritten.
                if (uriAbsolutePath != null) uriAbsolutePath = uniqueFileUri(uriAbsolutePath, fileName, extension);
                if (uriAbsolutePath != null) {
                    uri = Uri.parse(uriAbsolutePath);
                    if (uri != null) file = new File(uri.getPath());
                } else uri = null;

                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws, and the copy is dropped with a stack trace.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetName);
                        copyAssetToFile(afd, file);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore lookup in setAsWallpaper can find it. The scan runs later,
                        // which is why setAsWallpaper can insert the row itself.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Removes the partial copy. The URI is still returned, pointing at a file
                        // that no longer exists.
                        file.delete();
                    }
                }
            }
        }
        return uri;
    }

    @Override
    public final void onPhotoClick(int position) {
        Intent contentActivity = null;
        try {
            // The content activity is looked up by class name at run time. If the class cannot be
            // found, the tap does nothing.
            Class<?> cls = Class.forName("com.mivorio.dev637672.app744249.Gallery128100_Content");
            contentActivity = new Intent(this,cls);
            contentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped adapter position goes to the content activity as "index_position".
            // CLEAR_TOP reuses an existing instance of that activity if it is already on the
            // stack.
            contentActivity.putExtra("index_position", position);
            IntentLauncher.start(this, contentActivity);
        } catch (ClassNotFoundException e) {
        }
    }
    /**
     * Binds one square thumbnail per entry of the photo-index array. Names are read once in the
     * constructor, and bitmaps come from the shared FragmentHelper cache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int arrayId = R.array.Gallery128100_photo_index_files;
        Resources r;
        String[] photoFiles;
        private FragmentHelper imageCache = null;
        private int thumbSize;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder photoHolder = ((ThumbnailHolder) holder);
            if (photoHolder != null) if (photoHolder.thumbnail != null) {
                // The thumbnail path is built from the same folder as assetPathFor, using the
                // index-files array.
                final String thumbPath = "Gallery128100/gallery_744249_637672_128100/" + photoFiles[position];
                ThumbnailCallback callback = new ThumbnailCallback(photoHolder.thumbnail, thumbPath);
                // The tag records the path this view is waiting for. It is cleared right away when
                // the cache already has the bitmap, so only views still waiting for a load keep a
                // tag.
                photoHolder.thumbnail.setTag(thumbPath);
                // A null return means the bitmap is not cached yet. The view then keeps its
                // current image until the callback is handled.
                BitmapDrawable cachedThumb = imageCache.getBitmap(thumbPath, callback);
                if (cachedThumb != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedThumb);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }
        @Override
        public final int getItemCount()  {
            // The item count comes from the index-files array, so every position bound here has a
            // name in that array.
            return photoFiles.length;
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater i = LayoutInflater.from(parent.getContext());
            View photoView = i.inflate(R.layout.index_grid_entry,parent, false);
            // Every holder gets the width from onCreate and the activity as its click listener.
            return new ThumbnailHolder(photoView, thumbSize, clickListener);
        }
        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = FragmentHelper.getInstance(context);
            r = context.getResources();
            photoFiles = r.getStringArray(arrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;
            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // With both features off, no context-menu listener is attached and a long press
                // shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square with the grid cell width from onCreate, e.g.
                    // 250x250 px in the 1000-wide example.
                    ViewGroup.LayoutParams params =  new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The current adapter position is sent to the listener as it is, so the
                    // activity opens that photo.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }
            // Context menu
            final static int CONTEXT_MENU_GROUP_ID_NORMAL = 0;
            final static int CONTEXT_MENU_GROUP_ID_WALLPAPER = 1;
            final static int CONTEXT_MENU_GROUP_ID_SHARE = 3;
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position is stored as the menu item ID, so onContextItemSelected knows which
                // photo was pressed.
                int itemPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(CONTEXT_MENU_GROUP_ID_WALLPAPER,itemPosition,CONTEXT_MENU_GROUP_ID_NORMAL,R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(CONTEXT_MENU_GROUP_ID_SHARE,itemPosition,CONTEXT_MENU_GROUP_ID_NORMAL,R.string.photo_context_menu_share);
                }
            }
        }
    }
    // ------------------------------------------------------------------------
    // --- Wallpaper change Receiver
    // ------------------------------------------------------------------------
    //
    // This receiver is trying to indicate when the wallpaper is actually set.
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change made while a direct set is pending shows the toast, and then the flag
            // is reset. Any wallpaper change in that window counts, not only this app's own.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery128100.this.wallpaperPending = false;
            }
        }
    }
}
