package com.by.im.event;

/**
 * 退出了群 (店铺): 群聊和列表收到后关闭或刷新.
 */
public class QuitGroupEvent {
}
