/*
 * Pairs an ImageView with the path it was loading. When the image arrives, it applies it only if
 * the view's tag still holds that path, then clears the tag.
 */
package com.mivorio.dev637672.app744249;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into its view, unless the view has since been given another path.
 */
public class ThumbnailCallback {
    private final ImageView imageView;
    private final String path;

    public ThumbnailCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onBitmapLoaded(BitmapDrawable drawable) {
        // Calling equals on the path handles a null tag, which means the view no longer waits for
        // anything.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
