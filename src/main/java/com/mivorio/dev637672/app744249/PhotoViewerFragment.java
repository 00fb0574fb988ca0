/*
 * newInstance creates each page, putting the asset path, title and caption in the arguments bundle
 * and the caption flag and shared cache in fields. onCreateView asks the cache for the photo,
 * shows a hit at once and otherwise leaves a ThumbnailCallback to fill the view later. The view's
 * tag marks a pending load. The caption flag survives recreation through the saved state, and
 * setCaptionVisible works whether or not the page currently has a view.
 */
package com.mivorio.dev637672.app744249;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo with its title and caption. A long-press on the photo opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Keys of the arguments bundle; CAPTION_VISIBLE is the key in the saved state.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";
    private FragmentHelper helper;
    /**
     * Set by newInstance or restored in onCreate, and read whenever a caption view is built.
     */
    private boolean captionVisible;
    /**
     * Non-null only between onCreateView and onDestroyView; setCaptionVisible checks it.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, FragmentHelper helper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        fragment.setArguments(args);
        // These two are held in fields rather than arguments, so after the system recreates the
        // page they come from the saved state and the shared instance instead.
        fragment.captionVisible = captionVisible;
        fragment.helper = helper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to visible when the key is absent.
            captionVisible = savedInstanceState.getBoolean(CAPTION_VISIBLE, true);
        }
        if (helper == null) {
            // This is the same singleton that newInstance is normally given, so recreated pages
            // share the cache.
            helper = FragmentHelper.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(PATH);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        // The tag records the pending path, and ThumbnailCallback sets the image only while the
        // tag still equals that path.
        photoView.setTag(path);
        BitmapDrawable cached = helper.getBitmap(path, new ThumbnailCallback(photoView, path));
        if (cached != null) {
            photoView.setImageDrawable(cached);
            // A null tag marks that no load is pending for this view.
            photoView.setTag(null);
        }
        // Registration lets a long-press on the photo open the activity's context menu, which the
        // activity builds.
        getActivity().registerForContextMenu(photoView);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // animate is false so that a newly built page shows its caption state without fading.
        setCaptionVisible(captionVisible, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes later setCaptionVisible calls only record the flag until a
        // new view exists.
        captionView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back, so the caption state survives recreation.
        outState.putBoolean(CAPTION_VISIBLE, captionVisible);
    }

    /**
     * Shows or hides the caption, now if the page is on screen, or else once it is.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        captionVisible = show;
        if (captionView != null) {
            if (animate) {
                // The fade starts before the visibility changes; GONE then removes the caption
                // from the layout as well as from sight.
                captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
                        show ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
