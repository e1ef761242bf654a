/*
 * Immutable in practice: the type name is set only through the constructor and has no setter.
 */
package com.torteren.secondmoveliveproject.bean;

/**
 * 文章类型.
 */
public class ArticleTypeBean {
    private String articleType;

    public ArticleTypeBean(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleType() { return articleType; }
}
