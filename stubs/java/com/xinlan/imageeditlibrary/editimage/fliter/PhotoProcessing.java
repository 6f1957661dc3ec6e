// Stand-in for the image filter of imageeditlibrary (com.xinlan, not served by any registry
// here): simple per-pixel colour filters, one per index of the app's filter list (ImgFilterPopWindow:
// 0 原始, 1 软化, 2 黑白, 3 经典, 4 华丽, 5 复古, 6 优雅, 7 电影, 8 回忆, 9 优格, 10 流年, 11 发光).
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

import rx.Observable;

public class PhotoProcessing {

    // Per filter: saturation, contrast, brightness, red/green/blue gain, sepia (1 = yes).
    private static final float[][] FILTERS = {
            {1f, 1f, 0, 1f, 1f, 1f, 0},         // 原始
            {0.9f, 0.8f, 25, 1f, 1f, 1f, 0},    // 软化
            {0f, 1.1f, 0, 1f, 1f, 1f, 0},       // 黑白
            {1.1f, 1.25f, -10, 1f, 1f, 1f, 0},  // 经典
            {1.6f, 1.1f, 5, 1f, 1f, 1f, 0},     // 华丽
            {1f, 1f, 0, 1f, 1f, 1f, 1},         // 复古
            {0.85f, 1f, 10, 0.95f, 1f, 1.1f, 0}, // 优雅
            {0.6f, 1.3f, -15, 1f, 1f, 1.05f, 0}, // 电影
            {0.5f, 0.85f, 20, 1.05f, 1f, 0.85f, 1}, // 回忆
            {1.2f, 1.05f, 5, 1.1f, 1f, 0.9f, 0},  // 优格
            {0.7f, 0.9f, 15, 1.08f, 1.04f, 0.85f, 0}, // 流年
            {1.1f, 1f, 45, 1f, 1f, 1f, 0},      // 发光
    };

    /** A new bitmap: the source run through the filter of this index (out of range: unchanged). */
    public static Observable<Bitmap> bitmapFilter(final Bitmap source, final int filterIndex) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return filter(source, FILTERS[filterIndex >= 0 && filterIndex < FILTERS.length ? filterIndex : 0]);
            }
        });
    }

    private static Bitmap filter(Bitmap source, float[] f) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            if (f[6] > 0) {
                float sr = 0.393f * r + 0.769f * g + 0.189f * b;
                float sg = 0.349f * r + 0.686f * g + 0.168f * b;
                b = 0.272f * r + 0.534f * g + 0.131f * b;
                r = sr;
                g = sg;
            }
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            r = ((grey + (r - grey) * f[0]) - 128) * f[1] + 128 + f[2];
            g = ((grey + (g - grey) * f[0]) - 128) * f[1] + 128 + f[2];
            b = ((grey + (b - grey) * f[0]) - 128) * f[1] + 128 + f[2];
            px[i] = (c & 0xFF000000) | clamp(r * f[3]) << 16 | clamp(g * f[4]) << 8 | clamp(b * f[5]);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
