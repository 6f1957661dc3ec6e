/*
 * Shows a portrait template picker: a tab strip of template sorts (TempletSortView) above a
 * horizontally scrolling two-row grid of the templates in the current sort, and reports taps to a
 * PosterMakingTempletViewListener. The view stays in a loading state from construction until
 * initData supplies the sort list and the sort-to-templates map. After that, the map, curSortId
 * and curTempletId are the state that updateData, templetDownLoadSuccess and the grid's item click
 * all read. A tab change in the sort view comes back through templetTypeChangeListener into
 * updateData, which swaps the grid's list but keeps the selected template id.
 */
package com.gardetro.taopingbao.view.posterview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.adapter.TempletMakingPreviewAdapter;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.modules.listener.PosterMakingTempletViewListener;

import java.util.List;
import java.util.Map;

public class TempletPreviewPortrait extends LinearLayout {

    private List<TempletType> templetTypes;
    private Map<Long, List<PosterTemplet>> typeTempletMap;
    private TempletSortView sortView;
    private RecyclerView recyclerView;
    private MaterialRippleLayout mrl_bottom, mrl_more;
    private LoadingLayout loadingLayout;
    private TempletMakingPreviewAdapter templetAdapter;
    private PosterMakingTempletViewListener posterMakingTempletViewListener;
    /**
     * curSortId is the key into typeTempletMap for the list the grid shows; curTempletId is the id
     * the adapter marks as selected.
     */
    private long curSortId, curTempletId;
    private int curTempletIndex;

    public void setPosterMakingTempletViewListener(PosterMakingTempletViewListener posterMakingTempletViewListener) {
        this.posterMakingTempletViewListener = posterMakingTempletViewListener;
    }

    public TempletPreviewPortrait(Context context) {
        super(context);
        init();
    }

    public TempletPreviewPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TempletPreviewPortrait(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //此布局和模板显示界面共用recyclerview和adapter
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_templetpreview_landspace, this);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        mrl_bottom = (MaterialRippleLayout) view.findViewById(R.id.mrl_templet_preview_bottom);
        mrl_more = (MaterialRippleLayout) view.findViewById(R.id.mrl_templet_lookall_landspace);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_templet_previce_landspace);
        sortView = (TempletSortView) view.findViewById(R.id.view_sortView);
        // Forced visible whatever the inflated layout sets, so the portrait screen shows tabs;
        // initData fills them.
        sortView.setVisibility(View.VISIBLE);
        mrl_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posterMakingTempletViewListener != null)
                    posterMakingTempletViewListener.onPortraitBottom();
            }
        });
        mrl_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the sort currently shown, so the listener can open the full list for that
                // sort.
                if (posterMakingTempletViewListener != null)
                    posterMakingTempletViewListener.lookAll(curSortId);
            }
        });
        // Stays in the loading state until initData calls showContent.
        loadingLayout.showLoading();
        initAdapter();
    }

    private void initAdapter() {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Fixed at 152dp so the two rows of sideways-scrolling items fit.
        params.height = AppUtil.dp2px(getContext(), 152);

        // Created with no data; initData and updateData give it the list for a sort.
        templetAdapter = new TempletMakingPreviewAdapter(getContext(),
                R.layout.adapter_templet_landspace, null);
        // With HORIZONTAL orientation the span count of 2 gives two rows that scroll sideways; the
        // decoration is built with the same count of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        android.support.v7.widget.RecyclerView.ItemDecoration dividerItemDecoration =
                new TempletTowRowItemDecoration(2, AppUtil.dp2px(getContext(), 12));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(templetAdapter);
        new RecyclerViewClickListener(getContext(), recyclerView).setOnItemClickListener(onItemClickListener);
    }

    /**
     * The position indexes the list of the sort in curSortId, which is the list the adapter was
     * last given, so initData must have run before any tap.
     */
    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            if (posterMakingTempletViewListener != null)
                posterMakingTempletViewListener.onSelectTemplet(position, typeTempletMap.get(curSortId).get(position));
        }
    };

    /**
     * Must be called before updateData or templetDownLoadSuccess can do anything. The sort view is
     * set up in portrait mode (false), and its tab changes are routed to
     * templetTypeChangeListener.
     */
    public void initData(List<TempletType> templetTypes, Map<Long, List<PosterTemplet>> typeTempletMap, long curSortId,
                         long curTempletId) {
        this.templetTypes = templetTypes;
        this.curSortId = curSortId;
        sortView.init(templetTypes, curSortId, false);
        sortView.setTempletTypeChangeListener(templetTypeChangeListener);

        this.typeTempletMap = typeTempletMap;
        this.curTempletId = curTempletId;
        templetAdapter.updateDatas(typeTempletMap.get(curSortId), curTempletId);
        loadingLayout.showContent();
    }

    /**
     * 更新数据
     */
    public void updateData(long sortId, long templetId) {
        if (typeTempletMap == null) return;
        if (curSortId != sortId || curTempletId != templetId) {
            this.curTempletId = templetId;
            // Compared before curSortId is overwritten below. Within the same sort, the list is
            // kept and only the selection moves.
            if (curSortId == sortId) {
                templetAdapter.selectTempletId(templetId);
            } else {
                templetAdapter.updateDatas(typeTempletMap.get(sortId), templetId);
            }
            this.curSortId = sortId;
            // Moves the tab highlight to the new sort; an id missing from the tab list falls back
            // to the first tab.
            sortView.setSortId(curSortId);
        }
    }

    //模板下载成功后标记为本地已存在并选中
    public void templetDownLoadSuccess(long sortid, int position, long templetId) {
        this.curTempletId = templetId;
        // sortid and position must address an existing entry of the map passed to initData.
        typeTempletMap.get(sortid).get(position).setLocaLExist(true);
        templetAdapter.selectTempletId(templetId);
    }

    TempletSortView.TempletTypeChangeListener templetTypeChangeListener = new TempletSortView.TempletTypeChangeListener() {
        @Override
        public void onChangeType(long id) {
            updateData(id, curTempletId);
        }
    };

    /**
     * Read from the sort view's adapter, so it reflects the highlighted tab.
     */
    public TempletType getCurTempletType() {
        return sortView.getCurTempletType();
    }
}
