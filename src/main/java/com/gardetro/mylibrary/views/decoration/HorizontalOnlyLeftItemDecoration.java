package com.gardetro.mylibrary.views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item of a horizontal list the same left spacing and nothing else.
 */
public class HorizontalOnlyLeftItemDecoration extends RecyclerView.ItemDecoration {

    private int left;

    public HorizontalOnlyLeftItemDecoration(int left) {
        this.left = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
    }
}
