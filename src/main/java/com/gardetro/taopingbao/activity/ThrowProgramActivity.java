/*
 * Shows a paged, pull-to-refresh list of program entries from StatisticsApi.getThrowMaterials, ten
 * per page. onCreate wires the listeners and the adapter, then getDatas fetches the page held in
 * pageIndex. Its result goes to updateData, which replaces the list for page one or appends
 * otherwise, sets isOver on a short or empty page and advances pageIndex. A refresh restarts at
 * page one, and scrolling to the last row asks for the next page; isRequesting stops either from
 * overlapping a running request. Tapping a row opens StatisticsActivity for a result, and the
 * counts it returns are written back into that row.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.ThrowProgram;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.StatisticsApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;

public class ThrowProgramActivity extends BaseActivity {

    /**
     * Request code that pairs startActivityForResult in the click handler with the check in
     * onActivityResult.
     */
    private static final int CODE_INTENT_STATICS = 10;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_throw_program)
    RecyclerView rv_program;
    @Bind(R.id.tv_throw_program_refresh_hint)
    TextView tv_refresh_hint;

    private ThrowProgramAdapter throwProgramAdapter;

    /**
     * True until the first refresh or scroll-triggered load. While true, loading, content and
     * empty states go through loadingLayout; once false, an empty later page is reported by toast
     * instead.
     */
    private boolean isFirst = true;
    /**
     * Set once a page comes back with fewer than pageSize rows or none. It stops further scroll
     * loads until a refresh clears it.
     */
    private boolean isOver = false;
    /**
     * One-based number of the next page to request. It only advances after a non-empty page
     * arrives, so a failed or empty request is retried with the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Row index of the last tapped item, read back in onActivityResult to know which row the
     * returned counts belong to.
     */
    private int clickPosition;
    /**
     * Set before each request and cleared in both onNext and onError.
     */
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lines below use the @Bind fields, so they must be populated by the time
        // setContentView returns.
        setContentView(R.layout.activity_throw_program);
        swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        rv_program.addOnScrollListener(onScrollListener);
        initAdapter();
        getDatas();
    }

    private void initAdapter() {
        // Starts with no rows; the first successful page fills it through setDatas.
        throwProgramAdapter = new ThrowProgramAdapter(this, R.layout.adapter_bdmap_goods, null);
        rv_program.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_program.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this, 12)));
        rv_program.setAdapter(throwProgramAdapter);
        // Item clicks are detected by this listener attached to the RecyclerView, not by the
        // adapter.
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener(this,
                rv_program);
        recyclerViewClickListener.setOnItemClickListener(onItemClickListener);
        loadingLayout.showContent();
    }

    /**
     * Example with pageSize 10: a first page of 7 rows replaces the list, sets isOver because 7 <
     * 10 and moves pageIndex to 2. A later page of 0 rows sets isOver and, since pageIndex is
     * above 1, shows the no-more-data toast. An empty reply while isFirst is true shows the empty
     * placeholder instead.
     */
    private void updateData(List<ThrowProgram> dds) {
        if (dds == null || dds.size() == 0) {
            isOver = true;
            if (isFirst) {
                loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, null, null);
            } else {
                if (pageIndex > 1) {
                    ToastUtils.showShort("没有更多数据");
                }
            }
        } else {
            if (dds.size() < pageSize) {
                isOver = true;
            }
            // Page one means an initial load or a refresh, so the rows replace the list rather
            // than being appended.
            if (pageIndex == 1) {
                throwProgramAdapter.setDatas(dds);
                if (isFirst) {
                    loadingLayout.showContent();
                }
            } else {
                throwProgramAdapter.addDatas(dds);
            }
            pageIndex++;
        }

    }

    /**
     * The adapter and the paging state only change in onNext through updateData; onError leaves
     * them as they were.
     */
    private void getDatas() {
        isRequesting = true;
        if (isFirst) {
            loadingLayout.showLoading();
        }
        subscription = RxService.createApi(StatisticsApi.class).getThrowMaterials(pageIndex, pageSize)
                .compose(TransformUtils.<List<ThrowProgram>>defaultSchedulers())
                .subscribe(new BaseSubscriber<List<ThrowProgram>>() {
                    @Override
                    public void onError(Throwable e) {
                        isRequesting = false;
                        // On the first load this clears the loading screen before the error
                        // message is toasted; pageIndex is untouched, so the next attempt asks for
                        // the same page.
                        if (isFirst) {
                            loadingLayout.showContent();
                        }
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(List<ThrowProgram> throwMaterials) {
                        isRequesting = false;
                        updateData(throwMaterials);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the statistics request that report RESULT_OK are handled, and data is
        // read without a null check, so such a result must carry an Intent.
        if (requestCode == CODE_INTENT_STATICS && resultCode == RESULT_OK) {
            // -1 marks an absent extra, so only counts that actually came back, including 0,
            // overwrite the row at clickPosition.
            Long playCount = data.getLongExtra("playCount", -1);
            Long watchCount = data.getLongExtra("watchCount", -1);
            if (playCount > -1) {
                throwProgramAdapter.getItem(clickPosition).setPlayedCount(playCount);
            }
            if (watchCount > -1) {
                throwProgramAdapter.getItem(clickPosition).setWatchCount(watchCount);
            }
            throwProgramAdapter.notifyItemChanged(clickPosition);
        }
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // Remembered so onActivityResult can update this row when StatisticsActivity returns.
            clickPosition = position;
            Intent intent = new Intent(ThrowProgramActivity.this, StatisticsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("throwProgram", throwProgramAdapter.getItem(position));
            intent.putExtras(bundle);
            startActivityForResult(intent, CODE_INTENT_STATICS);
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is dismissed at once. No loading screen replaces it because isFirst is
            // set to false below.
            swipeRefreshLayout.setRefreshing(false);
            if (tv_refresh_hint.getVisibility() == View.VISIBLE) {
                tv_refresh_hint.setVisibility(View.GONE);
            }
            // A pull during a running request is ignored; otherwise paging restarts from page one
            // with isOver cleared.
            if (!isRequesting) {
                pageIndex = 1;
                isFirst = false;
                isOver = false;
                getDatas();
            }
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Fires when scrolling stops with the final adapter row visible. With 10 rows, a last
            // visible position of 9 gives 9 + 1 == 10.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == throwProgramAdapter.getItemCount()) {
                if (!isRequesting) {
                    // When isOver is set, a toast replaces the request; when a request is already
                    // running, neither happens.
                    if (!isOver) {
                        Log.d("lwl", "onScrollListener");
                        isFirst = false;
                        getDatas();
                    } else {
                        ToastUtils.showShort("没有更多数据");
                    }
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSlidingToLast = dy > 0;
        }
    };

    /**
     * Binds each program to the shared goods-item layout, reusing its name, price and distance
     * views for start time, play counts and play dates.
     */
    private class ThrowProgramAdapter extends BaseAdapter<ThrowProgram> {

        private int dp48;
        private String today;

        public ThrowProgramAdapter(Context context, int layoutId, List<ThrowProgram> datas) {
            super(context, layoutId, datas);
            dp48 = AppUtil.dp2px(context, 48);
            Calendar calendar = Calendar.getInstance();
            // %tF yields yyyy-MM-dd. Stripping the dashes leaves an eight-digit yyyyMMdd string
            // whose integer value orders the same way as the calendar date.
            today = String.format("%tF", calendar.getTimeInMillis()).replaceAll("-", "");
        }

        @Override
        protected void convert(BaseViewHolder holder, ThrowProgram throwProgram, int position) {
            MaterialRippleLayout view = (MaterialRippleLayout) holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1 = (TextView) holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_2 = (TextView) holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_3 = (TextView) holder.getView(R.id.tv_bdmap_goods_distance);
            ViewFlipper vf = (ViewFlipper) holder.getView(R.id.vf_bdmap_goods);
            TextView view1 = (TextView) holder.getView(R.id.tv_bdmap_goods_throwed);
            vf.setVisibility(View.GONE);
            try {
                // A null thumbnail URL is parsed as an empty string instead.
                sdv.setController(FrescoConfig.getDraweeController(Uri.parse(throwProgram.getMaterialThumbnailUrl()==null?"":throwProgram.getMaterialThumbnailUrl()), sdv.getController(), dp48, dp48));
                // Expects the date and time separated by a space, with a dash-separated date, and
                // shows them as MM/dd plus the time. A null or differently shaped value throws,
                // and the raw start time is shown instead if present.
                String[] times = throwProgram.getStartTime().split(" ");
                String[] dates = times[0].split("-");
                tv_1.setText(dates[1] + "/" + dates[2] + " " + times[1]);
            } catch (Exception e) {
                if (throwProgram.getStartTime() != null) {
                    tv_1.setText(throwProgram.getStartTime());
                }
            }
            tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.titleBarRightTextColor));
            // Type 1 shows the counts as cumulative totals; any other type labels the same counts
            // as today's.
            if (throwProgram.getType() == 1) {
                tv_2.setText("共计播放" + throwProgram.getPlayedCount() + "次/共计观看" + throwProgram.getWatchCount() + "人次");
            } else {
                tv_2.setText("今日播放" + throwProgram.getPlayedCount() + "次/今日观看" + throwProgram.getWatchCount() + "人次");
            }
            try {
                String[] dates1 = throwProgram.getStartDate().split(" ")[0].split("-");
                String[] dates2 = throwProgram.getEndDate().split(" ")[0].split("-");
                tv_3.setText("播放日期:" + dates1[1] + "/" + dates1[2] + "至" + dates2[1] + "/" + dates2[2]);
                // A start date later than today, compared as yyyyMMdd integers, replaces the
                // counts with a pending-playback label.
                if (Integer.parseInt(today) < Integer.parseInt(dates1[0] + dates1[1] + dates1[2])) {
                    tv_2.setText("待播放");
                }
            } catch (Exception e) {
                if (throwProgram.getStartTime() != null) {
                    tv_3.setText("播放日期:");
                }
            }
            tv_3.setVisibility(View.VISIBLE);
        }
    }
}
