/*
 * Shows the user's bought goods as a checkable list, keeps the count of selected goods, and lets
 * the user delete the selection or pass it on to the area-selection screen. getData fetches the
 * goods through GoodsController, recounts selectedNum from goodsSelectedIdMap, refreshes the
 * adapter, and then redraws the bottom bar and the title delete button through updateViewStatus.
 * Tapping a goods row that has devices toggles its entry in the map. GoodsRxbus events, including
 * ones this fragment posts after a share or delete, update the selection and new-goods maps and
 * reload through getData. onActivityCreated creates both maps, so it must run before initData,
 * getData or any event arrives.
 */
package com.gardetro.taopingbao.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.views.decoration.HorizontalItemDecoration;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.GoodsDetailActivity;
import com.gardetro.taopingbao.activity.SelectThrowAreaActivity;
import com.gardetro.taopingbao.activity.SelectThrowContentActivity;
import com.gardetro.taopingbao.bean.goods.GoodsRxbus;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.controller.GoodsController;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.popupwindow.UserGoodsPopWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 投放片
 */
public class ThrowFragment extends BaseFragment {

    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    @Bind(R.id.rv_throw_goods)
    RecyclerView rv_goods;

    @Bind(R.id.rv_throw_users)
    RecyclerView rv_users;

    @Bind(R.id.mrl_throw_nextstep)
    MaterialRippleLayout mrl_next;

    //已选商品ID
    private Map<Long, Boolean> goodsSelectedIdMap;
    /**
     * Holds ids announced by status-1 events until a status-4 event removes them, and the main
     * activity's new-goods dot stays on while the map is non-empty. initData clears it.
     */
    private Map<Long, Boolean> newGoodsIdMap;
    @Bind(R.id.ll_throw_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.tv_throw_seltips)
    TextView tv_seltips;
    @Bind(R.id.tv_throw_selnums)
    TextView tv_selnums;
    @Bind(R.id.tv_throw_nextstep)
    TextView tv_next;
    private GoodsAdapter goodsAdapter;
    private UserAdapter userAdapter;
    private List<GoodsMap> goods;
    private List<User> users;

    /**
     * Counts goods whose map value is true and whose device count is at least 1. initSelectedNum
     * recomputes it after a load, and each row tap moves it by one.
     */
    private int selectedNum;
    private UserGoodsPopWindow userGoodsPopupWindow;

