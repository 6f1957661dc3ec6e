/*
 * Lists the templates of one sort, marks the selected template id, and reports taps to a
 * PosterMakingTempletViewListener. initData must come first: it stores the map from sort id to
 * templates, registers with a TempletSortView so that sort changes come back through updateData,
 * and fills the adapter. After that, updateData and templetDownLoadSuccess change the sort or the
 * selection, and a tapped row is looked up by position in the current sort's list.
 */
package com.gardetro.taopingbao.view.posterview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.adapter.TempletMakingPreviewAdapter;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.modules.listener.PosterMakingTempletViewListener;

import java.util.List;
import java.util.Map;

public class TempletPreviewLandspace extends LinearLayout {

    /**
     * Keyed by sort id. It stays null until initData, so updateData does nothing before then.
     */
    private Map<Long, List<PosterTemplet>> typeTempletMap;

    /**
     * These match what the adapter currently shows; the item click and the "look all" button read
     * curSortId.
     */
    private long curSortId, curTempletId;

    private int curTempletIndex;

    private MaterialRippleLayout mrl_bottom, mrl_more;

    private RecyclerView recyclerView;

    private LoadingLayout loadingLayout;

    private TempletMakingPreviewAdapter templetAdapter;

    private PosterMakingTempletViewListener posterMakingTempletViewListener;

    public void setPosterMakingTempletViewListener(PosterMakingTempletViewListener posterMakingTempletViewListener) {
        this.posterMakingTempletViewListener = posterMakingTempletViewListener;
    }

    public TempletPreviewLandspace(Context context) {
        super(context);
        init();
    }

    public TempletPreviewLandspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TempletPreviewLandspace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the parent attaches the layout's children directly to this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_templetpreview_landspace, this);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        mrl_bottom = view.findViewById(R.id.mrl_templet_preview_bottom);
        mrl_more = view.findViewById(R.id.mrl_templet_lookall_landspace);
        recyclerView = view.findViewById(R.id.rv_templet_previce_landspace);

        mrl_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posterMakingTempletViewListener != null) {
                    posterMakingTempletViewListener.onLandspaceBottom();
                }
            }
        });

        mrl_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posterMakingTempletViewListener != null) {
                    posterMakingTempletViewListener.lookAll(curSortId);
                }
            }
        });

        // The loading view stays up until initData supplies data.
        loadingLayout.showLoading();

        // The adapter starts with no data; initData fills it.
        templetAdapter = new TempletMakingPreviewAdapter(getContext(), R.layout.adapter_templet_landspace, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(getContext(), 12)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(templetAdapter);
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener(getContext(), recyclerView);
        recyclerViewClickListener.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The map is held by reference, so templetDownLoadSuccess changes entries in the caller's
     * lists.
     */
    public void initData(TempletSortView sortView, Map<Long, List<PosterTemplet>> typeTempletMap, long curSortId, long curTempletId) {
        this.typeTempletMap = typeTempletMap;
        this.curSortId = curSortId;
        this.curTempletId = curTempletId;
        sortView.setTempletTypeChangeListener(templetTypeChangeListener);
        templetAdapter.updateDatas(typeTempletMap.get(curSortId), curTempletId);
        loadingLayout.showContent();
    }

    public void updateData(long curSortId, long curTempletId) {
        // Returns early before initData, or when neither the sort nor the template id has changed.
        if (typeTempletMap == null || (this.curSortId == curSortId && this.curTempletId == curTempletId)) {
            return;
        } else {
            this.curTempletId = curTempletId;
            // In the same sort only the selection moves; a new sort reloads the list. curSortId is
            // updated only after this comparison. For example, with curSortId 3, a call with (5,
            // 9) loads map.get(5) with 9 selected, then curSortId becomes 5.
            if (this.curSortId == curSortId) {
                templetAdapter.selectTempletId(curTempletId);
            } else {
                templetAdapter.updateDatas(typeTempletMap.get(curSortId), curTempletId);
            }
            this.curSortId = curSortId;
        }
    }

    /**
     * Marks the template at position in the sortid list as stored locally and selects
     * curTempletId; sortid is not compared with curSortId.
     */
    public void templetDownLoadSuccess(long sortid, int position, long curTempletId) {
        this.curTempletId = curTempletId;
        typeTempletMap.get(sortid).get(position).setLocaLExist(true);
        templetAdapter.selectTempletId(curTempletId);
    }

    /**
     * Field initializers run after super() and before the constructor calls init(), so this
     * listener already exists when init() registers it.
     */
    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            if (posterMakingTempletViewListener != null) {
                // position indexes the current sort's list, the same list the adapter was given.
                posterMakingTempletViewListener.onSelectTemplet(position, typeTempletMap.get(curSortId).get(position));
            }
        }
    };

    TempletSortView.TempletTypeChangeListener templetTypeChangeListener = new TempletSortView.TempletTypeChangeListener() {
        @Override
        public void onChangeType(long typeId) {
            // The current template id is kept, so only the sort changes; picking the sort already
            // shown does nothing.
            updateData(typeId, curTempletId);
        }
    };

}
