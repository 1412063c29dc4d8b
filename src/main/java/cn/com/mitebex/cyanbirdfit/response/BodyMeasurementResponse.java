/*
 * Carries a body composition report parsed by JsonResponseParser. The report fields come from
 * ContrastEntity.Contrast, and because that parent is not BaseResponse, this class declares status
 * and msg itself.
 */
package cn.com.mitebex.cyanbirdfit.response;

import cn.com.mitebex.cyanbirdfit.entity.ContrastEntity;

import org.xutils.http.annotation.HttpResponse;

/**
 * 人体成分检测的结果，字段与体测对比中的一份报告相同。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BodyMeasurementResponse extends ContrastEntity.Contrast {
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
