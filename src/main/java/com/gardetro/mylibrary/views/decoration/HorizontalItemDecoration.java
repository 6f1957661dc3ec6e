package com.gardetro.mylibrary.views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The horizontal-list counterpart of SameSpacesItemDecoration: every item gets the top, right and
 * bottom spacing, and only the first item the left one, so neighbours are one right spacing apart.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public HorizontalItemDecoration(int space) {
        this(space, space, space, space);
    }

    public HorizontalItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = left;
        }
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
