package com.gardetro.taopingbao.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The system's media store (authority "media") as the phone's gallery fills it: the host puts a
 * few camera photos in DCIM/Camera, one portrait 1080x1920, one landscape 1080x790 and a small
 * 320x240, and answers image queries with their columns. Read only.
 */
public class PhoneMedia extends ContentProvider {
    static final int[][] PHOTOS = {{1080, 1920, 0xFFE07830}, {1080, 790, 0xFF30A060}, {320, 240, 0xFF7050C0}};

    private File[] photos;

    @Override
    public boolean onCreate() {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        photos = new File[PHOTOS.length];
        for (int i = 0; i < PHOTOS.length; i++) {
            photos[i] = new File(camera, "host_photo_" + (i + 1) + ".jpg");
            if (photos[i].isFile()) {
                continue;
            }
            Bitmap b = Bitmap.createBitmap(PHOTOS[i][0], PHOTOS[i][1], Bitmap.Config.ARGB_8888);
            new Canvas(b).drawColor(PHOTOS[i][2]);
            try (OutputStream os = new FileOutputStream(photos[i])) {
                b.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().contains("/images/")) {
            return new MatrixCursor(projection);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        long bucket = photos[0].getParent().toLowerCase().hashCode();
        for (int i = 0; i < photos.length; i++) {
            if (selection != null && selection.startsWith("bucket_id") && !String.valueOf(bucket).equals(selectionArgs[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case "bucket_id": row[c] = bucket; break;
                    case "bucket_display_name": row[c] = "Camera"; break;
                    case "_data": row[c] = photos[i].getAbsolutePath(); break;
                    case "_display_name": row[c] = photos[i].getName(); break;
                    case "_size": row[c] = photos[i].length(); break;
                    case "width": row[c] = PHOTOS[i][0]; break;
                    case "height": row[c] = PHOTOS[i][1]; break;
                    case "orientation": row[c] = 0; break;
                    case "_id": row[c] = i + 1; break;
                    case "mime_type": row[c] = "image/jpeg"; break;
                    case "date_modified": row[c] = photos[i].lastModified() / 1000; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
