/*
 * Stand-in for Matisse's CaptureStrategy (the Matisse image picker can't be had here): where a
 * camera capture would be saved. The stand-in picker offers no capture, so it is only kept.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
