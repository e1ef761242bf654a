/*
 * Mutable bean carrying both sides of a reply exchange. Every field has a plain getter and setter
 * with no checks, so any of them may be null until it is set.
 */
package com.by.im.message;

/**
 * 缘分池回复的自定义消息: 对方的原文和配图, 以及回复的文字和照片.
 */
public class ImDestinyPoolMessage {
    private String sendText;
    private String sendIcon;
    private String replyText;
    private String replyIcon;

    public String getSendText() { return sendText; }

    public void setSendText(String sendText) { this.sendText = sendText; }

    public String getSendIcon() { return sendIcon; }

    public void setSendIcon(String sendIcon) { this.sendIcon = sendIcon; }

    public String getReplyText() { return replyText; }

    public void setReplyText(String replyText) { this.replyText = replyText; }

    public String getReplyIcon() { return replyIcon; }

    public void setReplyIcon(String replyIcon) { this.replyIcon = replyIcon; }
}
