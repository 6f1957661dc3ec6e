/*
 * Reads images from the device media store and groups them into albums keyed by the store's bucket
 * id. getAblumObservable wraps getLocalAlbum, so the query runs only when something subscribes, on
 * the subscribing thread, and emits one list before completing. getPhotoByAlbumId runs a narrower
 * query for a single bucket and drops rows without a positive width and height.
 */
package com.gardetro.mylibrary.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.bean.PhotoAlbum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class PhotoAlbumUtil {

    public static Observable<List<PhotoAlbum>> getAblumObservable(final Context context) {

        return Observable.create(new Observable.OnSubscribe<List<PhotoAlbum>>() {
            @Override
            public void call(Subscriber<? super List<PhotoAlbum>> subscriber) {
                // Emits exactly one list, possibly empty, then completes; every new subscription
                // runs a fresh query.
                subscriber.onNext(getLocalAlbum(context));
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 获取本地相册
     */
    private static List<PhotoAlbum> getLocalAlbum(Context context) {
        // 获取相册库
        final String[] projection = new String[]{
                "bucket_id",
                "bucket_display_name",
                "_data",
                "_display_name",
                "_size",
                "width",
                "height",
                "orientation",
                "_id",
                "mime_type"
        };
        String[] selectionArgs = new String[]{"image/jpeg"};

        String sortOrder = "bucket_display_name ASC ,date_modified DESC";
        // Queries every external image, ordered by album name and then by modification date,
        // newest first, so each album's photos are added newest first.
        Cursor cur = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, sortOrder);
        List<PhotoAlbum> photoAlbums = new ArrayList<>();
        // Maps a bucket id to its album's index in photoAlbums, so rows of the same bucket join
        // one album in a single pass; e.g. rows in buckets 5, 5, 9 give the map {5 to 0, 9 to 1}
        // and two albums.
        Map<Long, Integer> albumIndexMap = new HashMap<>();

        if (cur != null) {
            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {

                    // Column indexes follow the order of the projection array; reordering that
                    // array means changing every index here.
                    Long albumId = cur.getLong(0);
                    String albumName = cur.getString(1);
                    String path = cur.getString(2);
                    String name = cur.getString(3);
                    Long size = cur.getLong(4);
                    int width = cur.getInt(5);
                    int height = cur.getInt(6);
                    Integer orientation = cur.getInt(7);
                    Long id = cur.getLong(8);
                    String mimetype = cur.getString(9);

                    MediaFile photo = new MediaFile(id,name,path,mimetype,width,height,size,orientation);

                    if (albumIndexMap.containsKey(albumId)) {
                        photoAlbums.get(albumIndexMap.get(albumId)).addMedia(photo);
                    } else {
                        PhotoAlbum photoAlbum = new PhotoAlbum(albumId, albumName, null);
                        photoAlbum.addMedia(photo);
                        // The new album's index is the list size taken just before it is appended,
                        // which keeps the map and the list in step.
                        albumIndexMap.put(albumId, photoAlbums.size());
                        photoAlbums.add(photoAlbum);
                    }

                    cur.moveToNext();
                }
            }
            // Closed after the whole cursor is read; a null cursor gives an empty list.
            cur.close();
        }
        return photoAlbums;
    }




    private static List<MediaFile> getPhotoByAlbumId(Context context, Long albumId) {
        final String[] projection = new String[]{
                "_data",
                "_display_name",
                "_size",
                "width",
                "height",
                "orientation",
                "_id",
                "mime_type"
        };

        // The album id goes in as a string argument for bucket_id, so only that bucket's images
        // come back, newest first.
        Cursor cur = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, "bucket_id = ?",
                new String[]{albumId + ""}, "bucket_display_name ASC, date_modified DESC");
        List<MediaFile> photos = new ArrayList<>();
        if (cur != null) {
            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {

                    String path = cur.getString(0);//路径
                    String name = cur.getString(1);//名称
                    Long size = cur.getLong(2);//大小
                    Integer width = cur.getInt(3);//宽度
                    Integer height = cur.getInt(4);
                    Integer orientation = cur.getInt(5);
                    Long id = cur.getLong(6);
                    String mimetype = cur.getString(7);


                    // 过滤非法图片
                    if (width==null || height==null || width <= 0 || height <= 0) {
                        // Skips rows whose width or height is zero or less; the cursor must
                        // advance before continue, or the loop would read the same row forever.
                        cur.moveToNext();
                        continue;
                    }

                  MediaFile photo = new MediaFile(id,name,path,mimetype,width,height,size,orientation);
                    photos.add(photo);

                    cur.moveToNext();
                }
            }
            cur.close();
        }
        return photos;
    }

}
