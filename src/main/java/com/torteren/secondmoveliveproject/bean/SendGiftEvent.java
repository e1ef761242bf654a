/*
 * All three fields are final and set only in the constructor, so a posted instance never changes.
 * refreshGuard is matched as text, so compare it with equals, not ==.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 送礼成功: refreshGuard 为 "refresh" 时刷新守护 (陪伴) 关系.
 */
public class SendGiftEvent {
    private final String refreshGuard;
    private final String giftUrl;
    private final String gifteffects;

    public SendGiftEvent(String refreshGuard, String giftUrl, String gifteffects) {
        this.refreshGuard = refreshGuard;
        this.giftUrl = giftUrl;
        this.gifteffects = gifteffects;
    }

    public String getRefreshGuard() { return refreshGuard; }

    public String getGiftUrl() { return giftUrl; }

    public String getGifteffects() { return gifteffects; }
}
