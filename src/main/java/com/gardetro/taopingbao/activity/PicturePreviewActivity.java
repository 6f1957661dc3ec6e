/*
 * Shows a swipeable gallery of images whose URLs arrive through the launching Intent, either as a
 * plain string list or as goods banner records whose URLs are copied into that same list. onCreate
 * reads the extras, styles the title bar, builds a pager adapter over a pool of four reused
 * ImagePreview views and jumps to the requested page. After that, the page-change listener keeps
 * curPageIndex in step with the pager and rewrites the title. Plain lists get an "n/total"
 * counter, while banners get per-banner like and view counts plus the counter. goodsBanners and
 * imgList must stay index-aligned, because the title reads banners while the pager reads URLs.
 */
package com.gardetro.taopingbao.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsInfoBanner;
import com.gardetro.taopingbao.view.imageview.ImagePreview;
import com.gardetro.taopingbao.view.viewpager.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 查看大图 PicturePreviewActivity
 */

public class PicturePreviewActivity extends BaseActivity {

    @Bind(R.id.vp_picture_preview)
    ViewPagerFixed viewPager;
    @Bind(R.id.ll_title_middle)
    LinearLayout ll_middle;
    @Bind(R.id.tv_title_middle)
    TextView tv_middle;
    @Bind(R.id.tv_title_middle2)
    TextView tv_middle2;
    @Bind(R.id.tv_title_right)
    TextView tv_right;


