/*
 * Shows one zoomable image in a frame with a small video badge centred over it. Each constructor
 * runs init, which adds the zoom view first and the badge second, so the badge draws on top.
 * Callers pick one of three loaders: a pair of small and full URIs that may show the badge, or a
 * single URI that hides it.
 */
package com.gardetro.taopingbao.view.imageview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片预览View
 */
public class ImagePreview extends FrameLayout {

    /**
     * Zoomable image filling the frame, added before the badge.
     */
    private PhotoDraweeView pdv;
    private SimpleDraweeView sdv_video;
    /**
     * 24 dp converted to pixels, used as both the width and the height of the badge.
     */
    private int dp24;

    public ImagePreview(Context context) {
        super(context);
        init();
    }

    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        pdv = new PhotoDraweeView(getContext());
        // Progress drawable shown in the image hierarchy while a picture is loading.
        pdv.getHierarchy().setProgressBarImage(R.drawable.progressbar_imgpreview, ScalingUtils.ScaleType.CENTER_INSIDE);
        addView(pdv);
        dp24 = AppUtil.dp2px(getContext(), 24);
        sdv_video = new SimpleDraweeView(getContext());
        LayoutParams params = new LayoutParams(dp24, dp24);
        params.gravity = Gravity.CENTER;
        sdv_video.setLayoutParams(params);
        sdv_video.getHierarchy().setPlaceholderImage(R.mipmap.ic_video3_n);
        addView(sdv_video);
    }

    /**
     * Placeholder is chosen by orientation, then both URIs go to the shared controller factory. A
     * type of 2 shows the badge and any other value hides it.
     */
    public void setPhotoData(String smallUriStr, String uriStr, int type, boolean isLandspace) {
        pdv.getHierarchy().setPlaceholderImage(isLandspace ? R.mipmap.ic_crosswisepic_n : R.mipmap.ic_verticalpic_n, ScalingUtils.ScaleType.CENTER_INSIDE);
        pdv.setController(FrescoConfig.getZoomDraweeController(pdv, Uri.parse(smallUriStr), Uri.parse(uriStr)));
        // type 2 表示视频，显示视频图标
        if (type == 2)
            sdv_video.setVisibility(VISIBLE);
        else
            sdv_video.setVisibility(GONE);
    }

    /**
     * The badge is hidden here whatever the content is.
     */
    public void setLocalPhotoData(String uriStr, boolean isLandspace) {
        pdv.setPhotoUri(Uri.parse(uriStr));
        pdv.getHierarchy().setPlaceholderImage(isLandspace ? R.mipmap.ic_crosswisepic_n : R.mipmap.ic_verticalpic_n, ScalingUtils.ScaleType.CENTER_INSIDE);
        sdv_video.setVisibility(GONE);
    }

    /**
     * Keeps whatever placeholder an earlier call set, unlike the other two loaders.
     */
    public void setPhotoData(String uriStr) {
        pdv.setPhotoUri(Uri.parse(uriStr));
        sdv_video.setVisibility(GONE);
    }
}
