/*
 * Holds the state of one FTP or HTTP transfer: server file name, local save path, checksum, byte
 * counts, a percentage and a downloaded flag. The setters only store values, so the code
 * performing the transfer must keep transferSize, totalSize and progress consistent itself. The
 * local path can be set only through a constructor.
 */
package com.gardetro.taopingbao.modules.network.ftp;

/**
 * ftp/http 上传下载进度
 */
public class FtpUpDownProgress {
    private String fileName;        //服务器文件名
    private String saveLocalPath;   //本地文件路径
    private String md5;
    private long totalSize;         //文件总大小
    private long transferSize;      //已传输大小
    /**
     * Stored as given; nothing here derives it from the byte counts or clamps it to 0–100.
     */
    private long progress;          //进度百分比 0~100
    private boolean isDownloaded;   //本地已下载

    public FtpUpDownProgress(String saveLocalPath) {
        this.saveLocalPath = saveLocalPath;
    }

    public FtpUpDownProgress(String fileName, String saveLocalPath) {
        this.fileName = fileName;
        this.saveLocalPath = saveLocalPath;
    }

    /**
     * With the other constructors, totalSize stays 0 until setTotalSize is called, so a percentage
     * computed from it must guard against dividing by zero.
     */
    public FtpUpDownProgress(String fileName, String saveLocalPath, long totalSize) {
        this.fileName = fileName;
        this.saveLocalPath = saveLocalPath;
        this.totalSize = totalSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveLocalPath() {
        return saveLocalPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTransferSize() {
        return transferSize;
    }

    public void setTransferSize(long transferSize) {
        this.transferSize = transferSize;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
}
