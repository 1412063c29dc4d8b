/*
 * Carries fitness statistics (two comparison percentages, a count and a course name), parsed
 * through JsonResponseParser.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 健身数据：consumptionall、consumptionweek 为与全国平均的百分比。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountRecordResponse extends BaseResponse {
    /**
     * Both percentages are doubles and read 0.0 when unset; display rounding is left to the
     * caller.
     */
    private double consumptionall;
    private double consumptionweek;
    /**
     * expendtimes is an int, 0 when unset; coursename is the only nullable field.
     */
    private int expendtimes;
    private String coursename;

    public double getConsumptionall() {
        return consumptionall;
    }

    public void setConsumptionall(double consumptionall) {
        this.consumptionall = consumptionall;
    }

    public double getConsumptionweek() {
        return consumptionweek;
    }

    public void setConsumptionweek(double consumptionweek) {
        this.consumptionweek = consumptionweek;
    }

    public int getExpendtimes() {
        return expendtimes;
    }

    public void setExpendtimes(int expendtimes) {
        this.expendtimes = expendtimes;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }
}
