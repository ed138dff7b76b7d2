/*
 * Subclass whose constructor passes the upload URL, file path and content type straight to
 * IconUploader.
 */
package jd.cdyjy.mommywant.utils;

import jd.cdyjy.mommywant.util.IconUploader;

/**
 * 文件上传: 与 util.IconUploader 是同一个工具，这里只是调用方使用的名字。
 */
public class FileUploader extends IconUploader {

    public FileUploader(String url, String path, String type) {
        super(url, path, type);
    }
}
