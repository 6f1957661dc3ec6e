/*
 * Looks up the device's videos through MediaStore and makes base64 JPEG thumbnails for them, each
 * exposed as an RxJava Observable from one shared instance. The video list comes out with null
 * uris, and a caller can fill each one from the thumbnail observable, given the video's path. Each
 * subscription runs the query or the decoding again, then emits one value and completes.
 */
package com.gardetro.mylibrary.controller;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;

import com.gardetro.mylibrary.bean.MediaFile;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 本地媒体 (视频) 查询. The observables do their work on subscription, so callers choose the thread.
 */
public class MediaController {

    /**
     * volatile so a thread passing the unlocked null check never sees a half-built instance; the
     * second check inside the lock stops two threads from both creating one.
     */
    private static volatile MediaController instance;

    private MediaController() {
    }

    public static MediaController getInstance() {
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) {
                    instance = new MediaController();
                }
            }
        }
        return instance;
    }

    /**
     * 获取本地视频列表, newest first. Each video's uri stays null until its thumbnail is made.
     */
    public Observable<List<MediaFile>> getMediaVideoListObservable(final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<MediaFile>>() {
            @Override
            public void call(Subscriber<? super List<MediaFile>> subscriber) {
                // The query runs here, on whatever thread subscribes, and a device with no videos
                // emits an empty list rather than nothing.
                subscriber.onNext(getLocalVideos(context));
                subscriber.onCompleted();
            }
        });
    }

    private List<MediaFile> getLocalVideos(Context context) {
        // The reads below use column positions, so the projection order must not change.
        final String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };
        // Sorted by modification date, newest first; the resolver may return null, which yields an
        // empty list.
        Cursor cur = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        List<MediaFile> videos = new ArrayList<>();
        if (cur != null) {
            while (cur.moveToNext()) {
                // Orientation is passed as 0 for videos, and the video mime type keeps the
                // constructor from setting a uri.
                MediaFile video = new MediaFile(cur.getLong(0), cur.getString(1), cur.getString(2),
                        cur.getString(3), cur.getInt(4), cur.getInt(5), cur.getLong(6), 0);
                video.setDuration(cur.getLong(7));
                videos.add(video);
            }
            cur.close();
        }
        return videos;
    }

    /**
     * 生成视频缩略图, emitted as a "data:image/jpeg;base64,..." uri string, or null when no frame
     * can be read from the file.
     */
    public Observable<String> getVideoThumbnailBase64Observable(final String videoPath) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String uriStr = null;
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // JPEG at quality 80 keeps the string short; the bitmap is recycled right
                    // after, since its bytes are already in out.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    bitmap.recycle();
                    // NO_WRAP keeps the base64 on one line, as a data uri needs.
                    uriStr = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                }
                subscriber.onNext(uriStr);
                subscriber.onCompleted();
            }
        });
    }
}
