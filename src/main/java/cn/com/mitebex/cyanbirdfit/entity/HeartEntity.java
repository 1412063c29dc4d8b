/*
 * Data object for one heart rate reading, tied by @HttpResponse to JsonResponseParser; both
 * statdate and heartrate are Strings, so a numeric rate must be parsed by the caller.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class HeartEntity implements Serializable {

    private String statdate;
    private String heartrate;

    public String getStatdate() {
        return statdate;
    }

    public void setStatdate(String statdate) {
        this.statdate = statdate;
    }

    public String getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(String heartrate) {
        this.heartrate = heartrate;
    }

    @Override
    public String toString() {
        return "HeartEntity [statdate=" + statdate + ", heartrate=" + heartrate + "]";
    }
}
