/*
 * Event object with one flag. Its setter lets a sender create it and then set closeRoomFloat.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 房间悬浮窗事件: closeRoomFloat 为 true 时关闭悬浮窗.
 */
public class RoomMinimalityEvent {
    private boolean closeRoomFloat;

    public boolean isCloseRoomFloat() { return closeRoomFloat; }

    public void setCloseRoomFloat(boolean closeRoomFloat) { this.closeRoomFloat = closeRoomFloat; }
}
