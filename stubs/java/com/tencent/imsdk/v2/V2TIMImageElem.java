package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's image element (the SDK can't be had here): the address of the
 * picture of an image message.
 */
public class V2TIMImageElem {
    private final String path;

    V2TIMImageElem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
