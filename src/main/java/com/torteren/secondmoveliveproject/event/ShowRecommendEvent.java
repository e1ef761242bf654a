package com.torteren.secondmoveliveproject.event;

/**
 * 签到对话框关闭后发出: 接着可以展示推荐.
 */
public class ShowRecommendEvent {
}
