/*
 * Mutable settings holder for one download: setters store values and getters return them, except
 * getFileName, which on its first call builds a time-based name from the suffix and keeps it.
 * availableSize, totalSize, internalType and mode have no setters in this class, so they stay 0.
 */
package com.jd.kepler.nativelib.common.utils;

/**
 * 文件下载的设置：保存位置、文件名（或后缀）、是否覆盖与线程数
 */
public class DownloadOptions {

    /** 1 保存在应用内部存储，2 保存在外部存储 */
    private int type = 2;
    /**
     * Defaults to true; isImmutable returns it as is.
     */
    private boolean overwrite = true;
    private String fileSuffix;
    private String fileName;
    private String childDirName;
    /**
     * Defaults to one thread; the setter does no range check.
     */
    private int threadCount = 1;
    private long availableSize;
    private long totalSize;
    private int internalType;
    private int mode;

    public void setType(int type) {
        this.type = type;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setChildDirName(String childDirName) {
        this.childDirName = childDirName;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getSpace() {
        // Returns the storage type, 2 by default.
        return type;
    }

    /**
     * 没有指定文件名时用当前时间加后缀，不覆盖时每次下载都是新文件
     */
    public String getFileName() {
        // The name is the current millisecond count followed by the suffix, such as 12345.apk for
        // suffix ".apk"; once made it is cached, so later calls return the same name. With neither
        // name nor suffix the result is null.
        if (fileName == null && fileSuffix != null) {
            fileName = System.currentTimeMillis() + fileSuffix;
        }
        return fileName;
    }

    public String getChildDirName() {
        return childDirName;
    }

    /**
     * 覆盖已有文件时文件名固定不变
     */
    public boolean isImmutable() {
        return overwrite;
    }

    public long getAvailableSize() {
        return availableSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getInternalType() {
        return internalType;
    }

    public int getMode() {
        return mode;
    }
}
