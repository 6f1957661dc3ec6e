/*
 * Shows a bottom popup with a category strip (TempletSortView) and a two-row template grid that
 * scrolls sideways. The constructor inflates the layout and builds the grid adapter before any
 * data exists. initData must then be called to pass the categories and templates and to mark the
 * current template as selected in the adapter.
 */
package com.gardetro.taopingbao.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.adapter.TempletMakingPreviewAdapter;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.view.posterview.TempletSortView;
import com.gardetro.taopingbao.view.posterview.TempletTowRowItemDecoration;

import java.util.List;

/**
 * 类描述：模板预览pop窗
 */
public class TempletPortraitPopWindow extends PopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private TempletSortView sortView;
    private MaterialRippleLayout mrl_bottom;
    private MaterialRippleLayout mrl_more;
    private TempletMakingPreviewAdapter templetAdapter;
    private List<TempletType> templetTypes;
    private List<PosterTemplet> posterTemplets;

    private long curSortId;//当前所选分类ID
    private long curTempletId;//当前所选模板ID
    /**
     * Stays 0 until initData finds a template whose id matches curTempletId.
     */
    private int curTempletIndex;//默认为第一个

    public TempletPortraitPopWindow(Context context) {
        this.context = context;
        View conentView = LayoutInflater.from(context).inflate(R.layout.view_templetpreview_landspace, null);

        mrl_bottom = (MaterialRippleLayout) conentView.findViewById(R.id.mrl_templet_preview_bottom);
        mrl_more = (MaterialRippleLayout) conentView.findViewById(R.id.mrl_templet_lookall_landspace);
        recyclerView = (RecyclerView) conentView.findViewById(R.id.rv_templet_previce_landspace);
        sortView = (TempletSortView) conentView.findViewById(R.id.view_sortView);
        sortView.setVisibility(View.VISIBLE);
        initAdapter();

        // 设置弹出窗体的View
        setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体获取焦点
        this.setFocusable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置动画
        setAnimationStyle(R.style.anmi_bottom_in_out);
    }

    private void initAdapter() {
        // Edits the RecyclerView's current params in place to a height of 152dp; the cast requires
        // that the RecyclerView sits in a LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = AppUtil.dp2px(context, 152);
        // posterTemplets is still unset here because initData has not run yet; the list reaches
        // the adapter later through setDatas.
        templetAdapter = new TempletMakingPreviewAdapter(context, R.layout.adapter_templet_landspace, posterTemplets);
        /* 横向两行 */
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new TempletTowRowItemDecoration(2, AppUtil.dp2px(context, 12)));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(templetAdapter);
    }

    /**
     * 相关数据
     */
    public void initData(final List<TempletType> templetTypes, long curSortId, final List<PosterTemplet> posterTemplets, long curTempletId) {
        this.templetTypes = templetTypes;
        this.curSortId = curSortId;
        sortView.init(templetTypes, curSortId, false);

        this.posterTemplets = posterTemplets;
        this.curTempletId = curTempletId;
        templetAdapter.setDatas(posterTemplets);
        // Selects the first template whose id equals curTempletId; with ids [7, 9, 9] and
        // curTempletId 9, index 1 is chosen. If none match, selectTemplet is not called and
        // curTempletIndex keeps its earlier value, 0 on a new popup.
        for (int i = 0; i < posterTemplets.size(); i++) {
            if (curTempletId == posterTemplets.get(i).getId()) {
                curTempletIndex = i;
                templetAdapter.selectTemplet(curTempletIndex);
                break;
            }
        }
    }
}
