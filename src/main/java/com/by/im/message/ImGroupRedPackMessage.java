/*
 * Immutable red-packet message. The constructor sets all three fields and only getters follow, so
 * a different packet needs a new object.
 */
package com.by.im.message;

/**
 * 红包的自定义消息: 红包 id, 祝福语, 类型 (2 专属, 3 拼手气).
 */
public class ImGroupRedPackMessage {
    private String redId;
    private String content;
    private int selectType;

    public ImGroupRedPackMessage(String redId, String content, int selectType) {
        this.redId = redId;
        this.content = content;
        this.selectType = selectType;
    }

    public String getRedId() { return redId; }

    public String getContent() { return content; }

    public int getSelectType() { return selectType; }
}
