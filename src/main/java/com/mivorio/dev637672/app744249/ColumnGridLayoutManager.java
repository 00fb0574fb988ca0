package com.mivorio.dev637672.app744249;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that is given a column count, and then determines if we should really use more than 1 column
 * based on the width of the display
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int columnCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
    }

    /**
    * Set the number of columns in the grid
    *
    * @param columnCount the desired number of columns to show
    */
    @Override
    public void setSpanCount(int columnCount) {
        super.setSpanCount(columnCount);
        this.columnCount = columnCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Held weakly and cleared on detach, so computeSpanCount falls back to the requested count
        // while no view is attached.
        recyclerViewRef =new WeakReference<RecyclerView>(view);
        // The fitted result goes to the grid alone, so columnCount keeps the requested count and
        // each re-attach fits from it again.
        super.setSpanCount(computeSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef =new WeakReference<RecyclerView>(null);
    }

    protected final int computeSpanCount(int colCount) {
        RecyclerView view = recyclerViewRef.get();
        if (view == null) {
            return colCount;
        }

        int rvWidth = view.getWidth();
        // Before the first layout the width is 0, so the requested count is used until the
        // listener recomputes it.
        if (rvWidth == 0) {
            // The width of the recycler view is not yet known, 
            // wait until we know what it is and then compute it
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnFitListener(view));
            return colCount;
        }

        Context context = view.getContext();

        if (DeviceUtils.shouldFitColumns(context)) {
            // Target width is the display width split evenly over the requested count. colCount
            // must be at least 1 or this divides by zero.
            int maxColWidth = DeviceUtils.getDisplayWidth(context) / colCount;
            // Find the column count whose column width comes closest to the target width
            int bestCols = colCount;
            int bestDiff = Integer.MAX_VALUE;
            int lastDiff = bestDiff;
            // Tries colCount up to colCount + 8 columns, never fewer than requested, and stops
            // once the gap grows. Example: target 300, rvWidth 1000 gives gaps 200, 33 and 50 for
            // 2, 3 and 4 columns, so 3 is returned.
            for (int i = 0; i < 9; i++) {
                int cols = colCount + i;
                int colWidth = rvWidth / cols;
                int diff = Math.abs(colWidth - maxColWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestCols = cols;
                } else if (diff > lastDiff) {
                    // This is getting worse. No point in looking at any more
                    break;
                }
                lastDiff = diff;
            }
            return bestCols;
        }
        return colCount;
    }

    /**
     * Listen for the layout knowing it's size and updating the number of columns
     */
    protected final class ColumnFitListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public ColumnFitListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Once we know the size, we can update the number of columns appropriately
         */
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Removed first so the listener runs only once; below JELLY_BEAN only the older method
            // name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Now we can figure out and update the correct number of columns
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(columnCount));
        }
    }
}
