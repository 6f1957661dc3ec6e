/*
 * Describes one photo from device storage with its path, content Uri and pixel size.
 * getWidthByHeight works out the width of a tile shown at a given height while keeping the photo's
 * aspect ratio.
 */
package com.gardetro.taopingbao.bean.image;

import android.app.Activity;
import android.net.Uri;

import com.gardetro.mylibrary.util.AppUtil;

/**
 * 手机存储中的一张照片
 */
public class PhotoSD {
    private String path;
    private Uri uri;
    private int width;
    private int height;

    public PhotoSD(String path, Uri uri, int width, int height) {
        this.path = path;
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 按给定高度等比缩放后的宽度，不超过屏幕宽度；尺寸未知时按正方形处理
     */
    public int getWidthByHeight(Activity activity, int height) {
        // If the size is unknown (0 or negative), the requested height is returned as the width,
        // which gives a square tile.
        if (width <= 0 || this.height <= 0) {
            return height;
        }
        // Multiplies in long so large pixel sizes cannot overflow int. For example, a 4000x3000
        // photo at height 300 gives 4000*300/3000 = 400.
        int w = (int) ((long) width * height / this.height);
        // Caps the width at the screen width, so a very wide photo never exceeds one screen.
        return Math.min(w, AppUtil.getScreenWidth(activity));
    }
}