    /**
     * Pool of four preview views reused by the adapter; page p always uses entry p % 4.
     */
    private List<ImagePreview> viewList;
    private ImageAdapter imageAdapter;
    /**
     * URLs the pager shows, one per page; when banners are passed, it is replaced by their URLs.
     */
    private List<String> imgList;
    /**
     * Non-null only when the caller passed banners; its null check decides which title style each
     * page change uses.
     */
    private List<GoodsInfoBanner> goodsBanners;
    /**
     * Zero-based index of the visible page, starting from the "position" extra, which defaults to
     * 0.
     */
    private int curPageIndex;
    /**
     * Like icon, created on the first type-0 banner and reused for later ones.
     */
    private Drawable drawableParise;

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        //这个方法会在屏幕滚动过程中不断被调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d("lwl", "viewPager, onPageSelected");
            // Stored before the title update because updateGoodsBannerPreviewTitle reads
            // curPageIndex instead of taking the position as an argument.
            curPageIndex = position;
            if (goodsBanners != null) {
                updateGoodsBannerPreviewTitle();
            } else {
                // The counter is one-based; for example, position 2 with 5 images shows "3/5".
                tv_right.setText((curPageIndex + 1) + "/" + imgList.size());
            }
        }
    };


    @Override
    protected boolean isFullScreenHasStatusBar() {
        return false;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected int getStatusViewColor() {
        return ContextCompat.getColor(this, R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);

        // Either list may be absent. "imgs" holds URL strings, "goodsbanners" holds parcelable
        // banners and "position" holds the start page.
        imgList = getIntent().getStringArrayListExtra("imgs");
        getIntent().getStringExtra("title");
        goodsBanners = getIntent().getParcelableArrayListExtra("goodsbanners");
        curPageIndex = getIntent().getIntExtra("position", 0);

        // The round counter is only styled and shown for plain lists with more than one image, so
        // a single image gets no visible counter.
        if (imgList != null && imgList.size() > 1) {
            initImgsTextRight();
        }
        if (goodsBanners != null) {
            // This must run before initImageAdapter, because getCount and instantiateItem read
            // imgList, which has to hold the banner URLs by then.
            goodsBannerToImgList();
            initGoodsBannerPreviewTitle();
            // setCurrentItem(0) on a pager already at page 0 does not fire onPageSelected, so the
            // first banner title is filled in directly here.
            if (curPageIndex == 0) {
                updateGoodsBannerPreviewTitle();
            }

        }
        initImageAdapter();

        // This runs after initImageAdapter has attached the listener, so a non-zero start page
        // triggers onPageSelected, which updates the title.
        viewPager.setCurrentItem(curPageIndex);
    }

    @OnClick(R.id.iv_title_back)
    public void back() {
        finish();
    }

    /**
     * Turns tv_right into a 27dp square round badge with 10sp text showing the counter for the
     * starting page.
     */
    private void initImgsTextRight() {
        // 4.调整右侧控件参数； 3.文字颜色
        ViewGroup.LayoutParams params = tv_right.getLayoutParams();
        params.width = AppUtil.dp2px(this, 27);
        params.height = params.width;
        tv_right.setBackgroundResource(R.drawable.bg_oval_white80_border_black10);
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.black1));
        tv_right.setTextSize(10);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText((curPageIndex + 1) + "/" + imgList.size());
    }

    /**
     * 将goodsbanner图片数据转成img集合
     */
    private void goodsBannerToImgList() {
        // Entry i is the URL of goodsBanners[i], which keeps both lists index-aligned for the
        // title updates.
        imgList = new ArrayList<>();
        for (GoodsInfoBanner goodsInfoBanner : goodsBanners) {
            imgList.add(goodsInfoBanner.getUrl());
        }
    }

    /**
     * Styles the centre title block with 6dp vertical and 12dp horizontal padding and 10sp text,
     * plus the same round counter badge as the plain-list case. The text itself is filled in per
     * page by updateGoodsBannerPreviewTitle.
     */
    private void initGoodsBannerPreviewTitle() {
        int padding = AppUtil.dp2px(this, 6);
        ll_middle.setPadding(padding * 2, padding, padding * 2, padding);
        ll_middle.setBackgroundResource(R.drawable.bg_white80_corner2dp_boder_black10); // 背景
        tv_middle.setTextColor(ContextCompat.getColor(this, R.color.black1));
        tv_middle.setTextSize(10);
        tv_middle2.setTextColor(ContextCompat.getColor(this, R.color.black1));
        tv_middle2.setTextSize(10);
        Drawable drawableWatchNum = ContextCompat.getDrawable(this, R.mipmap.ic_audience2_n);
        // setCompoundDrawables draws with the drawable's own bounds, which start at zero size, so
        // they are set to its minimum size first.
        drawableWatchNum.setBounds(0, 0, drawableWatchNum.getMinimumWidth(), drawableWatchNum.getMinimumHeight());
        tv_middle2.setCompoundDrawables(drawableWatchNum, null, null, null);
        // 4.调整右侧控件参数； 3.文字颜色
        ViewGroup.LayoutParams params = tv_right.getLayoutParams();
        params.width = AppUtil.dp2px(this, 27);
        params.height = params.width;
        tv_right.setBackgroundResource(R.drawable.bg_oval_white80_border_black10);
        tv_right.setTextColor(ContextCompat.getColor(this, R.color.black1));
        tv_right.setTextSize(10);
        tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * Type 0 shows the like count with an icon and the view count. Type 1 shows a fixed label and
     * hides the second line. Any other type keeps the previous middle text and only updates the
     * counter; for example, index 1 of 4 banners shows "2/4".
     */
    private void updateGoodsBannerPreviewTitle() {
        // 1.根据图片类型，填充ll_middle文字内容; 2.根据图片数量和当前位置，填充tv_right内容
        if (goodsBanners.get(curPageIndex).getType() == 0) {
            if (drawableParise == null) {
                drawableParise = ContextCompat.getDrawable(PicturePreviewActivity.this, R.mipmap.ic_praise2_n);
                drawableParise.setBounds(0, 0, drawableParise.getMinimumWidth(), drawableParise.getMinimumHeight());
                // The padding is set only once, together with the icon, and it stays on tv_middle
                // even after a type-1 page clears the drawable.
                tv_middle.setCompoundDrawablePadding(AppUtil.dp2px(this, 3));
            }
            tv_middle.setCompoundDrawables(drawableParise, null, null, null);
            tv_middle.setText("获赞" + goodsBanners.get(curPageIndex).getLikeTime());
            tv_middle2.setText("观看人次" + goodsBanners.get(curPageIndex).getWatchCount());
            tv_middle2.setVisibility(View.VISIBLE);
        } else if (goodsBanners.get(curPageIndex).getType() == 1) {
            // The icon must be removed explicitly because the same TextView is reused for every
            // page.
            tv_middle.setCompoundDrawables(null, null, null, null);
            tv_middle.setText("点位展示图");
            tv_middle2.setVisibility(View.GONE);
        }
        tv_right.setText((curPageIndex + 1) + "/" + goodsBanners.size());
    }


    /**
     * The view pool is built before the adapter, since instantiateItem and destroyItem index
     * viewList.
     */
    private void initImageAdapter() {
        initViewList();
        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private void initViewList() {
        viewList = new ArrayList<>();
        // Four views are enough as long as no more than four pages are attached at once; pages
        // that are attached together then map to different views.
        for (int i = 0; i < 4; i++) {
            ImagePreview imagePreview = new ImagePreview(this);
            viewList.add(imagePreview);
        }
    }


    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged instead of keeping the existing ones.
            return POSITION_NONE;
        }

        /**
         * 注意：不论是否使用缓存view，都应该实现销毁和实例化方法
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("lwl", "PagerAdapter, destroyItem, position = " + position);
            // Uses the same mapping as instantiateItem; for example, position 6 detaches
            // viewList[2], which stays in the pool for a later page.
            int index = position % 4;
            ImagePreview imagePreview = viewList.get(index);
            container.removeView(imagePreview);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("lwl", "PagerAdapter, instantiateItem, position = " + position);
            // For example, position 5 reuses viewList[1], loads it with imgList[5] and attaches
            // it. The view itself is returned as the key that isViewFromObject compares.
            int index = position % 4;
            ImagePreview imagePreview = viewList.get(index);
            imagePreview.setPhotoData(imgList.get(position));
            container.addView(imagePreview);
            return imagePreview;
        }

    }


}
