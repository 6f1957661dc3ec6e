/*
 * Builds a row of template sort tabs from a list of TempletType and reports a tab change as the
 * sort id through TempletTypeChangeListener. init must run first: it indexes ids to positions,
 * sizes a horizontal RecyclerView to the screen and fills the row. In portrait the row is just the
 * RecyclerView, where the selected tab gets a highlight color and an underline. In landscape the
 * row starts as a label with the current sort name plus a more button; the button swaps the label
 * for the RecyclerView, and picking a tab swaps the label back. The selected position is tracked
 * both in curTypeIndex here and in the inner adapter.
 */
package com.gardetro.taopingbao.view.posterview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.poster.TempletType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板分类选择视图，支持横屏和竖屏两种显示方式
 */
public class TempletSortView extends LinearLayout {

    private List<TempletType> typeList;
    /**
     * Maps each type id to its position in typeList and is rebuilt on every init; with duplicate
     * ids the later position wins.
     */
    private Map<Long, Integer> typeIndexMap;
    private RecyclerView recyclerView;
    private TextView tv_landspace, tv_landspace_more;
    private TempletSortAdapter sortAdapter;
    private boolean isLandspace;
    private ViewFlipper viewFlipper;

    /**
     * Pixel sizes converted from dp, plus the selected position in typeList, all set by initValue.
     */
    private int screenWidth, screenHeight, dp72, dp48, dp24, dp12, curTypeIndex;
    private long curTypeId;

    public TempletSortView(Context context) {
        super(context);
    }

    public TempletSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempletSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initValue fills typeIndexMap and curTypeIndex, which the adapter and the
     * label use, and the landscape views must exist before initView adds them.
     */
    public void init(List<TempletType> templetTypes, long curTypeId, boolean isLandspace) {
        this.typeList = templetTypes;
        this.curTypeId = curTypeId;
        this.isLandspace = isLandspace;

        initValue();
        initRecyclerView();
        initAdapter();
        if (isLandspace) {
            initLandspaceTextView();
            initLandspaceMoreView();
        }
        initView();
    }

    //设置当前分类sortid,如果map中没有,默认显示第一个分类
    public void setSortId(long curTypeId) {
        // Before init there is no list, and the call is ignored.
        if (typeList == null) return;

        this.curTypeId = curTypeId;
        if (typeIndexMap.containsKey(curTypeId)) {
            curTypeIndex = typeIndexMap.get(curTypeId);
        } else {
            curTypeIndex = 0;
        }
        // The label exists only in landscape mode. The adapter call below rebinds the old and new
        // tabs.
        if (tv_landspace != null)
            tv_landspace.setText(typeList.get(curTypeIndex).getName());
        sortAdapter.setCurTypeIndex(curTypeIndex);
    }

    public TempletType getCurTempletType() {
        return sortAdapter.getCurType();
    }

    private void initValue() {
        // Both screen sides are kept so initRecyclerView can pick the shorter or longer one by
        // mode.
        screenWidth = AppUtil.getScreenWidth(getContext());
        screenHeight = AppUtil.getScreenHeight(getContext());
        dp72 = AppUtil.dp2px(getContext(), 72);
        dp48 = AppUtil.dp2px(getContext(), 48);
        dp24 = AppUtil.dp2px(getContext(), 24);
        dp12 = AppUtil.dp2px(getContext(), 12);
        typeIndexMap = new HashMap<>();
        for (int i = 0; i < typeList.size(); i++)
            typeIndexMap.put(typeList.get(i).getId(), i);
        if (typeIndexMap.containsKey(curTypeId)) {
            curTypeIndex = typeIndexMap.get(curTypeId);
        } else {
            curTypeIndex = 0;
        }
    }

    private void initRecyclerView() {
        //tempMaxWidth在竖屏时取较小值，横屏取较大值。
        int tempMaxWidth;
        if (isLandspace) {
            tempMaxWidth = Math.max(screenWidth, screenHeight);
        } else {
            tempMaxWidth = Math.min(screenWidth, screenHeight);
        }
        //减去换行标志
        if (isLandspace) tempMaxWidth -= dp48;

        // Example at 2px per dp on a 1080x1920 screen: dp72 is 144, so 5 types give 720 px, under
        // the portrait limit of 1080, while 10 types give 1440, which is capped to 1080. In
        // landscape the limit is 1920 minus dp48 (96), which is 1824.
        int recyclerWidth = dp72 * typeList.size();
        recyclerWidth = recyclerWidth > tempMaxWidth ? tempMaxWidth : recyclerWidth;
        recyclerView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(recyclerWidth, dp48);
        recyclerView.setLayoutParams(params);
    }

