/*
 * A process-wide singleton that holds decoded asset images in a memory-bounded LRU cache and
 * starts Glide loads on misses. On a hit, getBitmap returns the drawable at once. On a miss it
 * returns null, and when the load finishes it stores the result in the cache before handing it to
 * the caller's ThumbnailCallback. Every caller shares one instance, so a photo decoded once is
 * reused until it is evicted.
 */
package com.mivorio.dev637672.app744249;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The image cache that the grid and the viewer share. Photos are assets, loaded by Glide at most
 * at the display's size.
 */
public final class FragmentHelper {
    /**
     * Created lazily by getInstance and never reset for the life of the process.
     */
    private static FragmentHelper instance;
    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private FragmentHelper(Context context) {
        // Always the application context (see getInstance), so the singleton holds no activity.
        this.context = context;
        // An eighth of the memory the app may use, counted in kilobytes
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // sizeOf must count in the same unit as maxKb. A 256 MB heap allows 268435456 / 1024 / 8 =
        // 32768 KB, which is about four 1080×1920 ARGB_8888 bitmaps at 8100 KB each.
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Integer division rounds down, so a bitmap under 1 KB counts as zero.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * synchronized keeps two threads from each creating an instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized FragmentHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FragmentHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param path     the asset's path
     * @param callback told on the main thread once the asset is loaded, when it was not cached
     * @return the cached image, or null when it is being loaded
     */
    public BitmapDrawable getBitmap(final String path, final ThumbnailCallback callback) {
        // A hit also marks the entry as most recently used, which delays its eviction.
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                .into(new SimpleTarget<Bitmap>(metrics.widthPixels, metrics.heightPixels) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // The image is cached before the callback runs, so any later request for
                        // this path is a hit. Two misses for the same path before the first load
                        // ends start two loads.
                        cache.put(path, drawable);
                        callback.onBitmapLoaded(drawable);
                    }
                });
        // Null means the image is still loading; the caller shows it only when the callback fires.
        return null;
    }
}
