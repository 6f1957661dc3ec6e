// Stand-in for RecyclerViewPager (com.lsjwzh, not served by any registry here): a RecyclerView
// that settles on one item at a time, like pages.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    /** The adapter position of the page the pager has settled on (nearest the centre), or -1. */
    public int getCurrentPosition() {
        LayoutManager lm = getLayoutManager();
        View page = lm == null ? null : snapHelper.findSnapView(lm);
        return page == null ? NO_POSITION : lm.getPosition(page);
    }
}
