package com.stx.xhb.xbanner.transformers;

/**
 * Stand-in for XBanner's page animation names (the XBanner library can't be had here); the
 * stand-in banner animates only Alpha, Depth and Zoom, the others show no animation.
 */
public enum Transformer {
    Default, Alpha, Rotate, Cube, Flip, Accordion, ZoomFade, Zoom, ZoomStack, Stack, Depth, Scale, ZoomCenter
}
