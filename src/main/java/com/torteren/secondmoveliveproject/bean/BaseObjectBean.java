package com.torteren.secondmoveliveproject.bean;

/**
 * 请求结果: status 为 0 表示成功 (即接口的 code), msg 为提示, data 为结果.
 */
public class BaseObjectBean {
    private int status;
    private String msg;
    private Object data;

    public BaseObjectBean(int status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() { return status; }

    public String getMsg() { return msg; }

    public Object getData() { return data; }
}
