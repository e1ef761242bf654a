package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's custom element (the SDK can't be had here): the raw bytes of
 * a custom message.
 */
public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
