/*
 * Popup holding a horizontal strip of twelve named filter thumbnails from which the user picks
 * one. The selected index is kept both in the window and in its adapter, and setFilterIndex
 * updates both. Tapping a different item marks it, passes its position to the listener and closes
 * the popup, while tapping the current choice does nothing. A scroll listener hides the arrow
 * image once the strip reaches its end and shows it otherwise.
 */
package com.gardetro.taopingbao.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.HorizontalItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.image.ImgFilter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImgFilterPopWindow extends PopupWindow {

    private RecyclerView recyclerView;
    /**
     * Arrow shown while the strip is not scrolled to its end.
     */
    private ImageView img_arrow;
    private ImgFilterAdapter imgFilterAdapter;
    private OnImgFilterListener onImgFilterListener;
    /**
     * Index of the chosen filter as the window sees it. It starts at 0, matching the adapter's
     * default.
     */
    private int filterIndex;

    public void setOnImgFilterListener(OnImgFilterListener onImgFilterListener) {
        this.onImgFilterListener = onImgFilterListener;
    }

    public ImgFilterPopWindow(Context context) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.popwindow_img_filter, null);
        recyclerView = (RecyclerView) conentView.findViewById(R.id.rv_imgfilter);
        img_arrow = (ImageView) conentView.findViewById(R.id.iv_imgfilter_arrow);
        initAdapter(context);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside touchable lets a tap elsewhere close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background drawable is needed for outside touches to dismiss a PopupWindow on older
        // Android versions, so a fully transparent one is set.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    private void initAdapter(Context context) {
        // A 6 dp gap is used on all four sides of each thumbnail.
        int dp6 = AppUtil.dp2px(context, 6);
        imgFilterAdapter = new ImgFilterAdapter(context, R.layout.adapter_imgfilter, getImgFilters());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(dp6, dp6, dp6, dp6));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imgFilterAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        // Item taps are detected by RecyclerViewClickListener attached to the list, not by
        // listeners set in the adapter.
        new RecyclerViewClickListener(context, recyclerView).setOnItemClickListener(onItemClickListener);
    }

    /**
     * Twelve entries that all share one thumbnail resource. Their order fixes the positions the
     * listener receives, with position 0 being the first entry.
     */
    private List<ImgFilter> getImgFilters() {
        List<ImgFilter> imgFilters = new ArrayList<>();
        imgFilters.add(new ImgFilter("原始", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("软化", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("黑白", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("经典", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("华丽", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("复古", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("优雅", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("电影", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("回忆", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("优格", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("流年", R.mipmap.img_filter));
        imgFilters.add(new ImgFilter("发光", R.mipmap.img_filter));
        return imgFilters;
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This check runs only when the scroll state changes, such as when a drag or fling
            // ends, not on every scrolled pixel.
            if (isSlideToBottom(recyclerView)) {
                img_arrow.setVisibility(View.GONE);
            } else {
                img_arrow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * The strip is at its end when the visible extent plus the offset reaches the total range. For
     * example, with a range of 1000 and an extent of 400, an offset of 600 gives true and an
     * offset of 590 gives false. A null view gives false, so the arrow is shown.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange())
            return true;
        return false;
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Tapping the filter that is already selected changes nothing and leaves the popup
            // open.
            if (filterIndex != position) {
                filterIndex = position;
                imgFilterAdapter.setFilterIndex(position);
                if (onImgFilterListener != null) onImgFilterListener.onFilterChange(position);
                dismiss();
            }
        }
    };

    /**
     * Sets the selection before showing. Both copies are updated so the tap check and the
     * highlight agree.
     */
    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
        imgFilterAdapter.setFilterIndex(filterIndex);
    }

    private class ImgFilterAdapter extends BaseAdapter<ImgFilter> {

        /**
         * Defaults to 0, so the first item is highlighted until a different index is set.
         */
        private int filterIndex = 0;

        public ImgFilterAdapter(Context context, int layoutId, List<ImgFilter> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Redraws only the old and new cells. For example, going from 2 to 5 refreshes items 2 and
         * 5, and setting the same index redraws nothing.
         */
        public void setFilterIndex(int index) {
            if (filterIndex != index) {
                int tempIndex = filterIndex;
                filterIndex = index;
                notifyItemChanged(tempIndex);
                notifyItemChanged(filterIndex);
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, ImgFilter imgFilter, int position) {
            SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.sdv_imgfilter);
            View view_select = holder.getView(R.id.view_imgfilter_checked);
            ImageView iv_select = (ImageView) holder.getView(R.id.iv_imgfilter_checked);
            TextView tv_name = (TextView) holder.getView(R.id.tv_imgfilter_name);
            sdv.setImageURI(Uri.parse("res://com.gardetro.taopingbao/" + imgFilter.getResId()));
            tv_name.setText(imgFilter.getName());
            // The selected cell shows the check overlay in place of its name.
            if (position == filterIndex) {
                view_select.setVisibility(View.VISIBLE);
                iv_select.setVisibility(View.VISIBLE);
                tv_name.setVisibility(View.GONE);
            } else {
                view_select.setVisibility(View.GONE);
                iv_select.setVisibility(View.GONE);
                tv_name.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Receives the position in the getImgFilters list.
     */
    public interface OnImgFilterListener {
        void onFilterChange(int position);
    }
}
