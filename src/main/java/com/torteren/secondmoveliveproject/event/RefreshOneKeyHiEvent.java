package com.torteren.secondmoveliveproject.event;

/**
 * 搭讪素材有变化, 显示搭讪组合的地方重新读取.
 */
public class RefreshOneKeyHiEvent {
}
