/*
 * Closes the ad-placement flow after payment. It reads the goods list and the contract passed in
 * the Intent, then shows a fixed message saying payment succeeded and the ad awaits review. The
 * back button and the title bar's left control are both disabled, so the only way out is the look
 * button. That button opens MainActivity with the throw action and the contract, then finishes
 * this screen.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.statistics.Contract;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ThrowResultActivity extends BaseActivity {

    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rv_throw_result)
    RecyclerView rv_result;

    private ThrowResultAdapter throwResultAdapter;

    /**
     * Read from the goods extra of the starting Intent.
     */
    private List<GoodsMap> goodsList;
    private int successNum;
    private int failNum;

    /**
     * Received from the caller and passed on to MainActivity in throwLook.
     */
    private Contract contract;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_throw_result);
        goodsList = getIntent().getParcelableArrayListExtra("goods");
        contract = getIntent().getParcelableExtra("contract");
        initThrowResult();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Hides the left title-bar control, so the title bar offers no way back.
        titleBar.setLeftHide();
    }

    /**
     * Left empty so the system back button does nothing here; the screen is only left through
     * throwLook.
     */
    @Override
    public void onBackPressed() {

    }

    private void initThrowResult(){
        // The loading layout's empty state serves as the result screen, carrying an image resource
        // URI and the success message.
        loadingLayout.showEmpty("res://com.gardetro.taopingbao/2130903124","成功支付投放,请等待广告审核",null);
    }

    private void initAdapter() {
        throwResultAdapter = new ThrowResultAdapter(this,R.layout.adapter_bdmap_goods,goodsList);
        rv_result.setLayoutManager(new LinearLayoutManager(this));
        rv_result.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(this, 12)));
        rv_result.setHasFixedSize(true);
        rv_result.setAdapter(throwResultAdapter);
    }

    @OnClick(R.id.mrl_throw_result_look)
    public void throwLook(){
        Intent intent = new Intent(this,MainActivity.class);
        // If MainActivity is already in the task, every activity above it is closed; the toAction
        // and contract extras are delivered to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("toAction","throw");
        Bundle bundle = new Bundle();
        bundle.putParcelable("contract",contract);
        intent.putExtras(bundle);
        startActivity(intent);
        // Also finishes this screen in case it was not above MainActivity in the task.
        finish();
    }

    private class ThrowResultAdapter extends BaseAdapter<GoodsMap>{

        private int dp48;

        public ThrowResultAdapter(Context context, int layoutId, List<GoodsMap> datas) {
            super(context, layoutId, datas);
            dp48 = AppUtil.dp2px(context, 48);
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodsMap goodsMap, int position) {
            SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1 = (TextView) holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_11 = (TextView) holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_2 = (TextView) holder.getView(R.id.tv_bdmap_goods_price);
            ViewFlipper vf = (ViewFlipper) holder.getView(R.id.vf_bdmap_goods);
            vf.setVisibility(View.GONE);
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(goodsMap.getFirstCoverImg()), sdv.getController(), dp48, dp48));
            tv_1.setText(goodsMap.getName());
            if (goodsMap.getDevicecount() == null || goodsMap.getDevicecount() <= 1) {
                tv_11.setVisibility(View.GONE);
            }else {
                tv_11.setText(String.valueOf(goodsMap.getDevicecount()));
                tv_11.setVisibility(View.VISIBLE);
            }
            if (goodsMap.getThrowResult()<0){
                tv_2.setTextColor(0xFFFF4D4D);
                tv_2.setText(goodsMap.getError());
            }else {
                tv_2.setTextColor(0xFF39E617);
                tv_2.setText("投放成功");
            }
        }
    }

}
