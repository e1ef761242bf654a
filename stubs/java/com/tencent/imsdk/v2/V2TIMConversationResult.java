package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's page of conversations (the SDK can't be had here).
 */
public class V2TIMConversationResult {
    final List<V2TIMConversation> list;
    final long nextSeq;
    final boolean finished;

    V2TIMConversationResult(List<V2TIMConversation> list, long nextSeq, boolean finished) {
        this.list = list;
        this.nextSeq = nextSeq;
        this.finished = finished;
    }

    public List<V2TIMConversation> getConversationList() {
        return list;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinished() {
        return finished;
    }
}
