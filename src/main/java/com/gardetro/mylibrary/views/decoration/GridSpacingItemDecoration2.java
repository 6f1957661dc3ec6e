package com.gardetro.mylibrary.views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Same spacing as GridSpacingItemDecoration, but the column and row come from the
 * GridLayoutManager's span lookup, so items spanning several columns are spaced right too. Needs
 * a GridLayoutManager with spanCount columns.
 */
public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration2(int spanCount, int spacing, boolean includeEdge) {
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
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        int column = lookup.getSpanIndex(position, spanCount);
        int endColumn = column + lookup.getSpanSize(position);
        boolean firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        if (includeEdge) {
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
