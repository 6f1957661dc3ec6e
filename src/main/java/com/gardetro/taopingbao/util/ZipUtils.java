/*
 * Extracts a zip into outPath and renames image files to a .tpb extension. On success it deletes
 * the zip and returns true. Any IOException is printed and returns false, leaving whatever was
 * already written.
 */
package com.gardetro.taopingbao.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static boolean unzipFile(String zipFilePath, String outPath){
        ZipInputStream zis = null;
        try {
            //获取压缩文件
            File zipFile = new File(zipFilePath);

            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = zis.getNextEntry();

            //确保该目录存在
            File tpbDir = new File(outPath);
            if(!tpbDir.exists()){
                tpbDir.mkdirs();
            }

            while (zipEntry != null) {
                //获取压缩文件中的文件名称
                String entryName = zipEntry.getName();

                //图片文件的后缀名改为.tpb
                String matchStr = RegUtil.getMatchStr(entryName, "\\.((jpg)|(jpeg)|(png))");
                if (matchStr != null) {
                    entryName = entryName.replace(matchStr, ".tpb");
                }

                File tpbFile = new File(tpbDir, entryName);
                //跳过会写到目标目录之外的条目
                if (!tpbFile.getCanonicalPath().startsWith(tpbDir.getCanonicalPath() + File.separator)) {
                    zipEntry = zis.getNextEntry();
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    tpbFile.mkdirs();
                    zipEntry = zis.getNextEntry();
                    continue;
                }
                // Creates parent folders for file entries whose directory entry is absent or comes
                // later in the archive.
                tpbFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(tpbFile);
                try {
                    int len;
                    byte[] buffer = new byte[10 * 1024];
                    // read() returns data only for the current entry and -1 at its end, so this
                    // loop copies exactly one file.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                zipEntry = zis.getNextEntry();
            }
            // The zip is deleted only after every entry has been processed without an IOException.
            FileUtil.deleteFile(zipFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
