/*
 * Serves a content provider under the "media" authority that lists the picture and video files in
 * the Camera folder under DCIM and in the Pictures folder as MediaStore-style rows. install first
 * fills the Camera folder from stubs/photos, then registers the provider. query reads both folders
 * again on every call, so files a test adds later show up without installing again. Each row is
 * built with all its columns and then cut down to the requested projection, or to a default set
 * when none is given. Only query returns data.
 */
package com.gardetro.taopingbao.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.Robolectric;

/**
 * The device's media store (authority "media"): answers MediaStore image and video queries with
 * the picture files in the device's DCIM and Pictures folders, as the system's media scanner
 * would. The device starts with the user's photos from stubs/photos in DCIM/Camera; a test may
 * add its own files there.
 */
public class MediaStoreProvider extends ContentProvider {

    /** Copies the user's photos onto the device and registers the provider, once per app start. */
    public static void install() {
        File camera = cameraDir();
        camera.mkdirs();
        // listFiles gives null when stubs/photos is missing or is not a folder; the loop then
        // copies nothing, but the provider is still registered.
        File[] photos = new File("stubs/photos").listFiles();
        for (File f : photos == null ? new File[0] : photos) {
            File to = new File(camera, f.getName());
            try {
                // A file already on the device is left as it is, so a second install, or a test's
                // own file with the same name, is not overwritten; Files.copy would also throw if
                // the target existed.
                if (!to.exists()) Files.copy(f.toPath(), to.toPath());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Registering under "media" lets the app's MediaStore queries reach this provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    public static File cameraDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Video and image URIs differ only in the /video/ path segment: a video URI lists .mp4
        // files, and any other URI lists .jpg, .jpeg and .png files.
        boolean video = uri.getPath().contains("/video/");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File dir : new File[]{cameraDir(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}) {
            File[] files = dir.listFiles();
            if (files == null) continue;
            // listFiles gives no set order, so sorting by path keeps the row order the same from
            // run to run.
            Arrays.sort(files);
            for (File f : files) {
                String type = mimeType(f.getName());
                // A file whose extension mimeType does not know is skipped, and so is a file whose
                // kind does not match the query.
                if (type == null || type.startsWith("video") != video) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                // The id is derived from the path's hash, so a file gets the same id in every
                // query.
                row.put("_id", (long) Math.abs(f.getAbsolutePath().hashCode()));
                row.put("_data", f.getAbsolutePath());
                row.put("_display_name", f.getName());
                row.put("title", f.getName());
                row.put("_size", f.length());
                // Videos get a width and height of 0 without their file being read.
                int[] size = video ? new int[2] : imageSize(f);
                row.put("width", size[0]);
                row.put("height", size[1]);
                row.put("orientation", 0);
                row.put("duration", 0L);
                // The bucket id is derived from the folder path in the same way, so every file in
                // one folder shares the same id.
                row.put("bucket_id", (long) Math.abs(dir.getAbsolutePath().hashCode()));
                row.put("bucket_display_name", dir.getName());
                row.put("mime_type", type);
                row.put("date_modified", f.lastModified() / 1000);
                // Only a selection that starts with bucket_id filters anything: its first argument
                // is compared with the id written as decimal text. Any other selection is ignored
                // and every row is returned.
                if (selection == null || !selection.startsWith("bucket_id")
                        || String.valueOf(row.get("bucket_id")).equals(selectionArgs[0])) {
                    rows.add(row);
                }
            }
        }
        // A requested column that no row holds is filled with null by row.get.
        String[] columns = projection != null ? projection
                : new String[]{"_id", "_data", "_display_name", "_size", "width", "height", "mime_type"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * The test uses the lower-cased name, so "IMG.JPG" gives image/jpeg.
     */
    private static String mimeType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp4")) return "video/mp4";
        return null;
    }

    /**
     * Only the header is read, through the first ImageIO reader found; a format with no reader, or
     * a read error, gives 0 by 0 instead of failing the query.
     */
    private static int[] imageSize(File f) {
        try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return new int[2];
            ImageReader r = readers.next();
            r.setInput(in);
            return new int[]{r.getWidth(0), r.getHeight(0)};
        } catch (IOException e) {
            return new int[2];
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
