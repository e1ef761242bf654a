package com.stx.xhb.xbanner.entity;

/**
 * Stand-in for XBanner's item type (the XBanner library can't be had here): what a banner page
 * shows (an address or a drawable id) and its title.
 */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
