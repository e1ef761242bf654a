package com.aliyun.player.source;

/**
 * Stand-in for the Aliyun player's address source (the player SDK can't be had here): holds the
 * address to play.
 */
public class UrlSource {
    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
