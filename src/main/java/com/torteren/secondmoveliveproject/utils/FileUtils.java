/*
 * Builds file paths in the public Downloads folder and pulls file names out of addresses.
 */
package com.torteren.secondmoveliveproject.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径.
 */
public class FileUtils {

    /* 下载目录下的文件路径 */
    public static String getDownloadPath(String name) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + name;
    }

    /* 地址中最后一段的文件名 */
    public static String getFileName(String url) {
        // Takes everything after the last slash: "a/b/c.jpg" gives "c.jpg". A string with no slash
        // comes back whole, and a trailing slash gives "".
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }
}
