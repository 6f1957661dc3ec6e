/*
 * Draws a bottom action bar with a confirm button and a goods picker that previews up to three
 * round 26dp thumbnails and a count label. The host configures it through initGood or one of the
 * initGoods overloads, then updates it with setEnable and updateGoods. Clicks are reported through
 * GoodsThrowViewListener. The fields goods, goodsnum, isSelectAll and isEnable carry state between
 * these calls, and updateGoodsViews and updateConfirmView redraw from them.
 */
package com.gardetro.taopingbao.view.goods;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GoodsThrowView extends RelativeLayout {

    private TextView tv_confirm, tv_goodsnum;
    private MaterialRippleLayout mrl_confirm, mrl_goods;
    private SimpleDraweeView sdv1, sdv2, sdv3;
    /**
     * Mirrors the confirm button's enabled state; setEnable compares against it to skip redundant
     * redraws.
     */
    private boolean isEnable = false;
    private boolean isSelectAll = false;

    private GoodsThrowViewListener goodsThrowViewListener;

    private List<GoodsMap> goods;
    /**
     * Cached size of goods that updateGoodsViews uses to decide how many thumbnails to show.
     */
    private int goodsnum;
    private int dp26;

    public GoodsThrowView(Context context) {
        super(context);
        init();
    }

    public GoodsThrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsThrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_goods_throw, this);
        mrl_confirm = (MaterialRippleLayout) view.findViewById(R.id.mrl_view_goods_throw_confirm);
        mrl_goods = (MaterialRippleLayout) view.findViewById(R.id.mrl_view_goods_throw_goods);
        tv_confirm = (TextView) view.findViewById(R.id.tv_view_goods_throw_confirm);
        tv_goodsnum = (TextView) view.findViewById(R.id.tv_view_goods_throw_goods_num);
        sdv1 = (SimpleDraweeView) view.findViewById(R.id.sdv_view_goods_throw_goods1);
        sdv2 = (SimpleDraweeView) view.findViewById(R.id.sdv_view_goods_throw_goods2);
        sdv3 = (SimpleDraweeView) view.findViewById(R.id.sdv_view_goods_throw_goods3);
        dp26 = AppUtil.dp2px(getContext(), 26);
        mrl_goods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsThrowViewListener != null) {
                    goodsThrowViewListener.onGoods();
                }
            }
        });
        mrl_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsThrowViewListener != null) {
                    goodsThrowViewListener.onConfirm();
                }
            }
        });
    }

    /**
     * 初始化商品
     *
     * @param isEnable
     * @param confirmText
     */
    public void initGood(boolean isEnable, String confirmText) {
        mrl_goods.setVisibility(GONE);
        tv_confirm.setText(confirmText);
        this.isEnable = isEnable;
        updateConfirmView();
    }

    /**
     * 初始化商品
     *
     * @param goodsMaps
     * @param isEnable
     */
    public void initGoods(List<GoodsMap> goodsMaps, boolean isEnable, String confirmText) {
        tv_confirm.setText(confirmText);
        this.isEnable = isEnable;
        updateConfirmView();
        goods = goodsMaps;
        // With no goods, all thumbnails are hidden and the picker is disabled, so onGoods cannot
        // fire. updateGoodsViews is not called, because it reads goods.get(0).
        if (goods == null || goods.size() == 0) {
            sdv1.setVisibility(GONE);
            sdv2.setVisibility(GONE);
            sdv3.setVisibility(GONE);
            tv_goodsnum.setText("没有商品");
            mrl_goods.setEnabled(false);
        } else {
            goodsnum = goods.size();
            updateGoodsViews();
        }
    }

    /**
     * isSelectAll is set before delegating because the delegate's call to updateGoodsViews reads
     * it for the count label.
     */
    public void initGoods(List<GoodsMap> goodsMaps, boolean isEnable, boolean isSelectAll, String confirmText) {
        this.isSelectAll = isSelectAll;
        initGoods(goodsMaps, isEnable, confirmText);
    }

    public void setEnable(boolean isEnable) {
        if (this.isEnable != isEnable) {
            this.isEnable = isEnable;
            updateConfirmView();
        }
    }

    /**
     * The list must be non-null and non-empty, since goodsnum is read from it and updateGoodsViews
     * reads its first element.
     */
    public void updateGoods(List<GoodsMap> goodsMaps, boolean isSelectAll) {
        goods = goodsMaps;
        this.isSelectAll = isSelectAll;
        goodsnum = goods.size();
        updateGoodsViews();
    }

    /**
     * Shows up to three previews. For 5 goods, sdv1 and sdv2 show goods 0 and 1, sdv3 shows a
     * fixed local resource without a border, and the label reads 数量：5 unless isSelectAll is set.
     */
    private void updateGoodsViews() {
        sdv1.setVisibility(VISIBLE);
        mrl_goods.setEnabled(true);
        sdv1.setController(FrescoConfig.getDraweeController(Uri.parse(goods.get(0).getFirstCoverImg()),
                sdv1.getController(), dp26, dp26));
        // One RoundingParams instance with a 2px yellow border is shared by every thumbnail that
        // gets a border.
        RoundingParams roundingParams = new RoundingParams()
                .setBorder(ContextCompat.getColor(getContext(), R.color.yellow1), 2f);
        sdv1.getHierarchy().setRoundingParams(roundingParams);
        // 显示商品头像
        sdv2.setVisibility(goodsnum > 1 ? VISIBLE : GONE);
        sdv3.setVisibility(goodsnum > 2 ? VISIBLE : GONE);
        // Reads back the visibility set just above, so sdv2 loads an image only when at least 2
        // goods exist.
        if (sdv2.getVisibility() == VISIBLE) {
            sdv2.setController(FrescoConfig.getDraweeController(Uri.parse(goods.get(1).getFirstCoverImg()),
                    sdv2.getController(), dp26, dp26));
            sdv2.getHierarchy().setRoundingParams(roundingParams);
        }
        if (sdv3.getVisibility() == VISIBLE) {
            String url3;
            if (goodsnum > 3) {
                // 第四张显示更多图标
                url3 = "res://com.gardetro.taopingbao/2130903114";
            } else {
                url3 = goods.get(2).getFirstCoverImg();
            }
            sdv3.setController(FrescoConfig.getDraweeController(Uri.parse(url3), sdv3.getController(), dp26, dp26));
            if (goodsnum == 3) {
                // 只有三张显示圆形，为四张则更多图标不显示圆形圈
                sdv3.getHierarchy().setRoundingParams(roundingParams);
            } else {
                // Empty RoundingParams clear any border that an earlier call with exactly 3 goods
                // applied to sdv3.
                sdv3.getHierarchy().setRoundingParams(new RoundingParams());
            }
        }
        // 显示商品数量 数量>3张图标只显示3张
        tv_goodsnum.setText(isSelectAll ? "已选所有" : "数量：" + goodsnum);
    }

    /**
     * Disabled means a gray background, white text and ignored clicks. Enabled means a yellow
     * background and black text.
     */
    private void updateConfirmView() {
        mrl_confirm.setRippleBackground(ContextCompat.getColor(getContext(), isEnable ? R.color.yellow1 : R.color.gray1));
        tv_confirm.setTextColor(ContextCompat.getColor(getContext(), isEnable ? R.color.black1 : R.color.white1));
        mrl_confirm.setEnabled(isEnable);
    }

    public void setGoodsThrowViewListener(GoodsThrowViewListener goodsThrowViewListener) {
        this.goodsThrowViewListener = goodsThrowViewListener;
    }

    public interface GoodsThrowViewListener {
        void onConfirm();

        void onGoods();
    }
}
