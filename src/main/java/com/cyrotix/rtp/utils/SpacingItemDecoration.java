/*
 * Adds even spacing around grid items based on each item's column, which is its adapter position
 * modulo spanCount. spanCount must be positive, or the modulo throws ArithmeticException.
 */
package com.cyrotix.rtp.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacingPx;
    private boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacingPx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingPx = spacingPx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        if (includeEdge) {
            // The shares use integer division. Example with spanCount 3 and spacingPx 30: columns
            // 0, 1 and 2 get left/right 30/10, 20/20 and 10/30, so each inner gap is 10 + 20 = 30.
            outRect.left = spacingPx - column * spacingPx / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacingPx / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing; every row gets bottom spacing, so the outer
            // edges match the inner gaps.
            if (position < spanCount) { // top edge
                outRect.top = spacingPx;
            }
            outRect.bottom = spacingPx; // item bottom
        } else {
            // Without edges, the same example gives 0/20, 10/10 and 20/0, so the outer edges are 0
            // and the inner gaps are still 30.
            outRect.left = column * spacingPx / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Top spacing goes on every row except the first, which separates rows without padding
            // the top edge.
            if (position >= spanCount) {
                outRect.top = spacingPx; // item top
            }
        }
    }
}
