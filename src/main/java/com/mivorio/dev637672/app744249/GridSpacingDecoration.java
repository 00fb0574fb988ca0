/*
 * An item decoration that converts a dp value to pixels once, in the constructor, and then gives
 * every item that same inset on all four sides.
 */
package com.mivorio.dev637672.app744249;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a grid by the same offset on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, float dp) {
        // The value is converted at the density in effect at construction: 4 dp at density 2.0
        // gives 8 px, and the cast drops any fraction.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is twice the
        // spacing while the outer edge gets it once.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
