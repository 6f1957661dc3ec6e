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
public class GridSpacingItemDecoration2 extends GridSpacingItemDecoration {

    public GridSpacingItemDecoration2(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        int column = lookup.getSpanIndex(position, spanCount);
        offsets(outRect, column, column + lookup.getSpanSize(position), lookup.getSpanGroupIndex(position, spanCount) == 0);
    }
}
