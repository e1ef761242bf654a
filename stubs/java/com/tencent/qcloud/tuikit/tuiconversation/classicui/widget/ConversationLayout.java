/*
 * Shows the logged-in user's conversations as plain text rows, read once with initDefault and
 * capped at the first 100; unlike the kit's list, which follows conversation changes, this stub
 * does not refresh itself when new messages arrive.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;

/**
 * Stand-in for the IM UI kit's conversation list (the kit can't be had here): one row per
 * conversation of the logged-in user, its name and last message, newest first; a row opens the
 * conversation through TUICore, as "C2CChatActivity" or "GroupChatActivity" with chatId,
 * chatName and chatType.
 */
public class ConversationLayout extends LinearLayout {

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Loads the conversations and shows them. */
    public void initDefault() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                removeAllViews();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    addView(row(conversation));
                }
            }

            @Override
            public void onError(int code, String desc) {
                removeAllViews();
            }
        });
    }

    private TextView row(V2TIMConversation conversation) {
        V2TIMMessage last = conversation.getLastMessage();
        TextView row = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setText(conversation.getShowName() + "\n"
                + (last.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? last.getTextElem().getText()
                        : last.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE ? "[图片]" : "[自定义消息]"));
        row.setOnClickListener(v -> {
            boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
            Bundle param = new Bundle();
            param.putString("chatId", group ? conversation.getGroupID() : conversation.getUserID());
            param.putString("chatName", conversation.getShowName());
            param.putInt("chatType", conversation.getType());
            TUICore.startActivity(group ? "GroupChatActivity" : "C2CChatActivity", param);
        });
        return row;
    }
}