    private void initAdapter() {
        // Starts from the curTypeIndex set by initValue, so the highlighted tab matches curTypeId.
        sortAdapter = new TempletSortAdapter(getContext(),
                R.layout.adapter_templet_sortview, typeList, curTypeIndex);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(sortAdapter);
        new RecyclerViewClickListener(getContext(), recyclerView).setOnItemClickListener(onItemClickListener);
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // In landscape a tap first puts the label back in place of the list.
            if (isLandspace) {
                landspaceTypeItemClick(position);
            }
            // Only a different position fires the callback, so tapping the already selected tab
            // reports nothing.
            if (curTypeIndex != position) {
                //仅改变tab标签，则模板curTempletId不变，callback接口回调修改数据
                if (templetTypeChangeListener != null)
                    templetTypeChangeListener.onChangeType(typeList.get(position).getId());
            }
            // Set whether or not a listener exists. If the listener called setSortId, the adapter
            // already holds this position and setCurTypeIndex below changes nothing.
            curTypeIndex = position;
            sortAdapter.setCurTypeIndex(position);
        }
    };

    /**
     * 横屏时显示当前分类名称的TextView
     */
    private void initLandspaceTextView() {
        tv_landspace = new TextView(getContext());
        // The width is 149dp less 48dp, which is the more button's 24dp plus its two 12dp margins.
        LayoutParams params = new LayoutParams(AppUtil.dp2px(getContext(), 149) - dp48, dp48);
        tv_landspace.setLayoutParams(params);
        tv_landspace.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv_landspace.setPadding(dp48 / 4, 0, 0, 0);
        tv_landspace.setTextSize(16);
        tv_landspace.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow1));
    }

    private void initLandspaceMoreView() {
        tv_landspace_more = new TextView(getContext());
        LayoutParams params = new LayoutParams(dp24, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        //更多按钮左右margin
        params.leftMargin = dp12;
        params.rightMargin = dp12;
        tv_landspace_more.setLayoutParams(params);
        tv_landspace_more.setBackgroundResource(R.mipmap.ic_moreclass_n);
        tv_landspace_more.setOnClickListener(landspaceMoreOnClickListener);
    }

    View.OnClickListener landspaceMoreOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disabled so a second tap cannot remove the RecyclerView itself from index 0;
            // landspaceTypeItemClick enables it again.
            tv_landspace_more.setEnabled(false);
            // Index 0 holds the label at this point; the tab list takes its place.
            removeViewAt(0);
            addView(recyclerView, 0);
        }
    };

    private void initView() {
        // init runs again when the editor gets another template (onNewIntent): the old tabs go
        removeAllViews();
        // A fresh RecyclerView and adapter are built here, and these are the ones added to the row
        // and used later by setSortId and getCurTempletType.
        initRecyclerView();
        initAdapter();
        setOrientation(LinearLayout.HORIZONTAL);
        if (isLandspace) {
            tv_landspace.setText(typeList.get(curTypeIndex).getName());
            addView(tv_landspace);
            addView(tv_landspace_more);
        } else addView(recyclerView);
    }

    /**
     * Expects landscape mode with the RecyclerView at index 0, put there by the more button; it is
     * swapped for the label, which shows the tapped sort's name.
     */
    public void landspaceTypeItemClick(int position) {
        removeViewAt(0);
        tv_landspace.setText(typeList.get(position).getName());
        addView(tv_landspace, 0);
        tv_landspace_more.setEnabled(true);
    }

    /**
     * Public and also settable through setTempletTypeChangeListener; when it is null, tab changes
     * are not reported.
     */
    public TempletTypeChangeListener templetTypeChangeListener;

    public void setTempletTypeChangeListener(TempletTypeChangeListener onSelectTemplet) {
        this.templetTypeChangeListener = onSelectTemplet;
    }

    /**
     * 模板分类切换回调
     */
    public interface TempletTypeChangeListener {
        void onChangeType(long sortId);
    }

    private class TempletSortAdapter extends BaseAdapter<TempletType> {
        private int curTypeIndex;

        public TempletSortAdapter(Context context, int layoutId, List<TempletType> datas, int curTypeIndex) {
            super(context, layoutId, datas);
            this.curTypeIndex = curTypeIndex;
        }

        public void setCurTypeIndex(int position) {
            // Rebinds both the old and the new position so convert repaints their colors and
            // underline; the same index skips the refresh.
            if (curTypeIndex != position) {
                int tempIndex = curTypeIndex;
                curTypeIndex = position;
                notifyItemChanged(tempIndex);
                notifyItemChanged(curTypeIndex);
            }
        }

        public TempletType getCurType() {
            // Reads mDatas at the selected index, which comes from the constructor or from
            // setCurTypeIndex.
            return mDatas.get(curTypeIndex);
        }

        @Override
        protected void convert(BaseViewHolder holder, TempletType templetType, int position) {
            TextView textView = (TextView) holder.getView(R.id.tv_templet_sort);
            View view_line = holder.getView(R.id.view_line_templet_sort);
            textView.setText(templetType.getName());
            if (curTypeIndex == position) {
                textView.setTextColor(ContextCompat.getColor(TempletSortView.this.getContext(), R.color.titleBarRightTextColor));
            } else {
                textView.setTextColor(ContextCompat.getColor(TempletSortView.this.getContext(), R.color.gray1));
            }
            //竖屏时 底部横线颜色
            if (!isLandspace && curTypeIndex == position) {
                view_line.setVisibility(VISIBLE);
            } else {
                view_line.setVisibility(GONE);
            }
        }
    }
}
