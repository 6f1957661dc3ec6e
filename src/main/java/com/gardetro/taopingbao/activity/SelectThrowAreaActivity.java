/*
 * Lets the user choose one of four screen areas for a list of goods, shows per-area prices based
 * on the average goods price, and lists the goods that have no room left in the chosen area.
 * onCreate reads the goods from the intent, averages their price, starts with area B and calls
 * updateArea. Each area click rewrites the shared ThrowArea and calls updateArea, which refreshes
 * the price text and the highlight images and splits the goods into goodsThrow and a displayed
 * list of full goods. confirm sends goodsThrow and throwArea to SelectThrowContentActivity, and
 * for the full screen it first fetches poster template URLs from the server.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.poster.ThrowArea;
import com.gardetro.taopingbao.bean.poster.XmlMaterial;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.PosterApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelectThrowAreaActivity extends BaseActivity {

    @Bind(R.id.sdv_selarea_a)
    SimpleDraweeView sdv_area_a;
    @Bind(R.id.sdv_selarea_b)
    SimpleDraweeView sdv_area_b;
    @Bind(R.id.sdv_selarea_c)
    SimpleDraweeView sdv_area_c;
    @Bind(R.id.sdv_selarea_all)
    SimpleDraweeView sdv_area_all;
    @Bind(R.id.tv_selarea_curarea)
    TextView tv_curarea;
    @Bind(R.id.tv_selarea_priceArea)
    TextView tv_priceArea;
    @Bind(R.id.tv_selarea_priceAll)
    TextView tv_priceAll;
    @Bind(R.id.tv_throwArea_numover)
    TextView tv_numover;
    @Bind(R.id.rv_throwArea_numover)
    RecyclerView rv_numover;

    /**
     * The area is identified by equals on these names, and the index order A, B, C, full screen is
     * relied on by updateArea, the click handlers and getCanThrowNum.
     */
    private String[] areas = {"区域A", "区域B", "区域C", "整屏"};
    /**
     * Holds the average price after initPrice, and stays 0 when goods is null or empty.
     */
    private float price;
    private ArrayList<GoodsMap> goods;
    /**
     * Goods that can still be placed in the current area, rebuilt by every updateArea and read by
     * confirm.
     */
    private ArrayList<GoodsMap> goodsThrow;
    private GoodsAdapter goodsAdapter;
    private ThrowArea throwArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_throw_area);

        //商品数据
        goods = this.getIntent().getParcelableArrayListExtra("goods");
        // The adapter must exist before updateArea, because updateNumOverGoods hands its result to
        // goodsAdapter.
        initGoodsAdapter();
        initPrice();

        // updateArea dereferences throwArea, so it has to be set first; these are the same values
        // that areaB passes.
        throwArea = new ThrowArea(areas[1], 540, 960, 1, 270, 480, 0.5f, 0.7f);

        updateArea();
    }

    //初始化商品列表
    private void initGoodsAdapter() {
        goodsAdapter = new GoodsAdapter(this, R.layout.adapter_bdmap_goods, null);
        rv_numover.setLayoutManager(new LinearLayoutManager(this));
        rv_numover.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this, 12), true));
        rv_numover.setHasFixedSize(true);
        rv_numover.setAdapter(goodsAdapter);
        rv_numover.setNestedScrollingEnabled(false);
    }

    //计算平均价
    private void initPrice() {
        // The size check keeps the division away from zero; prices 10 and 20 sum to 30 and give an
        // average of 15.
        if (goods != null && goods.size() != 0) {
            for (GoodsMap good : goods) {
                // The sum builds up in the field itself, so a second call would add onto the
                // average already stored.
                price += good.getPrice();
            }

            price = price / goods.size();
        }
    }

    //更新界面
    private void updateArea() {
        // The A price is twice the average and the full screen four times; with an average of 15
        // this shows 30.00 for A, 15.00 for B/C and 60.00 for the full screen.
        tv_priceArea.setText("A区:¥" + String.format("%.2f", (price * 2)) + "元/(台/天)\nB/C区:¥" + String.format("%.2f", price) + "元/(台/天)");
        tv_priceAll.setText("整屏:¥" + String.format("%.2f", (price * 4)) + "元/(台/天)");

        // The selected area shows its _h image and the others show _n; the name equals at most one
        // entry, so no more than one image is highlighted.
        sdv_area_a.getHierarchy().setPlaceholderImage((throwArea.getName().equals(areas[0])) ? R.mipmap.pic_areaa_h : R.mipmap.pic_areaa_n);
        sdv_area_b.getHierarchy().setPlaceholderImage((throwArea.getName().equals(areas[1])) ? R.mipmap.pic_areab_h : R.mipmap.pic_areab_n);
        sdv_area_c.getHierarchy().setPlaceholderImage((throwArea.getName().equals(areas[2])) ? R.mipmap.pic_areac_h : R.mipmap.pic_areac_n);
        sdv_area_all.getHierarchy().setPlaceholderImage((throwArea.getName().equals(areas[3])) ? R.mipmap.pic_areaall_h : R.mipmap.pic_areaall_n);

        tv_curarea.setText(throwArea.getName());

        updateNumOverGoods();
    }

    @OnClick(R.id.sdv_selarea_a)
    public void areaA() {
        // Tapping the area that is already selected does nothing, so there is no needless refresh.
        if (!throwArea.getName().equals(areas[0])) {
            throwArea.setArea(areas[0], 1080, 790, 2, 540, 400, 1.2f, 2f);
            updateArea();
        }
    }

    @OnClick(R.id.sdv_selarea_b)
    public void areaB() {
        if (!throwArea.getName().equals(areas[1])) {
            // B and C pass identical numbers, so they differ only by name.
            throwArea.setArea(areas[1], 540, 960, 1, 270, 480, 0.5f, 0.7f);
            updateArea();
        }
    }

    @OnClick(R.id.sdv_selarea_c)
    public void areaC() {
        if (!throwArea.getName().equals(areas[2])) {
            throwArea.setArea(areas[2], 540, 960, 1, 270, 480, 0.5f, 0.7f);
            updateArea();
        }
    }

    @OnClick(R.id.sdv_selarea_all)
    public void areaAll() {
        if (!throwArea.getName().equals(areas[3])) {
            throwArea.setArea(areas[3], 1080, 1920, 4, 540, 960, 0.5f, 0.7f);
            updateArea();
        }
    }

    @OnClick(R.id.mrl_selarea_confirm)
    public void confirm() {
        // The list is also empty when no goods came in the intent, which shows the same message.
        if (goodsThrow == null || goodsThrow.size() == 0) {
            ToastUtils.showShort("该区域所选的商品都满幅，请重新选择");
        } else {
            if (throwArea.getName().equals(areas[3])) {
                getXmlMaterial();
            } else {
                // Other areas clear both XML values before leaving, so values from an earlier
                // full-screen request are not carried into the next screen.
                throwArea.setXml("");
                throwArea.setPrexml("");
                toIntent();
            }
        }
    }

    //进入选择投放内容
    private void toIntent() {
        Intent intent = new Intent(this, SelectThrowContentActivity.class);
        // Only the placeable goods are passed on, so goods that are full in this area are left
        // out.
        intent.putParcelableArrayListExtra("goods", goodsThrow);
        Bundle bundle = new Bundle();
        bundle.putParcelable("throwArea", throwArea);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //获取海报模板文件
    private void getXmlMaterial() {
        showLoadingDialog("正在请求");
        subscription = RxService.createApi(PosterApi.class)
                .getXmlMaterials()
                .compose(TransformUtils.all_io())
                .doOnNext(new Action1<List<XmlMaterial>>() {
                    @Override
                    public void call(List<XmlMaterial> materials) {
                        // An empty or null list skips initProgramXml, but onNext still dismisses
                        // the dialog and navigates.
                        if (materials != null && materials.size() != 0) {
                            String topUrl = "", bottomUrl = "";
                            for (XmlMaterial material : materials) {
                                // When several materials match, the later one overwrites the
                                // earlier URL, and a name that is not found leaves its URL at its
                                // initial value.
                                if (material.getMaterialname().contains("顶部（竖）")) {
                                    topUrl = material.getUrl();
                                } else if (material.getMaterialname().contains("底部（竖）")) {
                                    bottomUrl = material.getUrl();
                                }
                            }
                            throwArea.initProgramXml(true, topUrl, bottomUrl);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<XmlMaterial>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed and the error message is shown, with no
                        // navigation.
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(List<XmlMaterial> xmlMaterials) {
                        dismissLoadingDialog();
                        toIntent();
                    }
                });
    }

    //当前区域下商品剩余可投放数量
    private Integer getCanThrowNum(GoodsMap goodsMap) {
        // Returns null when the name matches none of the four areas, and the caller then treats
        // the item as placeable.
        return throwArea.getName().equals(areas[0]) ? goodsMap.getPictureCountA()
                : throwArea.getName().equals(areas[1]) ? goodsMap.getPictureCountB()
                : throwArea.getName().equals(areas[2]) ? goodsMap.getPictureCountC()
                : throwArea.getName().equals(areas[3]) ? goodsMap.getPictureCount() : null;
    }

    //区分可投放商品和已满幅商品
    private void updateNumOverGoods() {
        // Created once and then cleared, because confirm and toIntent read this same list object.
        if (goodsThrow == null) {
            goodsThrow = new ArrayList<>();
        }
        goodsThrow.clear();
        List<GoodsMap> goodsOver = new ArrayList<>();
        // A null goods list is treated as empty.
        for (GoodsMap goodsMap : goods != null ? goods : new ArrayList<GoodsMap>()) {
            Integer num = getCanThrowNum(goodsMap);
            // Only a remaining count of exactly 0 counts as full; checking for null first keeps
            // the unboxing from throwing.
            if (num != null && num == 0) {
                goodsOver.add(goodsMap);
            } else {
                goodsThrow.add(goodsMap);
            }
        }
        // The header is shown only when at least one item is full.
        tv_numover.setVisibility(goodsOver.size() > 0 ? View.VISIBLE : View.GONE);
        // The list shows the full goods, not the placeable ones.
        goodsAdapter.setDatas(goodsOver);
    }

    /**
     * Draws each full item in a shared goods layout and hides the parts it does not use.
     */
    private class GoodsAdapter extends BaseAdapter<GoodsMap> {
        /**
         * 48dp is converted to pixels once and used as the decode size for each item image.
         */
        private int dp48;

        public GoodsAdapter(Context context, int layoutId, List<GoodsMap> datas) {
            super(context, layoutId, datas);
            dp48 = AppUtil.dp2px(context, 48);
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodsMap goodsMap, int position) {
            MaterialRippleLayout itemRipple = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv = holder.getView(R.id.sdv_bdmap_goods);
            TextView tvName = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tvDeviceNum = holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tvPrice = holder.getView(R.id.tv_bdmap_goods_price);
            TextView tvDistance = holder.getView(R.id.tv_bdmap_goods_distance);
            TextView tvTopRight = holder.getView(R.id.tv_bdmap_goods_topright);

            MaterialRippleLayout shareRipple = holder.getView(R.id.mrl_bdmap_goods_share);
            TextView tvShare = holder.getView(R.id.tv_bdmap_goods_share);
            ViewFlipper vf = holder.getView(R.id.vf_bdmap_goods);
            TextView tvThrowed = holder.getView(R.id.tv_bdmap_goods_throwed);
            TextView tv_shelve = holder.getView(R.id.tv_bdmap_goods_shelve);

            CheckBox cbSelect = holder.getView(R.id.cb_bdmap_goods);

            //隐藏翻页视图
            vf.setVisibility(View.GONE);

            //商品图
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(goodsMap.getFirstCoverImg()), sdv.getController(), dp48, dp48));
            //是否下架
            tv_shelve.setVisibility(goodsMap.getUnShelve() == 1 ? View.VISIBLE : View.GONE);
            //商品名称
            tvName.setText(goodsMap.getName());

            //设备数量
            int dcount = 0;
            // A zero or negative device count is shown as 0.
            if (goodsMap.getDevicecount() > 0)
                dcount = goodsMap.getDevicecount();
            tvDeviceNum.setText(String.valueOf(dcount) + "台");
            // The text colour and background switch depending on whether any device is counted.
            tvDeviceNum.setTextColor(ContextCompat.getColor(mContext, dcount > 0 ? R.color.white : R.color.black1));
            tvDeviceNum.setBackgroundResource(dcount > 0 ? R.drawable.bg_gray1_corner2dp : R.drawable.bg_yellow1_corner2dp);
            tvDeviceNum.setVisibility(View.VISIBLE);

            //商品价格
            tvPrice.setText(goodsMap.getState() != null && goodsMap.getState() > 1 ? "合计:￥" + String.format("%.2f", goodsMap.getTotal()) : "￥" + String.format("%.2f", goodsMap.getOrderPrice()) + "元/(台/天)");
            tvPrice.setTextColor(ContextCompat.getColor(mContext, (goodsMap.getState() != null && goodsMap.getState() == 1 ? R.color.black1 : R.color.yellow4)));

            //隐藏距离
            tvDistance.setVisibility(View.GONE);
        }
    }
}
