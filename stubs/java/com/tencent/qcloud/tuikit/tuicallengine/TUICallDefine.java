package com.tencent.qcloud.tuikit.tuicallengine;

/**
 * Stand-in for the call engine's definitions (the engine can't be had here): the media type of a
 * call and the parameters passed with it.
 */
public class TUICallDefine {
    public enum MediaType {
        Unknown, Audio, Video
    }

    public static class CallParams {
        public String userData;
        public int timeout;
    }
}
