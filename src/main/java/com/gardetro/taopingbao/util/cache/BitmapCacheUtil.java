/*
 * Keeps decoded bitmaps in two independent static caches. One is a size-bounded LruCache, filled
 * and read through the synchronized addBitmapToCache and getBitmapFromCache. The other is a lazily
 * created map of soft references keyed by file path. getCacheImage returns a path's bitmap while
 * its reference still holds it, and otherwise decodes the file through loadBigImage, which reads
 * only the image bounds first so it can choose a subsampling factor. getNewCacheImage and the
 * destory methods recycle bitmaps, so a bitmap handed out earlier may become unusable after them.
 */
package com.gardetro.taopingbao.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Description: bitmap cache工具类
 */
public class BitmapCacheUtil {

    /**
     * Created by the first getCacheImage or getNewCacheImage call and set back to null by
     * destoryBitmapCache; an entry may hold null after a failed decode or once the collector
     * clears it.
     */
    private static HashMap<String, SoftReference<Bitmap>> imageCache;//本地图片缓存

    private static LruCache<String, Bitmap> mLruCache;

    //内存缓存
    static {
        //获取系统分配给每个应用程序的最大内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        //设置最大的内存为maxMemory/8, 注意单位
        int cacheSize = maxMemory / 8;

        // The budget and sizeOf both count kilobytes: with a 256 MB heap limit, maxMemory is
        // 262144 KB and the cache keeps up to 32768 KB of bitmaps before evicting the least
        // recently used.
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                //注意,此方法的返回值单位是KB
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * 添加bitmap 到缓存中
     *
     * @param key
     * @param bitmap
     */
    public static synchronized void addBitmapToCache(String key, Bitmap bitmap) {
        //添加前查看是否存在key值的bitmap
        Bitmap bit = getBitmapFromCache(key);
        // The first bitmap stored under a key wins; a later one with the same key is ignored
        // rather than replacing it.
        if (bit != null) {
            return;
        }
        mLruCache.put(key, bitmap);
    }

    /**
     * 从cache中得到bitmap
     *
     * @param key
     * @return
     */
    public static synchronized Bitmap getBitmapFromCache(String key) {
        return mLruCache.get(key);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        if (mLruCache.size() > 0) {
            mLruCache.evictAll();
        }
    }

    /**
     * 根据filePath读取缓存图片
     *
     * @param filePath
     * @return
     */
    public static Bitmap getCacheImage(String filePath, int reqSize[]) {
        Bitmap bm = null;
        // A cleared reference, or one that stored a failed decode, yields null and falls through
        // to a fresh decode.
        if (imageCache != null && imageCache.containsKey(filePath)) {
            SoftReference<Bitmap> cache = imageCache.get(filePath);
            bm = cache.get();
            if (bm != null) {
                return bm;
            }
        }
        bm = loadBigImage(filePath, reqSize);
        if (imageCache == null) {
            imageCache = new HashMap<>();
        }
        // A null decode result is stored too, so the next call for this path simply retries the
        // decode.
        imageCache.put(filePath, new SoftReference<Bitmap>(bm));
        return bm;
    }

    /**
     * 重新读取filePath 的bitmap
     *
     * @param filePath
     * @param reqSize
     * @return
     */
    public static Bitmap getNewCacheImage(String filePath, int reqSize[]) {

        // The old bitmap is recycled before the reload even if it is still reachable, so any
        // holder of it must stop drawing it; the new result then replaces the map entry.
        if (imageCache != null && imageCache.containsKey(filePath)) {
            SoftReference<Bitmap> cache = imageCache.get(filePath);
            Bitmap pic = cache.get();
            destoryBitmap(pic);
        }
        Bitmap bm = loadBigImage(filePath, reqSize);
        if (imageCache == null) {
            imageCache = new HashMap<>();
        }
        imageCache.put(filePath, new SoftReference<Bitmap>(bm));
        return bm;
    }


    /**
     * 读取大图片
     *
     * @param filePath 图片的路径
     * @param reqSize:reqSize[]为要压缩到的宽高数组,必须为三个元素{width,height,isFitMin}
     *                                 isFitMin决定按宽、高比率中较大者还是较小者压缩。0：较大
     *                                 1：较小
     * @return 返回缩放后的图片
     */
    public static Bitmap loadBigImage(String filePath, int[] reqSize) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不解码图片， 只读取图片尺寸和格式类型，目的是为了不占内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A null reqSize asks for the image's own size, so no subsampling happens and the factor
        // stays 1.
        options.inSampleSize = calculateInSampleSize(options,
                reqSize == null ? new int[]{options.outWidth, options.outHeight, 0}
                        : reqSize);
        Log.d("lwl", "imgPath=" + filePath);
        Log.d("lwl", "缩放比率：inSampleSize=" + options.inSampleSize);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        options.inPreferQualityOverSpeed = true;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Example: a 4000x3000 source with reqSize {1000, 1000, 0} gives widthRatio 4 and heightRatio
     * 3, and mode 0 takes 4 so both sides fit the box; mode 1 takes 3, leaving the width at about
     * 1333. A third element other than 0 or 1 returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int[] reqSize) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqSize[1] || width > reqSize[0]) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqSize[1]);
            final int widthRatio = Math.round((float) width / (float) reqSize[0]);
            if (reqSize[2] == 0) {
                if (heightRatio > widthRatio) {
                    inSampleSize = heightRatio;
                } else {
                    inSampleSize = widthRatio;
                }
            } else if (reqSize[2] == 1) {
                if (heightRatio < widthRatio) {
                    inSampleSize = heightRatio;
                } else {
                    inSampleSize = widthRatio;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * 销毁缓存
     */
    public static void destoryBitmapCache() {
        // Each bitmap still reachable through the path map is recycled before the map is dropped,
        // so the next getCacheImage starts a new map; the LruCache is left as it is.
        if (imageCache != null) {
            for (SoftReference<Bitmap> pic : imageCache.values()) {
                if (pic.get() != null && pic.get().isRecycled() == false) {
                    pic.get().recycle();
                }
            }
            imageCache.clear();
            imageCache = null;
        }
        System.gc();
    }

    public static void destoryBitmap(Bitmap bt) {
        if (bt != null && bt.isRecycled() == false) {
            bt.recycle();
        }
        System.gc();
    }

    public static void destoryBitmap(String filePath) {
        if (imageCache != null && imageCache.containsKey(filePath)) {
            SoftReference<Bitmap> cache = imageCache.get(filePath);
            Bitmap pic = cache.get();
            destoryBitmap(pic);
            // dropped too, so the next getCacheImage decodes again instead of handing out the recycled one
            imageCache.remove(filePath);
        }
    }


}
