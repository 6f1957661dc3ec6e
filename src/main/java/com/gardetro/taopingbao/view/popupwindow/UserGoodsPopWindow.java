/*
 * Shows a full-screen popup for one user, with their avatar and display name, an optional line for
 * the marked location, and a list of that user's goods loaded from GoodsApi. setUser drives
 * everything: it fills the header, sets the location line from the shared Constants fields, and
 * starts the request whose result becomes the goods list and a new GoodsAdapter. Each row is drawn
 * according to its state value (null counts as 0), opens GoodsDetailActivity when tapped, and
 * sends its action button to the registered listener. shareSuccess later sets one row's state to 1
 * and redraws that row.
 */
package com.gardetro.taopingbao.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.RecycleViewDivider;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.GoodsDetailActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Subscriber;

public class UserGoodsPopWindow extends PopupWindow implements View.OnClickListener {

    private RelativeLayout rl_root;

    private LinearLayout ll_usergoods;

    private SimpleDraweeView sdv_usericon, sdv_phone;

    private TextView tv_username, tv_searchName;

    private LoadingLayout loadingLayout;

    private RecyclerView rv_goods;

    private Activity activity;

    private User user;

    /**
     * 24dp converted to pixels in initUserView, then used as both the width and the height for
     * decoding the avatar.
     */
    private int dp24;

    /**
     * The list from the last successful onNext, which the adapter also holds; it stays null until
     * the first request succeeds. shareSuccess changes an element of this list directly.
     */
    private List<GoodsMap> goods;

    private GoodsAdapter goodsAdapter;

    /**
     * Optional; while it is null, tapping a row's action button does nothing.
     */
    private UserGoodsPopWindowListener userGoodsPopWindowListener;

