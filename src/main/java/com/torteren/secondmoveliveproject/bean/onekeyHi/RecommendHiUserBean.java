/*
 * Plain public id, nickname and avatar fields, accessed directly without getters.
 */
package com.torteren.secondmoveliveproject.bean.onekeyHi;

/**
 * 推荐搭讪的用户.
 */
public class RecommendHiUserBean {
    public int id;
    public String nick;
    public String pic;
}
