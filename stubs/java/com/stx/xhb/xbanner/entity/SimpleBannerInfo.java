package com.stx.xhb.xbanner.entity;

/**
 * Stand-in for XBanner's simple item base (the XBanner library can't be had here): an item with no
 * title.
 */
public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