    public UserGoodsPopWindow(Activity context) {
        super();
        this.activity = context;
        // Inflating with a null parent uses the layout's root as it stands; every child view is
        // looked up once, here.
        View conentView = LayoutInflater.from(context).inflate(R.layout.popwindow_usergoods, null);
        rl_root = conentView.findViewById(R.id.rl_popwindow_usergoods);
        ll_usergoods = conentView.findViewById(R.id.ll_popwindow_usergoods);
        sdv_usericon = conentView.findViewById(R.id.sdv_popwindow_usergoods_usericon);
        sdv_phone = conentView.findViewById(R.id.sdv_popwindow_usergoods_phone);
        tv_username = conentView.findViewById(R.id.tv_popwindow_usergoods_username);
        tv_searchName = conentView.findViewById(R.id.tv_popwindow_usergoods_searchName);
        loadingLayout = conentView.findViewById(R.id.loadingLayout);
        rv_goods = conentView.findViewById(R.id.rv_popwindow_usergoods);

        rl_root.setOnClickListener(this);
        // The inner panel's own listener makes it clickable, so taps inside it stop there instead
        // of falling through to rl_root, which would dismiss the window.
        ll_usergoods.setOnClickListener(this);
        sdv_phone.setOnClickListener(this);
        //设置PopupWindow的View
        this.setContentView(conentView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow是否能响应外部点击事件
        this.setFocusable(true);

    }

    /**
     * Must be called before the window is used, because initUserView, getGoodsList and the phone
     * click all read user. Calling it again reloads the list and replaces the adapter.
     */
    public void setUser(User user) {
        this.user = user;
        initUserView();
        initSearchName();
        getGoodsList();
    }

    /**
     * position indexes goods as delivered by the last onNext. With state 1, convert shows the
     * first button label with the blue background, the order price and the picture count.
     */
    public void shareSuccess(int position) {
        goods.get(position).setState(1);
        goodsAdapter.notifyItemChanged(position);
    }

    private void initUserView() {
        dp24 = AppUtil.dp2px(activity, 24);
        // A user without a head image URL gets the bundled resource URI instead.
        String icon = user.getHeadimgurl() != null ? user.getHeadimgurl() : "res://com.gardetro.taopingbao/2130903072";
        sdv_usericon.setController(FrescoConfig.getDraweeController(Uri.parse(icon), sdv_usericon.getController(), dp24, dp24));
        tv_username.setText(user.showName());
    }

    private void initSearchName() {
        // The location line appears only when both the marked coordinates and their name are set;
        // otherwise it is removed from the layout.
        if (Constants.searchll != null && Constants.searchName != null) {
            tv_searchName.setText("当前标记地点:" + Constants.searchName);
            tv_searchName.setVisibility(View.VISIBLE);
        } else {
            tv_searchName.setVisibility(View.GONE);
        }
    }

    /**
     * The first call also sets the layout manager, the 1px divider and the fixed size. Later calls
     * only attach a new adapter over the new list, so the dividers are not added twice.
     */
    private void initGoodsAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter(activity, R.layout.adapter_bdmap_goods, goods);
            rv_goods.setLayoutManager(new LinearLayoutManager(activity));
            rv_goods.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(activity, R.color.divide2)));
            rv_goods.setHasFixedSize(true);
            rv_goods.setAdapter(goodsAdapter);
        } else {
            goodsAdapter = new GoodsAdapter(activity, R.layout.adapter_bdmap_goods, goods);
            rv_goods.setAdapter(goodsAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on ll_usergoods match neither branch and are ignored.
        if (v.getId() == R.id.rl_popwindow_usergoods) {
            dismiss();
        } else if (v.getId() == R.id.sdv_popwindow_usergoods_phone) {
            AppUtil.toTelViewNoCall(activity, user.getPhone());
        }
    }

    /**
     * The loading view is replaced in onNext, and on error after a toast.
     */
    private void getGoodsList() {
        loadingLayout.showLoading();
        // The request is keyed by the user's id, sent as a string.
        RxService.createApi(GoodsApi.class).getUserGoodsList(String.valueOf(user.getId())).compose(TransformUtils.defaultSchedulers()).subscribe(new Subscriber<List<GoodsMap>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, goods and the adapter are left unchanged, so the list shows its
                // earlier rows, or none on the first load.
                ToastUtils.showShort(e.getMessage());
                loadingLayout.showContent();
            }

            @Override
            public void onNext(List<GoodsMap> goodsMaps) {
                // The new list replaces the old reference before the adapter is rebuilt, so the
                // adapter and shareSuccess share the same list.
                goods = goodsMaps;
                initGoodsAdapter();
                loadingLayout.showContent();
            }
        });
    }

    public void setUserGoodsPopWindowListener(UserGoodsPopWindowListener userGoodsPopWindowListener) {
        this.userGoodsPopWindowListener = userGoodsPopWindowListener;
    }

    public interface UserGoodsPopWindowListener {
        void onShareOrThrow(int position, GoodsMap goodsMap);
    }

    /**
     * Binds each GoodsMap in one of three display modes chosen by its state: 0 (or null), 1, or
     * above 1.
     */
    private class GoodsAdapter extends BaseAdapter<GoodsMap> {

        private int dp48;

        private int dp12;

        public GoodsAdapter(Context mContext, int itemLayoutId, List<GoodsMap> dataList) {
            super(mContext, itemLayoutId, dataList);
            // dp48 is the decode size of the cover image; dp12 is the flipper's bottom margin in
            // state 0.
            dp48 = AppUtil.dp2px(mContext, 48);
            dp12 = AppUtil.dp2px(mContext, 12);
        }

        @Override
        protected void convert(BaseViewHolder holder, final GoodsMap goodsMap, final int position) {
            MaterialRippleLayout mrl_item = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv = holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1 = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_11 = holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_2 = holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_3 = holder.getView(R.id.tv_bdmap_goods_distance);
            TextView tv_12 = holder.getView(R.id.tv_bdmap_goods_topright);
            MaterialRippleLayout mrl_btn = holder.getView(R.id.mrl_bdmap_goods_share);
            TextView tv_btn = holder.getView(R.id.tv_bdmap_goods_share);
            ViewFlipper vf = holder.getView(R.id.vf_bdmap_goods);
            TextView view1 = holder.getView(R.id.tv_bdmap_goods_throwed);

            // Rows are recycled, so each property set in one branch below is reset in the other
            // branch.
            mrl_item.setBackgroundResource(R.color.white);
            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(goodsMap.getFirstCoverImg()), sdv.getController(), dp48, dp48));

            tv_1.setText(goodsMap.getName());

            // The device count badge appears only for more than one device; a null count hides it.
            if (goodsMap.getDevicecount() != null && goodsMap.getDevicecount() > 1) {
                tv_11.setText(String.valueOf(goodsMap.getDevicecount()));
                tv_11.setVisibility(View.VISIBLE);
            } else {
                tv_11.setVisibility(View.GONE);
            }

            // Any state above 0 gets the first label and the blue background; null or 0 gets the
            // second label and the yellow background.
            tv_btn.setText(goodsMap.getState() != null && goodsMap.getState() > 0 ? "投放" : "选取");
            mrl_btn.setBackgroundResource(goodsMap.getState() != null && goodsMap.getState() > 0 ? R.drawable.bg_blue2_corner2dp : R.drawable.bg_yellow1_corner2dp);
            int state = goodsMap.getState() != null ? goodsMap.getState() : 0;

            // State above 1 shows the total, e.g. total 30 gives "合计:￥30.00". State 0 uses the
            // price and state 1 the order price, e.g. 1.5 gives "￥1.50元/(台/天)". Only state 1 is
            // drawn in black.
            tv_2.setText(state > 1 ? "合计:￥" + String.format("%.2f", goodsMap.getTotal()) : "￥" + String.format("%.2f", state == 0 ? goodsMap.getPrice() : goodsMap.getOrderPrice()) + "元/(台/天)");
            tv_2.setTextColor(ContextCompat.getColor(mContext, state == 1 ? R.color.black1 : R.color.yellow4));

            // State 0 shows the original price. State 1 shows "已满幅" for a picture count of 0, or
            // e.g. "可投3幅" for a count of 3. States above 1 show the play count, e.g. "已播7次".
            String text3 = state == 0 ? "￥" + String.format("%.2f", goodsMap.getOriginalPrice()) : (state == 1 ? (goodsMap.getPictureCount() == 0 ? "已满幅" : ("可投" + goodsMap.getPictureCount() + "幅")) : "已播" + goodsMap.getPlaycount() + "次");
            // The flag is cleared with & ~ so that a recycled view does not keep the strikethrough
            // from a state-0 row.
            tv_3.setPaintFlags(state == 0 ? tv_3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : tv_3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tv_3.setText(text3);
            tv_3.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams paramsVF = (RelativeLayout.LayoutParams) vf.getLayoutParams();
            // The distance is shown only for state 0 and only when a point is known, with the
            // searched point taken before the user's own. In that case the flipper is pinned to
            // the bottom with a 12dp margin; otherwise passing 0 removes the rule.
            if (state == 0 && (Constants.searchll != null || Constants.myll != null)) {
                tv_12.setText(goodsMap.getDistance(Constants.searchll != null ? Constants.searchll : Constants.myll));
                tv_12.setVisibility(View.VISIBLE);
                paramsVF.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsVF.bottomMargin = dp12;
            } else {
                tv_12.setVisibility(View.GONE);
                paramsVF.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                paramsVF.bottomMargin = 0;
            }

            // The flipper is hidden for every state above 0.
            if (state > 0) {
                vf.setVisibility(View.GONE);
            } else {
                vf.setVisibility(View.VISIBLE);
            }

            mrl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole item goes to the detail screen as a Parcelable extra under the key
                    // "goods".
                    bundle.putParcelable("goods", goodsMap);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            mrl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is sent along with the item.
                    if (userGoodsPopWindowListener != null) {
                        userGoodsPopWindowListener.onShareOrThrow(position, goodsMap);
                    }
                }
            });
        }
    }

}
