package master.flame.danmaku.controller;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view type (the library can't be had here).
 */
public interface IDanmakuView {
}
