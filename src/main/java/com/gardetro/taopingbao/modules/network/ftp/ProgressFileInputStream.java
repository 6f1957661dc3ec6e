/*
 * Wraps a FileInputStream so that a listener hears about each chunk read through the
 * three-argument read.
 */
package com.gardetro.taopingbao.modules.network.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 包裹FileInputStream用于回调文件读取进度
 */
public class ProgressFileInputStream extends FileInputStream {
    /**
     * May be null, in which case reads behave like a plain FileInputStream.
     */
    private ProgressFileInputStreamListener progressFileInputStreamListener;

    public ProgressFileInputStream(File file, ProgressFileInputStreamListener progressFileInputStreamListener) throws FileNotFoundException {
        super(file);
        this.progressFileInputStreamListener = progressFileInputStreamListener;
    }

    /**
     * Receives the caller's buffer, its offset and the count of bytes just read, which is always
     * at least one.
     */
    public interface ProgressFileInputStreamListener {
        void onRead(byte[] b, int off, int len);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        if (progressFileInputStreamListener != null && count > 0) {
            // Called after the read with the number of bytes actually read. It is not called at
            // end of file.
            progressFileInputStreamListener.onRead(b, off, count);
        }
        return count;
    }
}
