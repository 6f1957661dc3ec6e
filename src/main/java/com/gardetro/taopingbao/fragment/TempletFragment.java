/*
 * Shows a poster-template screen with a horizontal strip of the newest templates and two vertical
 * lists, one of template types and one of topics. onActivityCreated works out pixel sizes and
 * calls getData. getData fires three API requests, zips their results into fields, caches the type
 * list in the local database, then calls updateData on the main thread to build the three lists
 * and reveal the content. Tapping an item opens a preview or category screen and passes it the
 * tapped data. A failed load shows an empty state whose click retries the whole load, and
 * onDestroyView cancels any load still running.
 */
package com.gardetro.taopingbao.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.HorizontalItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.TempletManagerActivity;
import com.gardetro.taopingbao.activity.TempletPreviewActivity;
import com.gardetro.taopingbao.activity.TempletTypeActivity;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.poster.TempletType;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 海报模板页面
 */
public class TempletFragment extends BaseFragment {
    /**
     * These views are assigned by the generated view binder when the layout is bound, and set back
     * to null by its unbind.
     */
    @Bind(R.id.rv_templet_newest)
    RecyclerView rv_newest;
    @Bind(R.id.rv_poster_templet_type)
    RecyclerView rv_type;
    @Bind(R.id.rv_poster_templet_topic)
    RecyclerView rv_topic;
    @Bind(R.id.sv_poster_templet)
    ScrollView scrollView;
    @Bind(R.id.tv_poster_templet_type)
    TextView tv_type;
    @Bind(R.id.tv_poster_templet_topic)
    TextView tv_topic;
    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    /**
     * The three lists are filled only inside the zip callback in getData, so they stay null until
     * a load succeeds.
     */
    private List<PosterTemplet> templetNewests;//数据资源
    private List<TempletType> typeList;
    private List<TempletType> topicList;
    /**
     * dp95 is the pixel height assumed for one type or topic row, and the code uses it to size
     * those lists by hand.
     */
    private int dp95, dp1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_templet;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Computed before getData, because updateData reads dp95 once the data arrives.
        dp95 = AppUtil.dp2px(getContext(), 95);
        dp1 = AppUtil.dp2px(getContext(), 1);
        getData();
    }

    @Override
    public void onDestroyView() {
        // Cancels a load that is still in flight, so its callbacks cannot touch views that are
        // being released.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * 点击右栏按钮
     */
    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        startActivity(new Intent(getActivity(), TempletManagerActivity.class));
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // All three lists are built before showContent replaces the loading view, so the content
        // appears fully populated.
        initNewestTemplet();
        initTempletTypeAdapter();
        initTempletTopicAdaper();
        loadingLayout.showContent();
    }

    /**
     * 初始化最新模板适配器
     */
    private void initNewestTemplet() {
        // Pixel spacings that are handed to the horizontal item decoration.
        int dp12 = AppUtil.dp2px(getContext(), 12);
        int dp8 = AppUtil.dp2px(getContext(), 8);
        TempletNewestAdapter templetNewestAdapter = new TempletNewestAdapter(getContext(), R.layout.adapter_templet_newest, templetNewests);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_newest.setLayoutManager(linearLayoutManager);
        rv_newest.addItemDecoration(new HorizontalItemDecoration(dp12, dp8, dp8, dp12));
        rv_newest.setAdapter(templetNewestAdapter);
        // The listener attaches to rv_newest, and the position it reports indexes templetNewests.
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener(getContext(), rv_newest);
        recyclerViewClickListener.setOnItemClickListener(newestTempletClickListener);
    }

    /**
     * 最新模板的Item的点击事件监听
     */
    RecyclerViewClickListener.OnItemClickListener newestTempletClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            //点击进入海报预览
            Intent intent = new Intent(getActivity(), TempletPreviewActivity.class);
            // The data is copied into an ArrayList because putParcelableArrayListExtra only takes
            // that type. The preview receives the whole list plus the tapped index, so tapping the
            // third thumbnail sends index 2.
            ArrayList<PosterTemplet> templets = new ArrayList<>(templetNewests);
            intent.putParcelableArrayListExtra("templets", templets);
            intent.putExtra("index", position);
            startActivity(intent);
        }
    };

    /**
     * 最新海报模板适配器
     */
    private class TempletNewestAdapter extends BaseAdapter<PosterTemplet> {
        /**
         * Target image size, in pixels, for the thumbnails that this adapter loads.
         */
        private int dp125, dp70;

        public TempletNewestAdapter(Context context, int layoutId, List<PosterTemplet> datas) {
            super(context, layoutId, datas);
            dp125 = AppUtil.dp2px(context, 125);
            dp70 = AppUtil.dp2px(context, 70);
        }

        @Override
        protected void convert(BaseViewHolder holder, final PosterTemplet posterTemplet, int position) {
            SimpleDraweeView sdv_newest = holder.getView(R.id.sdv_templet_newest);
            // The image URI is the server picture base URL joined to the template's relative path.
            // The helper receives the view's current controller and the 125×70 dp size.
            sdv_newest.setController(FrescoConfig.getDraweeController(Uri.parse(Constants.SERVER_API.SERVER_URL_PICTURE + posterTemplet.getSmalleffectsdrawingurl()),
                    sdv_newest.getController(), dp125, dp70));
        }
    }

    /**
     * 初始化海报模板类型适配器
     */
    private void initTempletTypeAdapter() {
        // When the list is null or empty, the header and the list are both hidden and no adapter
        // is attached.
        if (typeList == null || typeList.size() == 0) {
            //没有数据隐藏图层
            tv_type.setVisibility(View.GONE);
            rv_type.setVisibility(View.GONE);
            return;
        }
        TempletTypeAdapter templetTypeAdapter = new TempletTypeAdapter(getContext(), R.layout.adapter_templet_oftype_item, typeList);
        rv_type.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_type.setHasFixedSize(true);
        rv_type.setAdapter(templetTypeAdapter);
        // Nested scrolling is turned off, so the outer ScrollView does all the scrolling and this
        // list never scrolls by itself.
        rv_type.setNestedScrollingEnabled(false);
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener(getContext(), rv_type);
        recyclerViewClickListener.setOnItemClickListener(templetTypeItemClickListener);
        //手动调整高度
        int rvHeight = dp95 * typeList.size();
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rv_type.getLayoutParams();
        linearLayoutParams.height = rvHeight;
    }

    /**
     * 海报模板分类适配器
     */
    private class TempletTypeAdapter extends BaseAdapter<TempletType> {
        /**
         * The same thumbnail size is used here as in the newest-template adapter.
         */
        private int dp125, dp70;

        public TempletTypeAdapter(Context context, int layoutId, List<TempletType> datas) {
            super(context, layoutId, datas);
            dp125 = AppUtil.dp2px(context, 125);
            dp70 = AppUtil.dp2px(context, 70);
        }

        @Override
        protected void convert(BaseViewHolder holder, final TempletType templetType, int position) {
            //获取各个控件
            SimpleDraweeView sdv_typeImage = holder.getView(R.id.sdv_templet_type);
            TextView tv_new = holder.getView(R.id.tv_templet_type);
            TextView tv_templetTypeName = holder.getView(R.id.tv_templet_type_name);
            TextView tv_templetTypeAddNum = holder.getView(R.id.tv_templet_type_addnum);
            TextView tv_templetTypeNum = holder.getView(R.id.tv_templet_type_total);
            ViewFlipper viewFlipper = holder.getView(R.id.vf_templet_type);
            //设置数据
            sdv_typeImage.setController(FrescoConfig.getDraweeController(Uri.parse(Constants.SERVER_API.SERVER_URL_PICTURE + templetType.getSmalleffectsdrawingurl()),
                    sdv_typeImage.getController(), dp125, dp70));
            tv_templetTypeName.setText(templetType.getName());
            // The total is an int, so it is converted to a string before being set as text.
            tv_templetTypeNum.setText(String.valueOf(templetType.getSumtotal()));
            // The count is a nullable Integer, so null is checked before the comparison. The badge
            // and flipper appear only for a positive count; 5 shows "新增5个", while null or 0 hides
            // both. The else branch matters because a recycled row may still show them from an
            // earlier item.
            Integer newNUM = templetType.getThreedaynumber();
            if (newNUM != null && newNUM > 0) {
                tv_new.setVisibility(View.VISIBLE);
                tv_templetTypeAddNum.setText("新增" + newNUM + "个");
                viewFlipper.setVisibility(View.VISIBLE);
            } else {
                tv_new.setVisibility(View.GONE);
                viewFlipper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the tapped TempletType and the field name postertypeid to the category screen. The
     * topic listener below differs only in sending posterthemeid and in reading topicList.
     */
    private RecyclerViewClickListener.OnItemClickListener templetTypeItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            Intent intent = new Intent(getActivity(), TempletTypeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("templetType", typeList.get(position));
            intent.putExtras(bundle);
            intent.putExtra("field", "postertypeid");
            startActivity(intent);
        }
    };

    /**
     * 初始化海报模板专题适配器
     */
    private void initTempletTopicAdaper() {
        if (topicList == null || topicList.size() == 0) {
            //数据无则隐藏父图层
            tv_topic.setVisibility(View.GONE);
            rv_topic.setVisibility(View.GONE);
            return;
        }
        // Topics are TempletType objects too, so they reuse the type adapter and its row layout.
        TempletTypeAdapter templetTopicAdapter = new TempletTypeAdapter(getContext(), R.layout.adapter_templet_oftype_item, topicList);
        rv_topic.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_topic.setHasFixedSize(true);
        rv_topic.setAdapter(templetTopicAdapter);
        rv_topic.setNestedScrollingEnabled(false);
        RecyclerViewClickListener recyclerViewClickListener = new RecyclerViewClickListener(getContext(), rv_topic);
        recyclerViewClickListener.setOnItemClickListener(templetTopicItemClickListener);
        //手动调整高度
        int rvHeight = dp95 * topicList.size();
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rv_topic.getLayoutParams();
        linearLayoutParams.height = rvHeight;
    }

    private RecyclerViewClickListener.OnItemClickListener templetTopicItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            Intent intent = new Intent(getActivity(), TempletTypeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("templetType", topicList.get(position));
            intent.putExtras(bundle);
            intent.putExtra("field", "posterthemeid");
            startActivity(intent);
        }
    };

    /**
     * 获取数据
     */
    private void getData() {
        // Loading stays visible until onNext calls showContent through updateData, or onError
        // calls showEmpty.
        loadingLayout.showLoading();
        // Each of the three requests is composed with TransformUtils.all_io before they are
        // combined below.
        Observable<List<PosterTemplet>> newTempletObservable = RxService.createApi(PosterApi.class).getPosterTemplet("1", "10", "1").compose(TransformUtils.all_io());
        Observable<List<TempletType>> typeTempletObservable = RxService.createApi(PosterApi.class).getPosterTempletType().compose(TransformUtils.all_io());
        Observable<List<TempletType>> topicTempletObservable = RxService.createApi(PosterApi.class).getPosterTempletTopic().compose(TransformUtils.all_io());
        //将三个Observable结合
        subscription = Observable.zip(newTempletObservable, typeTempletObservable, topicTempletObservable, new Func3<List<PosterTemplet>, List<TempletType>, List<TempletType>, Boolean>() {
            @Override
            public Boolean call(List<PosterTemplet> posterTemplets, List<TempletType> templetTypes, List<TempletType> templetTypes2) {
                //装在数据
                templetNewests = posterTemplets;
                typeList = templetTypes;
                topicList = templetTypes2;
                return true;
            }
        }).doOnNext(new Action1<Boolean>() {//缓存海报模板分类信息
            @Override
            public void call(Boolean aBoolean) {
                if (typeList != null) {
                    GreenDaoManager.getInstance().getDaoSession().getTempletTypeDao().insertOrReplaceInTx(typeList);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                updateData();
            }

            @Override
            public void onError(Throwable e) {
                loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "加载失败，点击重试", null);
                loadingLayout.setonRefershListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry restarts all three requests, not only the one that failed, and
                        // replaces the stored subscription.
                        getData();
                    }
                });
            }
        });
    }
}
