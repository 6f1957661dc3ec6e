/*
 * Bottom-anchored, full-width picker for the point filter on statistics. setData copies the
 * caller's list behind an extra "全部点位" entry and resets the selection to that entry. The adapter
 * marks the selected row with a different ripple background and a check icon. A tap always
 * dismisses the dialog and calls the listener only when the selection changes. Neither the list
 * nor the listener is saved to a bundle, so setData must be called before the dialog is created.
 */
package com.gardetro.taopingbao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.listener.RecyclerViewClickListener;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsDto1;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：抛点统计选择器_点位
 */
public class StaticsGoodsDialog extends DialogFragment{
    private RecyclerView rv_goods;

    private GoodsAdapter goodsAdapter;
    private OnGoodsDialogListener onGoodsDialogListener;

    private List<GoodsDto1> goodsDto1s;
    /**
     * Index into goodsDto1s, where 0 is the prepended all-points entry.
     */
    private int selectPosition;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomFragmentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_statics_goods);
        dialog.setCanceledOnTouchOutside(true);

        rv_goods = (RecyclerView) dialog.findViewById(R.id.rv_dialog_statics_goods);

        initGoodsAdapter();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog to the bottom edge and stretches it to the full screen width.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        return dialog;
    }

    public StaticsGoodsDialog setData(List<GoodsDto1> datas, OnGoodsDialogListener listener) {
        this.onGoodsDialogListener = listener;
        this.goodsDto1s = new ArrayList<>();
        // The all-points entry has a null ID, so the listener receives a null goodsId when it is
        // picked.
        this.goodsDto1s.add(new GoodsDto1(null, "全部点位"));
        // addAll requires a non-null list.
        this.goodsDto1s.addAll(datas);
        // Every setData call resets the selection to the all-points entry.
        this.selectPosition = 0; //初始化position位置

        return this;
    }


    //----------
    //----adapter
    //----------
    private void initGoodsAdapter() {
        // goodsDto1s comes from setData; the adapter is rebuilt on each onCreateDialog, so a later
        // selectPosition is picked up the next time this instance creates its dialog.
        goodsAdapter = new GoodsAdapter(getContext(), R.layout.adapter_dialog_dgroup_item, goodsDto1s);
        rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_goods.setHasFixedSize(true);
        rv_goods.setAdapter(goodsAdapter);

        new RecyclerViewClickListener(getContext(), rv_goods).setOnItemClickListener(onItemClickListener);
    }

    //adapter
    private class GoodsAdapter extends BaseAdapter<GoodsDto1> {
        private int colorBgNormal, colorBgSelect;

        public GoodsAdapter(Context context, int layoutId, List<GoodsDto1> datas) {
            super(context, layoutId, datas);
            // white1 colours normal rows and white colours the selected row.
            colorBgNormal = ContextCompat.getColor(context, R.color.white1);
            colorBgSelect = ContextCompat.getColor(context, R.color.white);
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodsDto1 goodsDto1, int position) {
            MaterialRippleLayout mrl_item = (MaterialRippleLayout) holder.getView(R.id.mrl_dialog_dgroup_item);
            TextView tv_name = (TextView) holder.getView(R.id.tv_dialog_dgroup_name);
            ImageView iv_checked = (ImageView) holder.getView(R.id.iv_dialog_dgroup_checked);

            //设置ripple的背景跟着变化
            mrl_item.setRippleBackground(selectPosition == position ? colorBgSelect : colorBgNormal);

            tv_name.setText(goodsDto1.getGoodsName());
            iv_checked.setVisibility(selectPosition == position ? View.VISIBLE : View.GONE);
        }

    }

    //--------
    //listener
    //--------
    public interface OnGoodsDialogListener{
        void onGoods(Long goodsId, String goodsName);
    }

    RecyclerViewClickListener.OnItemClickListener onItemClickListener = new RecyclerViewClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int index, View view) {
            // Dismisses before comparing; tapping the current selection only closes the dialog.
            dismiss();
            if (selectPosition != index) {
                // The stored index survives on the fragment, so reshowing the same instance marks
                // this row.
                selectPosition = index;
                if (onGoodsDialogListener != null) {
                    // Passes the ID and name of the tapped entry, e.g. index 0 gives (null,
                    // "全部点位").
                    onGoodsDialogListener.onGoods(goodsDto1s.get(index).getGoodsID(), goodsDto1s.get(index).getGoodsName());
                }
            }
        }
    };
}
