/*
 * Parses the time of the latest measurement as a plain string, which stays null if the reply omits
 * it.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 最近一次测量的时间。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LastTestDateResponse extends BaseResponse {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
