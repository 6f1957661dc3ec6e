/*
 * Gives grid items spacing on every outer edge and a single spacing between neighbours, for items
 * placed column by column.
 */
package com.gardetro.taopingbao.view.posterview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向多行(GridLayoutManager HORIZONTAL)列表的间距：四周和行列之间都是 spacing，
 * 相邻两项之间不重复叠加。
 */
public class TempletTowRowItemDecoration extends RecyclerView.ItemDecoration {
    private int rowCount;
    private int spacing;

    public TempletTowRowItemDecoration(int rowCount, int spacing) {
        this.rowCount = rowCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        // Items fill a column top to bottom first: with rowCount 2, position 5 is row 1 of column
        // 2.
        int row = position % rowCount;
        int column = position / rowCount;

        outRect.left = column == 0 ? spacing : 0;
        outRect.right = spacing;
        // Example with rowCount 2 and spacing 10: row 0 gets top 10 and bottom 5, row 1 gets top 5
        // and bottom 10, so each inner gap adds to 10.
        outRect.top = spacing - row * spacing / rowCount;
        outRect.bottom = (row + 1) * spacing / rowCount;
    }
}
