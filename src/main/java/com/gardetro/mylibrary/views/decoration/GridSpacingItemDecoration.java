package com.gardetro.mylibrary.views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing for a grid of single-span items. With includeEdge the outer edges get the spacing
 * too, so a row of n items has n+1 gaps; without it only the n-1 inner gaps. Every cell of a row
 * keeps the same width either way.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    protected int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        offsets(outRect, column, column + 1, position < spanCount);
    }

    /** The offsets of a cell over columns column to endColumn (exclusive), in the first row or not. */
    protected void offsets(Rect outRect, int column, int endColumn, boolean firstRow) {
        if (includeEdge) {
            // e.g. 3 columns, spacing 12: left/right are 12/4, 8/8, 4/12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = endColumn * spacing / spanCount;
            if (firstRow) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - endColumn * spacing / spanCount;
            if (!firstRow) {
                outRect.top = spacing;
            }
        }
    }
}
