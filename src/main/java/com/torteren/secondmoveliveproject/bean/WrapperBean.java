package com.torteren.secondmoveliveproject.bean;

/**
 * 接口通用返回: {code, msg, data}, code 为 0 表示成功.
 */
public class WrapperBean {
    public int code;
    public String msg;
    public Object data;
    /* 附带的说明, 如心动结果所在的行号 */
    public String desc;

    public WrapperBean() {
    }

    public WrapperBean(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
