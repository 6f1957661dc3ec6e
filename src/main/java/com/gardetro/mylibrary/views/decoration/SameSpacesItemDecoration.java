/*
 * Adds equal spacing around RecyclerView items, or spacing only below each item when isOnlyBottom
 * is set.
 */
package com.gardetro.mylibrary.views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SameSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean isOnlyBottom = false;

    public SameSpacesItemDecoration(int space) {
        this.space = space;
    }

    public SameSpacesItemDecoration(int space,boolean isOnlyBottom) {
        this.space=space;
        this.isOnlyBottom=isOnlyBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (!isOnlyBottom){
            outRect.left = space;
        }
        if (!isOnlyBottom){
            outRect.right = space;
        }
        // Applied in both modes; with space 8 in the default mode, item 0 gets 8 above it and
        // every item gets 8 below it, so neighbouring items sit 8 apart.
        outRect.bottom = space;

        if (!isOnlyBottom){
            // Add top margin only for the first item to avoid double space between items
            if(parent.getChildLayoutPosition(view) == 0)
                outRect.top = space;
        }
    }
}
