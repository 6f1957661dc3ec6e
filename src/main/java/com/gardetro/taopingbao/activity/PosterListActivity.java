/*
 * Lists the user's posters in two grids inside a ViewFlipper, landscape with two columns and
 * portrait with three, and a title-bar button switches between them. onCreate measures the screen,
 * then getData requests the list and sorts each poster by width versus height. On success,
 * initData builds both adapters and picks which grid to show. updateData shows either the chosen
 * grid or an empty page that opens the template screen. Tapping a poster opens
 * PosterPreviewActivity with a copy of the current list, and a RESULT_OK return replaces that list
 * with the one sent back.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration2;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PosterListActivity extends BaseActivity {

    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.vf_poster_list)
    ViewFlipper viewFlipper;

    @Bind(R.id.rv_poster_list_landspace)
    RecyclerView rv_poster_landspace;
    @Bind(R.id.rv_poster_list_portrait)
    RecyclerView rv_poste_portrait;

    /**
     * True when the landscape grid is selected; it decides which list, adapter and flipper child
     * the other methods use.
     */
    private boolean isLandspace;
    private PosterListAdapter posterLandspaceAdapter;
    private PosterListAdapter posterPortraitAdapter;
    /**
     * Each list stays null until a poster of that shape arrives, and updateData treats null as
     * nothing to show.
     */
    private List<Poster> postersLandspace;
    private List<Poster> postersPortrait;

    /**
     * These must be set by init() before any adapter is built, because PosterListAdapter sizes its
     * cells from them.
     */
    private int dp8;
    private int screenWidth;

    /**
     * Request code used to recognise the preview screen's result in onActivityResult.
     */
    private final int CODE_INTENT_REQUEST_PRIVIEW = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_list);
        init();
        getData();
    }


    private void init() {
        screenWidth = AppUtil.getScreenWidth(this);
        dp8 = AppUtil.dp2px(this, 8);
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();

        // Only the selection changes; updateData refreshes the title icon and the displayed grid
        // without reloading posters.
        isLandspace = !isLandspace;
        updateData();
    }

    private void initData() {
        initLandspaceAdapter();
        initPortraitAdapter();

        // Starts on the landscape grid only when there are landscape posters and no portrait ones.
        // Otherwise it starts on portrait, including when both lists are null, which shows the
        // empty page.
        isLandspace = postersPortrait == null && postersLandspace != null;
        updateData();

    }

    /*
        1.更新titlebar上的控制按钮
        2.是否显示空白页
        3.横向、纵向列表切换
     */
    private void updateData() {
        //1.更新titlebar上的控制按钮
        titleBar.setTitleRight(isLandspace ? R.mipmap.ic_crosswise_n : R.mipmap.ic_vertical_n);
        if ((isLandspace && postersLandspace == null) || (!isLandspace && postersPortrait == null)) {
            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "啥都没有，快去制作海报吧", null);
            // 点空白页去海报模板制作海报
            loadingLayout.setonRefershListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PosterListActivity.this, TempletActivity.class));
                }
            });
        } else {
            // Landscape maps to flipper child 0 and portrait to child 1.
            viewFlipper.setDisplayedChild(isLandspace ? 0 : 1);
            loadingLayout.showContent();
        }
    }


    private void initLandspaceAdapter() {
        // The two-column span must match the spanCount passed to the adapter, so cell sizes fit
        // the grid.
        posterLandspaceAdapter = new PosterListAdapter(this, R.layout.adapter_posterlist, postersLandspace, true, 2);
        rv_poster_landspace.setLayoutManager(new GridLayoutManager(this, 2));
        rv_poster_landspace.addItemDecoration(new GridSpacingItemDecoration2(2, dp8, true));
        rv_poster_landspace.setHasFixedSize(true);
        rv_poster_landspace.setAdapter(posterLandspaceAdapter);
        RecyclerViewClickListener viewClickListener = new RecyclerViewClickListener(this, rv_poster_landspace);
        // Both grids share onItemClickListener, which reads isLandspace to know which list a
        // tapped position belongs to.
        viewClickListener.setOnItemClickListener(onItemClickListener);
    }


    private void initPortraitAdapter() {
        posterPortraitAdapter = new PosterListAdapter(this, R.layout.adapter_posterlist, postersPortrait, false, 3);
        rv_poste_portrait.setLayoutManager(new GridLayoutManager(this, 3));
        rv_poste_portrait.addItemDecoration(new GridSpacingItemDecoration2(3, dp8, true));
        rv_poste_portrait.setHasFixedSize(true);
        rv_poste_portrait.setAdapter(posterPortraitAdapter);
        RecyclerViewClickListener viewClickListener = new RecyclerViewClickListener(this, rv_poste_portrait);
        viewClickListener.setOnItemClickListener(onItemClickListener);
    }


    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            Intent intent = new Intent(PosterListActivity.this, PosterPreviewActivity.class);
            // The list is copied into a new ArrayList because putParcelableArrayListExtra needs
            // one. The index refers to the list that is currently shown.
            ArrayList<Poster> posters = new ArrayList<>(isLandspace ? postersLandspace : postersPortrait);
            intent.putParcelableArrayListExtra("posters", posters);
            intent.putExtra("index", position);
            startActivityForResult(intent, CODE_INTENT_REQUEST_PRIVIEW);
        }
    };


    /**
     * Grid adapter whose cell size is fixed at construction from the screen width, column count
     * and orientation.
     */
    private class PosterListAdapter extends BaseAdapter<Poster> {

        private boolean islandspace;
        private int itemWidth;
        private int itemHeight;

        public PosterListAdapter(Context context, int layoutId, List<Poster> datas, boolean isLandspace, int spanCount) {
            super(context, layoutId, datas);
            islandspace = isLandspace;
            // The formula subtracts spanCount+1 gaps of dp8. For example, with screenWidth 1080
            // and dp8 24, two columns give (1080-72)/2 = 504 and three columns give (1080-96)/3 =
            // 328.
            itemWidth = (screenWidth - dp8 * (spanCount + 1)) / spanCount;
            // Landscape cells are 16:9 and portrait cells 9:16, using integer math; for example,
            // 504*9/16 = 283 and 328*16/9 = 583.
            itemHeight = islandspace ? itemWidth * 9 / 16 : itemWidth * 16 / 9;
        }

        @Override
        protected void convert(BaseViewHolder holder, Poster poster, int position) {
            SimpleDraweeView sdv = holder.getView(R.id.sdv_posterlist);
            SimpleDraweeView sdv_video = holder.getView(R.id.sdv_posterlist_video);
            TextView throwedView = holder.getView(R.id.tv_posterlist_throwed);
            TextView reviewView = holder.getView(R.id.tv_posterlist_review);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            sdv.setLayoutParams(params);
            // Prefers the thumbnail and falls back to the full URL when the thumbnail is null or
            // empty.
            String url = TextUtils.isEmpty(poster.getThumbnailUrl()) ? poster.getUrl() : poster.getThumbnailUrl();
            sdv.getHierarchy().setPlaceholderImage(islandspace ? R.mipmap.ic_template2_n : R.mipmap.ic_template3_n);
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(url), sdv.getController(), itemWidth, itemHeight));
            // Type 2 posters show the video badge. Other types hide it explicitly, because view
            // holders are recycled.
            if (poster.getType() == 2) {
                sdv_video.setVisibility(View.VISIBLE);
            } else {
                sdv_video.setVisibility(View.GONE);
            }
        }
    }

    private void addLandspacePoster(Poster poster) {
        // The list is created on first use, so a shape with no posters keeps a null list.
        if (postersLandspace == null) {
            postersLandspace = new ArrayList<>();
        }
        postersLandspace.add(poster);
    }

    private void addPortraitPoster(Poster poster) {
        if (postersPortrait == null) {
            postersPortrait = new ArrayList<>();
        }
        postersPortrait.add(poster);
    }

    private void getData() {
        loadingLayout.showLoading();
        subscription = RxService.createApi(PosterApi.class)
                .getPosterList(null, null, "0")
                .compose(TransformUtils.all_io())
                .doOnNext(new Action1<List<Poster>>() {
                    @Override
                    public void call(List<Poster> posters) {
                        // A null response adds nothing. onNext still runs initData afterwards,
                        // which then shows the empty page.
                        if (posters == null) {
                            return;
                        }
                        // Records the total poster count through UserSP before the posters are
                        // split.
                        UserSP.getInstance().setMaterialCount(posters.size());
                        for (Poster poster : posters) {
                            // A poster counts as portrait only when it is strictly taller than
                            // wide, so a square 1080x1080 poster goes to the landscape list.
                            if (poster.getWidth() < poster.getHeight()) {
                                addPortraitPoster(poster);
                            } else {
                                addLandspacePoster(poster);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Poster>>() {
                    // Logs and replaces the loading view with a page that retries on click.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("lwl", "posterlist, onError=" + e.getMessage());
                        loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "加载失败，点击重试", null);
                        loadingLayout.setonRefershListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying repeats the whole request, starting with the loading
                                // view.
                                getData();
                            }
                        });
                    }

                    @Override
                    public void onNext(List<Poster> posterlist) {
                        // Both adapters are first created here, so onActivityResult relies on a
                        // successful load having happened.
                        initData();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the preview changes data. The returned list replaces the
        // list of whichever orientation is selected at that moment and is handed to that adapter.
        if (requestCode == CODE_INTENT_REQUEST_PRIVIEW && resultCode == RESULT_OK) {
            List<Poster> posterList = data.getParcelableArrayListExtra("posters");
            if (isLandspace) {
                postersLandspace = posterList;
                posterLandspaceAdapter.setDatas(postersLandspace);
            } else {
                postersPortrait = posterList;
                posterPortraitAdapter.setDatas(postersPortrait);
            }
        }
    }
}
