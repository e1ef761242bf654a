package com.torteren.secondmoveliveproject.bean;

/**
 * 接口通用返回 {code, msg, data}, 标明 data 的类型.
 */
public class BaseWrapperBean<T> extends WrapperBean {

    public BaseWrapperBean(int code, String msg, T data) {
        super(code, msg, data);
    }
}
