/*
 * Shows one template category as a grid. When the activity is created, it loads the category's
 * poster templates from the network or through PosterTempletController and sorts them by
 * changepicarea. It then splits them into portrait and landscape lists and inserts a full-width
 * header item before each run of equal changepicarea. The lists, their recorded group-start
 * indices and the per-group HeadData maps are shared state that the inner adapter reads to size,
 * pad and index each cell. One orientation is shown at a time; the host can flip it, enter edit
 * mode, check all and delete checked templates, and it hears back through OnTempletEditListener.
 */
package com.gardetro.taopingbao.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.TempletPreviewActivity;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TempletTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "templetType";
    private static final String ARG_PARAM2 = "dataFrom";
    private static final String ARG_PARAM3 = "dataType";
    private static final String ARG_PARAM4 = "photos";

    /**
     * Values for dataFrom. Any value other than DATA_FROM_NETWORK takes the
     * PosterTempletController path in getData.
     */
    public static final int DATA_FROM_NETWORK = 1;
    public static final int DATA_FROM_CACHE = 2;

    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_templet_type)
    RecyclerView rv_templet;

    private TempletType templetType;
    private List<MediaFile> photoList;
    private int dataFrom;
    private String dataType;

    private TempletTypeAdapter templetTypeAdapter;
    /**
     * Handed to the adapter in this order: the group header layout first, then the template cell
     * layout.
     */
    private int[] templetAdapterLayoutIds = {R.layout.view_header_templettype, R.layout.adapter_templet_type};
    private int screenWidth;
    private int itemWidth, itemHeight;
    /**
     * dp12 is the outer margin and the gap between cells. dp6 is half of it, so two neighbouring
     * cells each padding dp6 make one dp12 gap.
     */
    private int dp12, dp6;
    /**
     * Columns in the grid: 2 for landscape and 3 for portrait, set in updateTempletData and read
     * by the span lookup and the padding code.
     */
    private int spanCount;

    /**
     * Selects which of the paired lists, position lists and maps below are displayed and edited.
     */
    private boolean isLandspace;
    private boolean isEdit;

    /**
     * Sorted by changepicarea. After initHeadDataMap*, each list also holds header items
     * (isTempletData 0) in front of every group.
     */
    private List<PosterTemplet> templetsLandspace, templetsPortrait;
    /**
     * Indices where a new changepicarea group starts, counted before any header is inserted.
     */
    private List<Integer> firstPositionsLandspace, firstPositionsPortrait;
    /**
     * Keyed by changepicarea. Each value gives a group's first template index in the header-filled
     * list and its template count.
     */
    private Map<Integer, HeadData> headDataMapLandspace, headDataMapPortrait;

    private OnTempletEditListener onTempletEditListener;

    /**
     * @param dataFrom    数据来源，DATA_FROM_NETWORK 或 DATA_FROM_CACHE
     * @param dataType    从网络获取时作为请求参数名，对应值为类型 id
     */
    public static TempletTypeFragment newInstance(TempletType templetType, int dataFrom, String dataType, List<MediaFile> photos) {
        // dataType and photos are optional, so their keys are left out when they are null, and
        // onCreate then reads null for them.
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, templetType);
        args.putInt(ARG_PARAM2, dataFrom);
        if (dataType != null) {
            args.putString(ARG_PARAM3, dataType);
        }
        if (photos != null) {
            args.putParcelableArrayList(ARG_PARAM4, new ArrayList<Parcelable>(photos));
        }
        TempletTypeFragment fragment = new TempletTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_templet_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, and getData would then fail on the null
        // templetType.
        if (getArguments() != null) {
            templetType = getArguments().getParcelable(ARG_PARAM1);
            dataFrom = getArguments().getInt(ARG_PARAM2);
            dataType = getArguments().getString(ARG_PARAM3);
            photoList = getArguments().getParcelableArrayList(ARG_PARAM4);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init must run first, because the cell sizes computed in updateTempletData use
        // screenWidth and dp12.
        init();
        getData();
    }

    private void init() {
        screenWidth = AppUtil.getScreenWidth(getContext());
        dp12 = AppUtil.dp2px(getContext(), 12);
        dp6 = dp12 / 2;
    }

    private void getData() {
        // Starting from null means addTemplet builds fresh lists rather than appending to a
        // previous load.
        templetsLandspace = templetsPortrait = null;
        firstPositionsLandspace = firstPositionsPortrait = null;
        headDataMapLandspace = headDataMapPortrait = null;
        loadingLayout.showLoading();
        if (dataFrom == DATA_FROM_NETWORK) {
            // dataType is the request parameter name, and its value is the category id. When
            // photos were given, changepicarea asks for templates that fit that photo count.
            Map<String, String> map = new HashMap<String, String>();
            map.put("state", "1");
            map.put(dataType, String.valueOf(templetType.getId()));
            if (photoList != null) {
                map.put("changepicarea", "" + photoList.size());
            }
            RxService.createApi(PosterApi.class).getPosterTempletList(map)
                    .compose(TransformUtils.<List<PosterTemplet>>all_io())
                    .doOnNext(new Action1<List<PosterTemplet>>() {
                        @Override
                        public void call(List<PosterTemplet> posterTemplets) {
                            // Runs before observeOn, so sorting, splitting and header insertion
                            // happen off the main thread. onNext then only renders.
                            initTemplets(posterTemplets);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<List<PosterTemplet>>() {
                        @Override
                        public void onNext(List<PosterTemplet> posterTempletList) {
                            initTempletData();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the loading layout shows the empty image with a
                            // load-failed message instead of the grid.
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "加载失败", null);
                        }
                    });
        } else {
            // Cached templates run on the io scheduler; each one is marked as present locally in
            // initTemplets.
            PosterTempletController.getInstance().getTempletsBySortid(templetType.getId())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Action1<List<PosterTemplet>>() {
                        @Override
                        public void call(List<PosterTemplet> templets) {
                            initTemplets(templets);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PosterTemplet>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "加载失败", null);
                        }

                        @Override
                        public void onNext(List<PosterTemplet> templets) {
                            initTempletData();
                        }
                    });
        }
    }

    private void initTemplets(List<PosterTemplet> posterTemplets) {
        // Ascending sort by picture-area count, so equal counts sit next to each other. addTemplet
        // relies on this to detect group starts.
        Collections.sort(posterTemplets, new Comparator<PosterTemplet>() {
            @Override
            public int compare(PosterTemplet o1, PosterTemplet o2) {
                return o1.getChangepicarea() - o2.getChangepicarea();
            }
        });
        for (int i = 0; i < posterTemplets.size(); i++) {
            // Templates from the network are checked against the local files to decide whether the
            // cell shows the download button.
            if (dataFrom == DATA_FROM_NETWORK) {
                posterTemplets.get(i).setLocaLExist(FileUtil.checkTempletExist(posterTemplets.get(i)
                        .getPostertypeid(), posterTemplets.get(i).getId()));
            } else {
                posterTemplets.get(i).setLocaLExist(true);
            }
            addTemplet(posterTemplets.get(i));
        }
        // Headers are inserted only after every templet is added, because group sizes come from
        // the final start positions.
        initHeadDataMapLandspace();
        initHeadDataMapPortrait();
    }

    private void addTemplet(PosterTemplet templet) {
        // Only a known width smaller than its height counts as portrait. A missing dimension or a
        // square template goes to the landscape list.
        if (templet.getWidth() != null && templet.getHeight() != null
                && templet.getWidth() < templet.getHeight()) {
            addProtraitTemplet(templet);
        } else {
            addLandspaceTemplet(templet);
        }
    }

    private void addLandspaceTemplet(PosterTemplet templet) {
        if (templetsLandspace == null) {
            templetsLandspace = new ArrayList<>();
        }
        templetsLandspace.add(templet);
        int size = templetsLandspace.size();
        // A templet opens a new group when it is the first one or its changepicarea differs from
        // the previous entry. Its index then goes into firstPositionsLandspace.
        if (size == 1 || templetsLandspace.get(size - 1).getChangepicarea()
                != templetsLandspace.get(size - 2).getChangepicarea()) {
            if (firstPositionsLandspace == null) {
                firstPositionsLandspace = new ArrayList<>();
            }
            firstPositionsLandspace.add(size - 1);
        }
    }

    private void addProtraitTemplet(PosterTemplet templet) {
        if (templetsPortrait == null) {
            templetsPortrait = new ArrayList<>();
        }
        templetsPortrait.add(templet);
        int size = templetsPortrait.size();
        if (size == 1 || templetsPortrait.get(size - 1).getChangepicarea()
                != templetsPortrait.get(size - 2).getChangepicarea()) {
            if (firstPositionsPortrait == null) {
                firstPositionsPortrait = new ArrayList<>();
            }
            firstPositionsPortrait.add(size - 1);
        }
    }

    private void initHeadDataMapLandspace() {
        // Example: groups of 3 (changepicarea 1) and 2 (changepicarea 2) give firstPositions
        // [0,3]. The list becomes H1,A,A,A,H2,B,B with HeadData 1→(1,3) and 2→(5,2). Header text
        // is the picture count followed by the group size in brackets.
        if (firstPositionsLandspace != null) {
            headDataMapLandspace = new HashMap<>();
            // Walks groups from last to first, so inserting a header never shifts the original
            // indices of groups still to be handled.
            for (int j = firstPositionsLandspace.size() - 1; j >= 0; j--) {
                int picNum = templetsLandspace.get(firstPositionsLandspace.get(j)).getChangepicarea();
                int i;
                if (j == firstPositionsLandspace.size() - 1) {
                    // For the last group the size is measured to the list end. No header has been
                    // inserted yet at this point, so the size is the plain templet count.
                    i = templetsLandspace.size() - firstPositionsLandspace.get(j);
                } else {
                    i = firstPositionsLandspace.get(j + 1) - firstPositionsLandspace.get(j);
                }
                PosterTemplet templet = new PosterTemplet();
                templet.setName(picNum + "张(" + i + ")");
                templet.setIsTempletData(0);
                templetsLandspace.add(firstPositionsLandspace.get(j), templet);
                // The first templet's position after insertion: its original index, plus j headers
                // of earlier groups, plus this group's own header.
                headDataMapLandspace.put(picNum, new HeadData(firstPositionsLandspace.get(j) + j + 1, i));
            }
        }
    }

    private void initHeadDataMapPortrait() {
        if (firstPositionsPortrait != null) {
            headDataMapPortrait = new HashMap<>();
            for (int j = firstPositionsPortrait.size() - 1; j >= 0; j--) {
                // Same header insertion as initHeadDataMapLandspace, applied to the portrait
                // lists.
                int picNum = templetsPortrait.get(firstPositionsPortrait.get(j)).getChangepicarea();
                int i;
                if (j == firstPositionsPortrait.size() - 1) {
                    i = templetsPortrait.size() - firstPositionsPortrait.get(j);
                } else {
                    i = firstPositionsPortrait.get(j + 1) - firstPositionsPortrait.get(j);
                }
                PosterTemplet templet = new PosterTemplet();
                templet.setName(picNum + "张(" + i + ")");
                templet.setIsTempletData(0);
                templetsPortrait.add(firstPositionsPortrait.get(j), templet);
                headDataMapPortrait.put(picNum, new HeadData(firstPositionsPortrait.get(j) + j + 1, i));
            }
        }
    }

    private void initTempletData() {
        // Portrait is shown whenever any portrait templet exists. Landscape is shown only when the
        // data holds landscape templates alone.
        isLandspace = templetsPortrait == null && templetsLandspace != null;
        updateTempletData();
        if (onTempletEditListener != null) {
            onTempletEditListener.onTempletOrientation(isLandspace);
        }
    }

    private void updateTempletData() {
        List<PosterTemplet> templets = isLandspace ? templetsLandspace : templetsPortrait;
        // An empty or absent list for the current orientation shows a message naming the missing
        // landscape or portrait templates.
        if (templets == null || templets.size() == 0) {
            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "没有"
                            + (isLandspace ? "横屏" : "竖屏") + "模板",
                    null);
        } else {
            // The adapter is created and attached once. Later calls only swap the layout manager
            // and the data.
            if (templetTypeAdapter == null) {
                templetTypeAdapter = new TempletTypeAdapter(getContext(), templetAdapterLayoutIds, null);
            }
            if (rv_templet.getAdapter() != templetTypeAdapter) {
                rv_templet.setHasFixedSize(true);
                rv_templet.setAdapter(templetTypeAdapter);
            }
            // A new GridLayoutManager is needed on every call because the column count changes
            // with orientation.
            spanCount = isLandspace ? 2 : 3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header items (view type 0) take the whole row, and templates take one
                    // column.
                    return templetTypeAdapter.getItemViewType(position) == 0
                            ? spanCount : 1;
                }
            });
            rv_templet.setLayoutManager(gridLayoutManager);

            // Example: screenWidth 1080 and dp12 36 in portrait give (1080 - 36*4)/3 = 312 wide
            // and 312*16/9 = 554 tall. Landscape gives (1080 - 36*3)/2 = 486 wide and 273 tall.
            itemWidth = (screenWidth - dp12 * (spanCount + 1)) / spanCount;
            itemHeight = isLandspace ? itemWidth * 9 / 16 : itemWidth * 16 / 9;
            templetTypeAdapter.setDatas(templets);
            loadingLayout.showContent();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void switchTempletOrientation() {
        // The data for both orientations is already built, so switching only redraws from the
        // other list.
        isLandspace = !isLandspace;
        updateTempletData();
        if (onTempletEditListener != null) {
            onTempletEditListener.onTempletOrientation(isLandspace);
        }
    }

    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        // Entering edit mode clears all selections and redraws so the checkboxes appear. Leaving
        // it only redraws.
        templetTypeAdapter.setEditStatus();
    }

    public void checkAll() {
        // Expects edit mode to be on, because the selection array is created only by setEditStatus
        // while isEdit is true.
        templetTypeAdapter.checkAll();
    }

    public void delLocalTemplets() {
        // Header items are skipped. Checked templates go to the delete list and unchecked ones are
        // kept in their current sorted order.
        List<PosterTemplet> removeTemplets = new ArrayList<>();
        final List<PosterTemplet> templets = new ArrayList<>();
        for (int i = 0; i < templetTypeAdapter.getDatas().size(); i++) {
            if (templetTypeAdapter.getDatas().get(i).getIsTempletData() != 0) {
                if (templetTypeAdapter.isChecked(i)) {
                    removeTemplets.add(templetTypeAdapter.getDatas().get(i));
                } else {
                    templets.add(templetTypeAdapter.getDatas().get(i));
                }
            }
        }
        PosterTempletController.getInstance().delLocalTemplets(removeTemplets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // After the deletion finishes, the shown orientation is rebuilt from the
                        // kept templates alone. The other orientation is left untouched.
                        if (isLandspace) {
                            templetsLandspace.clear();
                            firstPositionsLandspace.clear();
                            headDataMapLandspace.clear();
                        } else {
                            templetsPortrait.clear();
                            firstPositionsPortrait.clear();
                            headDataMapPortrait.clear();
                        }
                        // The kept templates are still sorted by changepicarea, so re-adding them
                        // regroups them correctly.
                        for (PosterTemplet templet : templets) {
                            if (isLandspace) {
                                addLandspaceTemplet(templet);
                            } else {
                                addProtraitTemplet(templet);
                            }
                        }
                        if (isLandspace) {
                            initHeadDataMapLandspace();
                        } else {
                            initHeadDataMapPortrait();
                        }
                        // If nothing was kept, the cleared but non-null lists are empty and
                        // updateTempletData shows the empty message.
                        updateTempletData();
                        if (onTempletEditListener != null) {
                            // Reports how many templates remain in the shown orientation.
                            onTempletEditListener.delFinish(templets.size());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists are left as they were and only a toast is shown.
                        ToastUtils.showShort("删除失败");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    public void setOnTempletEditListener(OnTempletEditListener onTempletEditListener) {
        this.onTempletEditListener = onTempletEditListener;
    }

    /**
     * Callbacks to the host: the orientation now shown, the checked count after a toggle or
     * check-all, and the remaining count after deletion.
     */
    public interface OnTempletEditListener {
        void onTempletOrientation(boolean isLandspace);

        void onTempletEdit(int checkedNum, boolean isCheckAll);

        void delFinish(int num);
    }

    /**
     * Per-group layout data: the adapter position of the group's first templet and the number of
     * templates in the group.
     */
    public class HeadData {
        public Integer firstPosition;
        public Integer total;

        public HeadData(Integer firstPosition, Integer total) {
            this.firstPosition = firstPosition;
            this.total = total;
        }

        public void addNum() {
            // Treats a null total as zero before adding one.
            this.total = total != null ? total + 1 : 1;
        }
    }

    /**
     * Renders the header-filled list for the current orientation. It tracks per-position checked
     * state in edit mode and per-position download progress.
     */
    private class TempletTypeAdapter extends BaseAdapter<PosterTemplet> {

        /**
         * Indexed by adapter position and created lazily when edit mode is entered.
         */
        private SparseBooleanArray selectArray;
        private int checkedNum;
        /**
         * Position to whether a download is running, which picks the progress child of the cell's
         * ViewFlipper.
         */
        private Map<Integer, Boolean> downingMap;

        public TempletTypeAdapter(Context context, int[] layoutIds, List<PosterTemplet> datas) {
            super(context, layoutIds, datas);
        }

        @Override
        public void setDatas(List<PosterTemplet> datas) {
            // Replacing the data resets the download flags, and also the selections when in edit
            // mode. The positions they are keyed by belong to the old list.
            mDatas = datas;
            initDowningMap();
            setEditStatus();
        }

        private void initDowningMap() {
            if (getDatas() != null) {
                downingMap = new HashMap<>();
                for (int i = 0; i < getDatas().size(); i++) {
                    downingMap.put(i, false);
                }
            }
        }

        /**
         * Every position, headers included, starts unchecked and checkedNum returns to zero.
         * notifyDataSetChanged runs whether or not edit mode is on.
         */
        private void setEditStatus() {
            if (mDatas != null) {
                if (isEdit) {
                    if (selectArray == null) {
                        selectArray = new SparseBooleanArray();
                    }
                    for (int i = 0; i < getDatas().size(); i++) {
                        selectArray.put(i, false);
                    }
                    checkedNum = 0;
                }
                notifyDataSetChanged();
            }
        }

        public void checkAll() {
            // Returns early when the shown orientation was never loaded.
            if (isLandspace && templetsLandspace == null
                    || !isLandspace && templetsPortrait == null) return;
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getIsTempletData() != 0 && !selectArray.get(i)) {
                    selectArray.put(i, true);
                    notifyItemChanged(i);
                }
            }
            // The count is all items minus one header per group, which is the number of templates,
            // whether or not some were already checked.
            checkedNum = mDatas.size() - (isLandspace ? headDataMapLandspace.size()
                    : headDataMapPortrait.size());
            if (onTempletEditListener != null) {
                onTempletEditListener.onTempletEdit(checkedNum, true);
            }
        }

        public boolean isChecked(int position) {
            // Gives false when edit mode was never entered.
            return selectArray == null ? false : selectArray.get(position);
        }

        @Override
        protected void convert(BaseViewHolder holder, final PosterTemplet templet, final int position) {
            // Header rows are plain TextViews showing the group label built in initHeadDataMap*.
            if (getItemViewType(position) == 0) {
                TextView textView = (TextView) holder.itemView;
                textView.setText(templet.getName());
            } else {
                final MaterialRippleLayout mrl = holder.getView(R.id.mrl_templet_type);
                SimpleDraweeView sdv = holder.getView(R.id.sdv_templet_type);
                ViewFlipper vf = holder.getView(R.id.vf_templet_type_down);
                ImageView iv_download = holder.getView(R.id.iv_templet_type_down);
                ProgressBar view = holder.getView(R.id.progress_templet_down);
                final CheckBox checkBox = holder.getView(R.id.cb_typelocal);

                // The image gets the size computed in updateTempletData so that cells fill the row
                // exactly.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sdv.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                sdv.setController(FrescoConfig.getDraweeController(
                        Uri.parse(Constants.SERVER_API.SERVER_URL_PICTURE + templet.getSmalleffectsdrawingurl()),
                        sdv.getController(), itemWidth, itemHeight));
                // Templates already on the device hide the download area. Otherwise child 1 of the
                // flipper shows while downloading and child 0 shows the download button.
                if (templet.isLocaLExist()) {
                    vf.setVisibility(View.GONE);
                } else {
                    vf.setVisibility(View.VISIBLE);
                    if (downingMap.get(position)) {
                        vf.setDisplayedChild(1);
                    } else {
                        vf.setDisplayedChild(0);
                    }
                }
                checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                if (isEdit) {
                    checkBox.setChecked(selectArray.get(position));
                }
                // Looks up this templet's group so padding can be worked out relative to the
                // group's own grid, which restarts after every header.
                Integer first = isLandspace ? headDataMapLandspace.get(templet.getChangepicarea()).firstPosition
                        : headDataMapPortrait.get(templet.getChangepicarea()).firstPosition;
                Integer total = isLandspace ? headDataMapLandspace.get(templet.getChangepicarea()).total
                        : headDataMapPortrait.get(templet.getChangepicarea()).total;
                int last = first + total - 1;
                // lastNum is the number of cells in the group's last row. When the group fills its
                // rows exactly, that row is full.
                int lastNum = total % spanCount;
                lastNum = lastNum == 0 ? spanCount : lastNum;
                // Edge cells get dp12 and inner sides get dp6. Example: portrait, first 1, total
                // 5, position 4 gives offset 3: top dp6 (second row), bottom dp12 (last row), left
                // dp12 (first column), right dp6.
                int padTop = position - first < spanCount ? dp12 : dp6;
                int padBottom = last - position < lastNum ? dp12 : dp6;
                int padLeft = (position - first) % spanCount == 0 ? dp12 : dp6;
                int padRight = (position - first + 1) % spanCount == 0 ? dp12 : dp6;
                Log.d("lwl", "position = " + position + ", total = " + total +
                        ", paddLeft = " + padLeft + ", padTop = " + padTop +
                        ", padRight = " + padRight + ", padBottom = " + padBottom);
                holder.itemView.setPadding(padLeft, padTop, padRight, padBottom);
                // Header items ignore clicks. In edit mode a tap toggles the check and reports the
                // new count; otherwise it opens the preview.
                mrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (templet.getIsTempletData() != 0) {
                            if (isEdit) {
                                selectArray.put(position, !selectArray.get(position));
                                checkedNum = selectArray.get(position) ? checkedNum + 1 : checkedNum - 1;
                                notifyItemChanged(position);
                                if (onTempletEditListener != null) {
                                    onTempletEditListener.onTempletEdit(checkedNum, false);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), TempletPreviewActivity.class);
                                // Example: firstPositions [0,3] put headers at 3+1=4 and 0+0=0.
                                // Tapping position 5 removes both headers and lowers the index
                                // twice, giving 3 in the header-free list.
                                ArrayList<PosterTemplet> templets = new ArrayList<>(mDatas);
                                int realPosition = position;
                                // 去掉分组标题项，并换算出在纯模板列表中的下标
                                for (int i = isLandspace ? firstPositionsLandspace.size() - 1
                                        : firstPositionsPortrait.size() - 1; i >= 0; i--) {
                                    templets.remove(isLandspace
                                            ? firstPositionsLandspace.get(i) + i
                                            : firstPositionsPortrait.get(i) + i);
                                    if (position > (isLandspace ? firstPositionsLandspace.get(i) + i
                                            : firstPositionsPortrait.get(i) + i)) {
                                        realPosition--;
                                    }
                                }
                                intent.putParcelableArrayListExtra("templets", templets);
                                if (photoList != null) {
                                    intent.putParcelableArrayListExtra("photos",
                                            new ArrayList<Parcelable>(photoList));
                                }
                                intent.putExtra("index", realPosition);
                                startActivity(intent);
                            }
                        }
                    }
                });
                iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time. The flag flips the cell to its
                        // progress view until the download finishes or fails.
                        downingMap.put(position, true);
                        notifyItemChanged(position);
                        PosterTempletController.getInstance().downloadTemplet(templet,
                                new PosterTempletController.OnTempletDownloadListener() {

                                    @Override
                                    public void onProgress(FtpUpDownProgress ftpDownloadProgress) {

                                    }

                                    @Override
                                    public void onCompleted() {
                                        downingMap.put(position, false);
                                        // Marking the templet as local hides the download area on
                                        // the redraw.
                                        templet.setLocaLExist(true);
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        ToastUtils.showShort("下载失败");
                                        downingMap.put(position, false);
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Header items return 0, which the span lookup and convert treat as a full-width
            // header. Templates return their non-zero isTempletData.
            return getDatas().get(position).getIsTempletData();
        }
    }
}
