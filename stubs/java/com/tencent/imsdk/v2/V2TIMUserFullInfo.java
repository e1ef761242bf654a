package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's user profile (the SDK can't be had here): a plain holder of
 * user ID, nickname and avatar address.
 */
public class V2TIMUserFullInfo {
    String userID;
    private String nickName;
    private String faceUrl;

    public String getUserID() {
        return userID;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
