/*
 * Immutable holder for one image address to preview. The url is fixed at construction and is only
 * read back afterwards.
 */
package com.torteren.secondmoveliveproject.lookimage.bean;

/**
 * 要预览的一张图片的地址.
 */
public class ImageViewInfo {
    private final String url;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
