/*
 * Lets the user pick which purchased goods to place, then hands the picks to
 * SelectThrowAreaActivity. onCreate reads the poster, the file path and the already-placed id
 * string from the intent, then getBuyGoodsList loads the list, drops unshelved items and sorts it
 * before building the selection state and adapter on the main thread. Each tap flips an entry in
 * selectedArray and adjusts selectedNum, and confirm uses both to collect the chosen goods.
 * selectedArray indexes are positions in goods, so goods must not change after initSelectedArray
 * runs.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelectThrowGoodsActivity extends BaseActivity {
    @Bind(R.id.rv_select_throw_goods) RecyclerView rv_goods;
    @Bind(R.id.loadingLayout)LoadingLayout loadingLayout;
    @Bind(R.id.tv_select_goods_confirm)TextView tv_confirm;
    @Bind(R.id.mrl_select_goods_confirm)MaterialRippleLayout mrl_confirm;

    private GoodsAdapter goodsAdapter;
    /**
     * Maps a list position to its checked state; rebuilt on each successful load, so keys only
     * match the current goods list.
     */
    private SparseBooleanArray selectedArray;
    private List<GoodsMap> goods;
    /**
     * Number of true entries in selectedArray, kept in step by initSelectedArray and every tap, so
     * confirm can test for an empty selection without scanning.
     */
    private int selectedNum;
    private Poster poster;
    private String filePath;
    /**
     * The surrounding commas let a plain contains check on ",id," match whole ids only, so id 1 is
     * not found inside ",12,".
     */
    private String ids;//已在投放中的商品id，如",1,2,"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_throw_goods);

        poster = getIntent().getParcelableExtra("poster");
        filePath = getIntent().getStringExtra("filePath");
        ids = getIntent().getStringExtra("ids");

        // goods, selectedArray and the adapter stay null until the request's onNext runs.
        getBuyGoodsList();
    }

    /**
     * Needs goods non-null; for ids ",3,7," and goods with ids 7, 5, 3 the array becomes true,
     * false, true and selectedNum 2.
     */
    private void initSelectedArray(){
        selectedArray = new SparseBooleanArray();
        selectedNum = 0;
        for (int i = 0; i < goods.size(); i++) {
            // The goods the caller already throws to start checked.
            selectedArray.put(i, ids != null && ids.contains("," + goods.get(i).getId() + ","));
            if (selectedArray.get(i)) selectedNum++;
        }
    }

    private void initGoodsAdapter(){
        // The adapter gets the goods list itself, so its row positions line up with the
        // selectedArray keys.
        goodsAdapter = new GoodsAdapter(this,R.layout.adapter_bdmap_goods,goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        rv_goods.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this,12)));
        rv_goods.setHasFixedSize(true);
        rv_goods.setAdapter(goodsAdapter);
        // Taps are reported by adapter position to onItemClickListener.
        new RecyclerViewClickListener(this,rv_goods).setOnItemClickListener(onItemClickListener);
    }

    private void getBuyGoodsList(){
        // The loading view stays until onNext or onError replaces it.
        loadingLayout.showLoading();
        RxService.createApi(GoodsApi.class).getBuyGoodsList()
                .compose(TransformUtils.<List<GoodsMap>>all_io())
                .doOnNext(new Action1<List<GoodsMap>>() {
                    @Override
                    public void call(List<GoodsMap> goodsMaps) {
                        goods = goodsMaps;

                        if (goods!=null&&goods.size()!=0){
                            //删除下架商品
                            for (int i = goods.size()-1; i >=0; i--) {
                                if (goods.get(i).getUnShelve()==1) {
                                    goods.remove(i);
                                }
                            }

                            //对商品进行排序（按商品图片数量降序排列）
                            Collections.sort(goods, new Comparator<GoodsMap>() {
                                @Override
                                public int compare(GoodsMap o1, GoodsMap o2) {
                                    return o2.getPictureCount()- o1.getPictureCount();
                                }
                            });
                        }


                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GoodsMap>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A toast is shown and the loading view is replaced by the empty state.
                        ToastUtils.showShort(e.getMessage());
                        // Unlike the success branch, mrl_confirm is not made visible here.
                        loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n,
                                "加载失败", null);
                    }

                    @Override
                    public void onNext(List<GoodsMap> goodsMaps) {
                        // Tests the filtered list, so a response made only of unshelved goods
                        // shows the no-goods state.
                        if (goods!=null&&goods.size()>0){
                            initSelectedArray();
                            initGoodsAdapter();
                            loadingLayout.showContent();
                            // The confirm ripple is set visible only after selectedArray and the
                            // adapter exist.
                            mrl_confirm.setVisibility(View.VISIBLE);
                        }else{
                            //没有商品
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n,
                                    "没有商品,赶快去共享吧", null);
                        }
                    }
                });

    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        finish();
    }

    @OnClick(R.id.mrl_select_goods_confirm)
    public void confirm(){
        // Without this guard an empty list would be sent on to the area screen.
        if (selectedNum==0){
            ToastUtils.showShort("请选择商品");
            return;
        }

        // Collects positions in list order, so the chosen goods keep the picture-count order.
        ArrayList<GoodsMap> goodsMaps = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            if (selectedArray.get(i)){
                goodsMaps.add(goods.get(i));
            }
        }

        Intent intent = new Intent(this,SelectThrowAreaActivity.class);
        intent.putParcelableArrayListExtra("goods",goodsMaps);

        Bundle bundle = new Bundle();
        // The poster takes precedence: when both extras were given only the poster is forwarded,
        // and when neither was given the bundle stays empty.
        if (poster!=null) {
            bundle.putParcelable("poster",poster);
            //传递海报路径  海报可以没有
        }else if(filePath!=null){
            bundle.putString("filePath",filePath);
        }
        intent.putExtras(bundle);
        // This screen is not finished, so going back returns to it with the current selection
        // intact.
        startActivity(intent);
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // SparseBooleanArray.get returns false for a missing key; position 3 unchecked with
            // selectedNum 2 becomes checked with 3, and a second tap brings it back to 2.
            selectedArray.put(position,!selectedArray.get(position));
            selectedNum = selectedArray.get(position)?selectedNum+1:selectedNum-1;
            // Rebinding only this row refreshes its checkbox from selectedArray in convert.
            goodsAdapter.notifyItemChanged(position);
        }
    };

    private class GoodsAdapter extends BaseAdapter<GoodsMap> {
        /**
         * 48dp in pixels, computed once and used as the decode size for every cover image.
         */
        private int dp48;

        public GoodsAdapter(Context context, int layoutId, List<GoodsMap> datas) {
            super(context, layoutId, datas);
            dp48 = AppUtil.dp2px(context,48);
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodsMap item, int position) {
            MaterialRippleLayout view = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv =  holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1 = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_11 = holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_2 = holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_3 = holder.getView(R.id.tv_bdmap_goods_distance);
            ViewFlipper vf = holder.getView(R.id.vf_bdmap_goods);
            CheckBox checkBox = holder.getView(R.id.cb_bdmap_goods);

            // Reuses the view's current controller so a recycled row swaps its image request.
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(item.getFirstCoverImg()), sdv.getController(),
                    dp48, dp48));
            tv_1.setText(item.getName());
            // Null-safe; the device count shows only above 1, so 3 shows "3" while 1 or null hides
            // the label.
            if (item.getDevicecount() != null && item.getDevicecount() > 1) {
                tv_11.setText(String.valueOf(item.getDevicecount()));
                tv_11.setVisibility(View.VISIBLE);
            } else {
                tv_11.setVisibility(View.GONE);
            }
            // The price gets two decimals, so 12.5 is shown as "￥12.50元/(台/天)".
            tv_2.setText("￥" + String.format("%.2f",item.getOrderPrice()) + "元/(台/天)");
            tv_2.setTextColor(ContextCompat.getColor(mContext,R.color.black1));
            tv_1.setTextColor(ContextCompat.getColor(mContext,R.color.black1));
            tv_3.setVisibility(View.GONE);
            vf.setDisplayedChild(2);
            checkBox.setVisibility(View.VISIBLE);
            // The check state is set on every bind, so a recycled row never keeps the previous
            // row's state.
            checkBox.setChecked(selectedArray.get(position));
        }
    }

}
