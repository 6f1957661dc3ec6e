/*
 * Resolves and creates the app's working directories, and provides delete, JPEG save, MD5 and
 * suffix helpers. Every path starts from getRootDir, which prefers app-specific external storage
 * and falls back to internal storage. Templet directories are nested by type id and then templet
 * id, and a templet counts as present only once its taoping.xml exists.
 */
package com.gardetro.taopingbao.util;

import android.graphics.Bitmap;

import com.gardetro.taopingbao.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类。目录都在应用自己的存储目录下：poster(生成的海报)、upgrade(升级安装包)、
 * templets/类型id/模板id(解压后的海报模板)。
 */
public class FileUtil {

    private static File getRootDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback.
        // The choice is made on every call, so the root can change if the storage state changes.
        File root = MyApplication.getContext().getExternalFilesDir(null);
        if (root == null) {
            root = MyApplication.getContext().getFilesDir();
        }
        return root;
    }

    private static String getDir(String name) {
        File dir = new File(getRootDir(), name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned either way.
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 海报保存目录
     */
    public static String getPosterSavePath() {
        return getDir("poster");
    }

    /**
     * 升级安装包目录
     */
    public static String getUpgradeAppPath() {
        return getDir("upgrade");
    }

    /**
     * 海报模板目录
     */
    public static String getTempletsDir(Long posterTypeId, Long templetId) {
        // The ids are concatenated as text, so a null id appears as "null" in the path, e.g.
        // templets/null/5.
        return getDir("templets/" + posterTypeId + "/" + templetId);
    }

    /**
     * 模板是否已下载解压(模板描述文件 taoping.xml 存在)
     */
    public static boolean checkTempletExist(Long posterTypeId, Long templetId) {
        // Checks for the file without creating any directories, unlike getTempletsDir.
        return new File(getRootDir(), "templets/" + posterTypeId + "/" + templetId + "/taoping.xml").exists();
    }

    public static void deleteTempletDir(Long posterTypeId, Long templetId) {
        // Removes the templet directory and everything in it, so checkTempletExist returns false
        // afterwards.
        deleteDir(new File(getRootDir(), "templets/" + posterTypeId + "/" + templetId).getPath());
    }

    public static void deleteFile(String path) {
        if (path == null) return;
        deleteFile(new File(path));
    }

    public static void deleteFile(File file) {
        // Directories are left alone here; deleteDir handles them.
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    public static void deleteDir(String path) {
        deleteDir(path, true);
    }

    /**
     * 删除目录下的所有文件
     *
     * @param deleteSelf 是否同时删除目录本身
     */
    public static void deleteDir(String path, boolean deleteSelf) {
        if (path == null) return;
        deleteDir(new File(path), deleteSelf);
    }

    private static void deleteDir(File dir, boolean deleteSelf) {
        // Recurses depth-first so each directory is empty before it is deleted; individual delete
        // failures are not reported.
        if (!dir.exists()) return;
        File[] files = dir.listFiles();
        // listFiles returns null when the path is a plain file or cannot be listed. In that case
        // only the final delete runs, which with deleteSelf removes a plain file too.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file, true);
                } else {
                    file.delete();
                }
            }
        }
        // With deleteSelf false, the directory is emptied but kept.
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * 保存图片(jpg)
     */
    public static File saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // 100 is the highest JPEG quality, and JPEG is written whatever extension the path
            // has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so callers are not forced to catch them, but
            // they still propagate. The stream is closed in finally either way.
            throw new RuntimeException("图片保存失败", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 文件 MD5(32位小写)
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks, so large files are hashed without being loaded whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0–255 so %02x prints exactly two digits,
                // e.g. -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null when the file cannot be read.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件后缀(含 "."), 没有后缀时返回 ""
     */
    public static String getFileSuffix(String fileName) {
        int index = fileName.lastIndexOf('.');
        // The dot must come after the last slash, so a dot in a directory name is ignored. For
        // example, "a.b/c" gives "" and "x/pic.jpg" gives ".jpg". A name with no dot gives ""
        // because -1 is never greater than the slash index.
        return index > fileName.lastIndexOf('/') ? fileName.substring(index) : "";
    }
}
