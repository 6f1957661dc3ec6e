/*
 * Pages through templet preview images, starting at the index passed in, and keeps the title as
 * position/total. The use button acts on the current page's templet: one already stored on disk
 * goes straight on, and any other is first downloaded behind a loading dialog. Where it goes next
 * depends on whether the intent carried photos: the open poster editor is reused, or photo
 * selection opens first.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.imageview.ImagePreview;
import com.gardetro.taopingbao.view.viewpager.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板预览：左右翻看模板效果图，选用当前模板制作海报
 */
public class TempletPreviewActivity extends BaseActivity {

    @Bind(R.id.vp_templet_preview)
    ViewPagerFixed viewPager;

    /**
     * Required extra: onCreate reads its size without a null check, so the intent must carry the
     * list.
     */
    private List<PosterTemplet> templets;
    /**
     * Only set when the list was opened from the poster editor, which already holds the photos.
     */
    private ArrayList<Parcelable> photos;
    /**
     * The current page; onPageSelected updates it and useTemplet reads the templet at it.
     */
    private int index;
    private List<ImagePreview> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet_preview);
        templets = getIntent().getParcelableArrayListExtra("templets");
        photos = getIntent().getParcelableArrayListExtra("photos");
        index = getIntent().getIntExtra("index", 0);
        titleBar.setTitle((index + 1) + "/" + templets.size());

        //预先创建四个ImagePreview，供ViewPager循环复用。
        imgList = new ArrayList<>();
        // Pages share these four views by position modulo 4; e.g. pages 1 and 5 use the same view.
        // That only works while the pager keeps fewer than four pages alive, as ViewPager's
        // default of one page on each side gives three.
        for (int i = 0; i < 4; i++) {
            imgList.add(new ImagePreview(this));
        }
        viewPager.setAdapter(new ImageAdapter());
        // The jump happens before the listener is added, so it does not call onPageSelected; index
        // and the title already come from the intent.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 使用模板：未下载的先下载
     */
    @OnClick(R.id.mrl_templet_preview_use)
    public void useTemplet() {
        final PosterTemplet templet = templets.get(index);
        // Checks the local templet store by type id and templet id, so a templet downloaded
        // earlier skips the network.
        if (FileUtil.checkTempletExist(templet.getPostertypeid(), templet.getId())) {
            toMakePoster(templet);
            return;
        }
        showLoadingDialog("模板下载中...", false);
        PosterTempletController.getInstance().downloadTemplet(templet, new PosterTempletController.OnTempletDownloadListener() {
            @Override
            public void onProgress(FtpUpDownProgress ftpDownloadProgress) {
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                // Marks the in-memory templet as stored locally before it is passed on.
                templet.setLocaLExist(true);
                toMakePoster(templet);
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtils.showShort("下载失败");
            }
        });
    }

    /**
     * With photos the poster editor below is reused (onNewIntent replaces its templet); without,
     * the photos are picked first.
     */
    private void toMakePoster(PosterTemplet templet) {
        Intent intent;
        if (photos != null) {
            intent = new Intent(this, TempletMakingActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities above the existing
            // TempletMakingActivity, this one included, and hands the intent to that instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, PhotoSelectActivity.class);
        }
        intent.putExtra("templet", templet);
        startActivity(intent);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return templets.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view shared by this position; because of the modulo sharing, the page
            // four positions away reuses the same view.
            container.removeView(imgList.get(position % 4));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImagePreview imagePreview = imgList.get(position % 4);
            PosterTemplet templet = templets.get(position);
            // A square template counts as landscape.
            boolean isLandspace = templet.getWidth() == null || templet.getHeight() == null
                    || templet.getWidth() >= templet.getHeight();
            // Both preview URLs are made by adding the templet's small and big image paths to the
            // picture server base.
            imagePreview.setPhotoData(Constants.SERVER_API.SERVER_URL_PICTURE + templet.getSmalleffectsdrawingurl(),
                    Constants.SERVER_API.SERVER_URL_PICTURE + templet.getBigeffectsdrawingurl(), 1, isLandspace);
            container.addView(imagePreview);
            return imagePreview;
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            index = position;
            // Keeps the title as one-based position over total, e.g. 3/10 on the third page.
            titleBar.setTitle((index + 1) + "/" + templets.size());
        }
    };
}
