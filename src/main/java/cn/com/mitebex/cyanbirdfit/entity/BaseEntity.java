/*
 * Holds the status and msg shared by server responses. The @HttpResponse annotation makes xUtils
 * parse responses with JsonResponseParser, and response classes extend this type to add their own
 * fields.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 接口返回的公共部分：status 为 0 表示成功，其他值时 msg 为服务端的提示信息。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaseEntity {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
