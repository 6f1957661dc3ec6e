/*
 * Displays progress of a six-character PIN as six grid cells, showing one dot per entered
 * character. The characters live in a StringBuilder that addNumber, delNumber and clearNumber
 * edit. Each edit refreshes only the affected cell, and the adapter reads the builder's length
 * when binding, so the cells need no data list. When the sixth character arrives, the finish
 * listener receives the whole string.
 */
package com.gardetro.taopingbao.view.payview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;

import java.util.List;

/**
 * 密码输入View
 */
public class PasswordView extends LinearLayout {

    private RecyclerView recyclerView;
    private PasswordAdapter passwordAdapter;
    /**
     * Entered characters; its length decides how many cells show a dot.
     */
    private StringBuilder sb;
    private OnPasswordFinishListener onPasswordFinishListener;
    public void setOnPasswordFinishListener(OnPasswordFinishListener onPasswordFinishListener) {
        this.onPasswordFinishListener = onPasswordFinishListener;
    }

    public PasswordView(Context context) {
        super(context);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        // -1 is MATCH_PARENT, so the row spans the full width at a height of 48 dp.
        LayoutParams params = new LayoutParams(-1, AppUtil.dp2px(getContext(), 48));
        recyclerView.setLayoutParams(params);
        recyclerView.setBackgroundResource(R.drawable.bg_green1_corner3dp_border);
        sb = new StringBuilder();
        // The null list is fine because the adapter overrides the item count to six.
        passwordAdapter = new PasswordAdapter(getContext(), R.layout.adapter_view_password, null);
        // Six columns form one row, one cell per PIN position.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(passwordAdapter);
        addView(recyclerView);
    }

    /**
     * Input is ignored once six characters are held. For example, with "12345" held, adding "6"
     * makes the length 6, refreshes cell 5 and then calls onFinish("123456").
     */
    public void addNumber(String number) {
        if (sb.length() != 6) {
            sb.append(number);
            passwordAdapter.notifyItemChanged(sb.length()-1);
            if (sb.length() == 6 && onPasswordFinishListener != null) onPasswordFinishListener.onFinish(sb.toString());
        }
    }

    /**
     * After trimming, the new length is the index of the cell that just lost its dot. For example,
     * going from length 3 to 2 refreshes cell 2.
     */
    public void delNumber() {
        if (sb.length() != 0) {
            sb.setLength(sb.length()-1);
            passwordAdapter.notifyItemChanged(sb.length());
        }
    }

    /**
     * Replaces the builder and redraws all cells, since any number of them may have been filled.
     */
    public void clearNumber() {
        sb = new StringBuilder();
        passwordAdapter.notifyDataSetChanged();
    }

    public void setRVBackground(int resId) {
        recyclerView.setBackgroundResource(resId);
    }

    private class PasswordAdapter extends BaseAdapter<String> {

        @Override
        public int getItemCount() {
            return 6;
        }

        public PasswordAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item, int position) {
            ImageView img = (ImageView) holder.getView(R.id.img_password);
            View view_divide = holder.getView(R.id.view_divide);
            // A dot shows for every position below the current length. Cell 0 hides its divider.
            img.setVisibility(position < sb.length() ? VISIBLE : GONE);
            view_divide.setVisibility(position == 0 ? GONE : VISIBLE);
        }
    }

    /**
     * Receives the six-character string as soon as the last character is added.
     */
    public interface OnPasswordFinishListener {
        void onFinish(String password);
    }
}
