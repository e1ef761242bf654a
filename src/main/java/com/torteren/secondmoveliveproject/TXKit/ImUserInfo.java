/*
 * Keeps one shared, eagerly created instance reached through getInstance(). The setters store an
 * avatar, a token and an auto-login flag on it, and each call overwrites the previous value.
 */
package com.torteren.secondmoveliveproject.TXKit;

/**
 * 即时通讯的登录信息: 头像, 登录凭证, 是否自动登录.
 */
public class ImUserInfo {
    private static final ImUserInfo instance = new ImUserInfo();
    private String avatar;
    private String token;
    private boolean autoLogin;

    public static ImUserInfo getInstance() {
        return instance;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
