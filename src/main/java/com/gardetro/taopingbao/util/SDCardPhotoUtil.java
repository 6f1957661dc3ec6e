/*
 * Reads the media store's external image rows, newest modification first, and turns each into a
 * PhotoSD with its file path, a content Uri built from the row id, and its width and height.
 */
package com.gardetro.taopingbao.util;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.gardetro.taopingbao.bean.image.PhotoSD;

import java.util.ArrayList;

/**
 * 读取手机中的照片
 */
public class SDCardPhotoUtil {

    /**
     * 最近修改的照片，按时间倒序，最多 maxCount 张。查询媒体库，不要在主线程调用。
     */
    public static ArrayList<PhotoSD> getLatestImagePaths(Activity activity, int maxCount) {
        ArrayList<PhotoSD> photos = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        };
        // No selection is passed, so every external image is a candidate, and the descending sort
        // makes the first rows the most recent ones.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return photos;
        }
        // The size test runs first, so no extra row is read once maxCount is reached; a maxCount
        // of zero or less returns an empty list.
        while (photos.size() < maxCount && cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            photos.add(new PhotoSD(path, uri, cursor.getInt(2), cursor.getInt(3)));
        }
        cursor.close();
        return photos;
    }
}
