/*
 * A callback that a grid calls with the adapter position of the tapped photo.
 */
package com.mivorio.dev637672.app744249;

/**
 * Told which photo of a grid was tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