    private boolean isUserShare = false;
    /**
     * True until the first successful load, so only the first load shows the full-screen loading
     * and error states.
     */
    private boolean isFirst;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_throw;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedNum = 0;
        goodsSelectedIdMap = new HashMap<>();
        newGoodsIdMap = new HashMap<>();
        isFirst = true;
        // The subscription is made here, after both maps exist, because the handler writes to
        // them.
        subscribeEvent(GoodsRxbus.class, throwOnRxBusEvent);
    }

    public void initData() {
        newGoodsIdMap.clear();
        getData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        // The list is built from the currently loaded goods with the same three-part test as
        // nextStep and initSelectedNum, so the deleted ids match the displayed count.
        showConfirmDialog("删除点位", "确定删除已选点位吗", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder sb = new StringBuilder();
                for (GoodsMap goodsMap : goods) {
                    if (goodsMap.getDevicecount() >= 1 && goodsSelectedIdMap.containsKey(goodsMap.getId()) && goodsSelectedIdMap.get(goodsMap.getId())) {
                        sb.append("," + goodsMap.getId());
                    }
                }
                // Each id is appended with a leading comma, and substring(1) drops the first one.
                // For example, ids 7 and 9 give ",7,9", which becomes "7,9".
                delGoods(sb.substring(1));
            }
        }, null);
    }

    private void updateViewStatus() {
        // With selectedNum 0, the count badge is hidden, the next-step button turns gray and is
        // disabled, and the title delete button is hidden. With 3, the badge shows 3 and the title
        // reads "删除(3)".
        tv_seltips.setText(selectedNum > 0 ? "已选择点位" : "请选择点位");
        tv_selnums.setVisibility(selectedNum > 0 ? View.VISIBLE : View.GONE);
        if (selectedNum > 0) {
            tv_selnums.setText(String.valueOf(selectedNum));
        }
        mrl_next.setRippleBackground(ContextCompat.getColor(getContext(), selectedNum > 0 ? R.color.yellow1 : R.color.gray1));
        tv_next.setTextColor(ContextCompat.getColor(getContext(), selectedNum > 0 ? R.color.black1 : R.color.titleBarRightTextColor));
        mrl_next.setEnabled(selectedNum > 0);

        titleBar.setRightVisibility(selectedNum > 0 ? View.VISIBLE : View.GONE);
        if (selectedNum > 0) {
            titleBar.setTitleRight("删除(" + selectedNum + ")");
        }
    }

    @OnClick(R.id.mrl_throw_nextstep)
    public void nextStep() {
        // The button is disabled at zero by updateViewStatus, so this toast covers a click
        // arriving before that state is applied.
        if (selectedNum == 0) {
            ToastUtils.showShort("请选择点位");
        } else {
            ArrayList<GoodsMap> selectedGoods = new ArrayList<>();
            for (GoodsMap goodsMap : goods) {
                // Goods with no devices are left out even if their map value is true, because the
                // count shown to the user excludes them.
                if (goodsMap.getDevicecount() >= 1 && goodsSelectedIdMap.containsKey(goodsMap.getId()) && goodsSelectedIdMap.get(goodsMap.getId())) {
                    selectedGoods.add(goodsMap);
                }
            }
            Intent intent = new Intent(getContext(), SelectThrowAreaActivity.class);
            // The selected goods are passed as a parcelable list under the key "goods".
            intent.putParcelableArrayListExtra("goods", selectedGoods);
            startActivity(intent);
        }
    }


    /**
     * A false map value or a device count below 1 keeps a goods out of the count. Stale ids left
     * in the map from goods no longer loaded are ignored, since only the loaded list is walked.
     */
    private void initSelectedNum() {
        selectedNum = 0;
        for (GoodsMap goodsMap : goods) {
            if (goodsMap.getDevicecount() >= 1 && goodsSelectedIdMap.containsKey(goodsMap.getId()) && goodsSelectedIdMap.get(goodsMap.getId())) {
                selectedNum++;
            }
        }
    }

    private void initGoodsAdapter() {
        // The layout manager and decoration are set up only when the adapter is first created.
        // Adding the decoration again on each reload would stack the spacing, so later loads only
        // swap the data.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter(getContext(), R.layout.adapter_bdmap_goods, goods);
            rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_goods.addItemDecoration(new SameSpacesItemDecoration(AppUtil.dp2px(getContext(), 12)));
            rv_goods.setHasFixedSize(true);
            rv_goods.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setDatas(goods);
        }
    }


    private void initUserAdapter() {
        // Same pattern as the goods list: configure once, then replace the data. The click
        // listener is also attached only once.
        if (userAdapter == null) {
            userAdapter = new UserAdapter(getContext(), R.layout.adapter_throw_user, users);
            rv_users.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv_users.addItemDecoration(new HorizontalItemDecoration(AppUtil.dp2px(getContext(), 12)));
            rv_users.setHasFixedSize(true);
            rv_users.setAdapter(userAdapter);
            new RecyclerViewClickListener(getContext(), rv_users).setOnItemClickListener(onItemClickListener);
        } else {
            userAdapter.setDatas(users);
        }
    }


    private class GoodsAdapter extends BaseAdapter<GoodsMap> {

        /**
         * The image target size in pixels, computed once per adapter and passed to the image
         * controller for each row.
         */
        private int dp48;

        public GoodsAdapter(Context context, int layoutId, List<GoodsMap> datas) {
            super(context, layoutId, datas);
            dp48 = AppUtil.dp2px(context, 48);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final GoodsMap goodsMap, final int position) {
            MaterialRippleLayout mrl_item = holder.getView(R.id.mrl_bdmap_goods_item);
            SimpleDraweeView sdv = holder.getView(R.id.sdv_bdmap_goods);
            TextView tv_1 = holder.getView(R.id.tv_bdmap_goods_name);
            TextView tv_11 = holder.getView(R.id.tv_bdmap_goods_dnum);
            TextView tv_2 = holder.getView(R.id.tv_bdmap_goods_price);
            TextView tv_3 = holder.getView(R.id.tv_bdmap_goods_distance);
            TextView tv_topright = holder.getView(R.id.tv_bdmap_goods_topright);
            MaterialRippleLayout mrl_share = holder.getView(R.id.mrl_bdmap_goods_share);
            TextView tv_share = holder.getView(R.id.tv_bdmap_goods_share);
            ViewFlipper vf = holder.getView(R.id.vf_bdmap_goods);
            TextView tv_throwed = holder.getView(R.id.tv_bdmap_goods_throwed);
            TextView tv_shelve = holder.getView(R.id.tv_bdmap_goods_shelve);
            CheckBox checkBox = holder.getView(R.id.cb_bdmap_goods);

            sdv.setController(FrescoConfig.getDraweeController(Uri.parse(goodsMap.getFirstCoverImg()), sdv.getController(), dp48, dp48));
            tv_shelve.setVisibility(goodsMap.getUnShelve() == 1 ? View.VISIBLE : View.GONE);
            tv_1.setText(goodsMap.getName());
            // Negative device counts are clamped to 0. A row is selectable and shows its checkbox
            // only when the clamped count is positive.
            int dcount = goodsMap.getDevicecount() > 0 ? goodsMap.getDevicecount() : 0;
            tv_11.setText(String.valueOf(dcount) + "台");
            // A positive count is drawn white on gray and zero is drawn black on yellow.
            tv_11.setTextColor(ContextCompat.getColor(mContext, dcount > 0 ? R.color.white : R.color.black1));
            tv_11.setBackgroundResource(dcount > 0 ? R.drawable.bg_gray1_corner2dp : R.drawable.bg_yellow1_corner2dp);
            tv_11.setVisibility(View.VISIBLE);
            // State above 1 shows the total to two decimals, so a total of 12.5 gives "合计:￥12.50".
            // A null state or a state of 0 or 1 shows the per-device daily order price instead.
            // Only state exactly 1 gets the black text color.
            tv_2.setText(goodsMap.getState() != null && goodsMap.getState() > 1 ? "合计:￥" + String.format("%.2f", goodsMap.getTotal()) : "￥" + String.format("%.2f", goodsMap.getOrderPrice()) + "元/(台/天)");
            tv_2.setTextColor(ContextCompat.getColor(mContext, goodsMap.getState() != null && goodsMap.getState() == 1 ? R.color.black1 : R.color.yellow4));
            tv_3.setVisibility(View.GONE);
            if (dcount > 0) {
                vf.setVisibility(View.VISIBLE);
                // The flipper shows its third child. The checkbox is set from the map on every
                // bind, so recycled rows never keep another goods' check state.
                vf.setDisplayedChild(2);
                checkBox.setChecked(goodsSelectedIdMap.containsKey(goodsMap.getId()) && goodsSelectedIdMap.get(goodsMap.getId()));
            } else {
                vf.setVisibility(View.GONE);
            }

            sdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("goods", goodsMap);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            mrl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is re-read at click time with the same clamping as in convert.
                    int dcount = goodsMap.getDevicecount() > 0 ? goodsMap.getDevicecount() : 0;

                    // A row with no devices cannot be selected, so a tap opens the detail screen
                    // instead.
                    if (dcount == 0) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("goods", goodsMap);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Long id = goodsMap.getId();
                        //false未选
                        boolean isSelect = goodsSelectedIdMap.containsKey(id) && goodsSelectedIdMap.get(id);
                        // The id is stored as false on deselect rather than removed, and each test
                        // treats false and absent the same way. For example, with selectedNum 2,
                        // tapping an unchecked row stores true and makes the count 3.
                        goodsSelectedIdMap.put(id, !isSelect);
                        selectedNum = !isSelect ? selectedNum + 1 : selectedNum - 1;
                        // Uses the position captured when the row was bound, so that row is
                        // redrawn with its new checkbox state.
                        goodsAdapter.notifyItemChanged(position);
                        updateViewStatus();
                    }
                }
            });
        }
    }


    private class UserAdapter extends BaseAdapter<User> {

        private int dp24;

        public UserAdapter(Context context, int layoutId, List<User> datas) {
            super(context, layoutId, datas);
            dp24 = AppUtil.dp2px(context, 24);
        }

        @Override
        protected void convert(BaseViewHolder holder, User user, int position) {
            SimpleDraweeView sdv_user = holder.getView(R.id.sdv_throw_user_usericon);
            TextView tv_user = holder.getView(R.id.tv_throw_user_name);

            sdv_user.getHierarchy().setPlaceholderImage(R.mipmap.ic_defaultavatar_n);
            sdv_user.setController(FrescoConfig.getDraweeController(Uri.parse(user.getHeadimgurl() != null ? user.getHeadimgurl() : "res://com.gardetro.taopingbao/2130903072"), sdv_user.getController(), dp24, dp24));
            tv_user.setText(user.showName() + "的屏");
        }
    }


    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            // The popup is built once, and its listeners are set once. Later taps reuse it and
            // only change the user.
            if (userGoodsPopupWindow == null) {
                userGoodsPopupWindow = new UserGoodsPopWindow(getActivity());
                userGoodsPopupWindow.setUserGoodsPopWindowListener(userGoodsPopWindowListener);
                userGoodsPopupWindow.setOnDismissListener(onDismissListener);
            }
            userGoodsPopupWindow.setUser(users.get(position));
            userGoodsPopupWindow.showAtLocation(view_statusbar, Gravity.LEFT, 0, 0);
            // The status bar is darkened while the popup shows. The dismiss listener below
            // restores it to white.
            view_statusbar.setBackgroundResource(R.color.black_30);
        }
    };


    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            view_statusbar.setBackgroundResource(R.color.white);
        }
    };


    UserGoodsPopWindow.UserGoodsPopWindowListener userGoodsPopWindowListener = new UserGoodsPopWindow.UserGoodsPopWindowListener() {
        @Override
        public void onShareOrThrow(int position, GoodsMap goodsMap) {
            // Goods with a positive state go to the content-selection screen. Goods with a null or
            // non-positive state are shared instead.
            if (goodsMap.getState() != null && goodsMap.getState() > 0) {
                Intent intent = new Intent(getActivity(), SelectThrowContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("goods", goodsMap);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                goodsShare(position, goodsMap.getId());
            }
        }
    };

    private void getBuyUsers() {
        RxService.createApi(GoodsApi.class)
                .getGoodsSaleUser()
                .compose(TransformUtils.<List<User>>defaultSchedulers())
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<User> userList) {
                        // The field is replaced even when the list is null or empty. In that case
                        // the user row is neither set up nor made visible.
                        users = userList;
                        if (users != null && users.size() > 0) {
                            initUserAdapter();
                            rv_users.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void goodsShare(final int position, final Long goodsid) {
        showLoadingDialog("正在选取");
        RxService.createApi(GoodsApi.class)
                .goodsShare(String.valueOf(goodsid))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("选取成功");
                        // The popup is told only while it is still showing, since the user may
                        // have closed it during the request.
                        if (userGoodsPopupWindow != null && userGoodsPopupWindow.isShowing()) {
                            userGoodsPopupWindow.shareSuccess(position);
                        }
                        isUserShare = true;
                        // Status 1 comes back to this fragment's own event handler. The handler
                        // marks the goods selected and new, shows the dot, and reloads the list.
                        RxBus.getDefault().post(new GoodsRxbus(1, goodsid));
                    }
                });
    }

    private void delGoods(final String ids) {
        showLoadingDialog("正在删除");
        RxService.createApi(GoodsApi.class)
                .cancleShare(ids)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("删除成功");
                        // The local selection is cleared before the status-5 event, which reaches
                        // this fragment's handler and triggers getData to refetch the list without
                        // the deleted goods.
                        selectedNum = 0;
                        goodsSelectedIdMap.clear();
                        RxBus.getDefault().post(new GoodsRxbus(5, ids));
                    }
                });
    }


    public void getData() {
        // The title action and bottom bar stay hidden until goods arrive. A failed or empty load
        // leaves them hidden.
        titleBar.setRightVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        if (isFirst)
            loadingLayout.showLoading();

        GoodsController.getmInstance().getBuyGoods(new GoodsController.GetBuyGoodsListener() {
            @Override
            public void onSuccess(List<GoodsMap> goodsMaps) {
                // A null or empty result shows the empty state, and the previous list and
                // selection count stay as they were.
                if (goodsMaps != null && goodsMaps.size() > 0) {
                    goods = goodsMaps;
                    // The order matters here. The count must be recomputed before updateViewStatus
                    // draws from it, and the adapter needs the new list first.
                    initSelectedNum();
                    initGoodsAdapter();
                    updateViewStatus();
                    loadingLayout.showContent();
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "没有商品,赶快去选取吧", null);
                }
                isFirst = false;
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(error);
                // After the first successful load, a failure only shows a toast and keeps the
                // current list on screen.
                if (isFirst)
                    loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, error, null);
            }
        });
    }


    com.gardetro.mylibrary.base.BaseFragment.OnRxBusEvent<GoodsRxbus> throwOnRxBusEvent = new com.gardetro.mylibrary.base.BaseFragment.OnRxBusEvent<GoodsRxbus>() {
        @Override
        public void receiveRxBusEvent(GoodsRxbus rxbus) {
            // Status 1 marks the goods as selected and new and turns the dot on. Status 4 removes
            // it from the new set and turns the dot off once the set is empty. The host activity
            // must be a MainActivity for these casts.
            if (rxbus.getStatus() == 1) {
                goodsSelectedIdMap.put(rxbus.getGoodsId(), true);
                newGoodsIdMap.put(rxbus.getGoodsId(), true);
                ((MainActivity) getActivity()).showNewGoodsDot(true);
            } else if (rxbus.getStatus() == 4) {
                newGoodsIdMap.remove(rxbus.getGoodsId());
                if (newGoodsIdMap.size() == 0) {
                    ((MainActivity) getActivity()).showNewGoodsDot(false);
                }
            }
            // Every event triggers a reload, including statuses that match neither branch, such as
            // 5 after a delete.
            getData();
        }
    };

}
