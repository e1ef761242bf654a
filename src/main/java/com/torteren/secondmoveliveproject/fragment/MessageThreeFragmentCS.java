package com.torteren.secondmoveliveproject.fragment;

/**
 * 消息页 (另一版): 与 MessageThreeFragment 相同, 只是不绑定客服行的文字.
 * 视图由 MessageThreeFragmentCS_ViewBinding 绑定.
 */
public class MessageThreeFragmentCS extends MessageThreeFragment {
}
