/*
 * Parses one course's details: course name, start and end times, store name and coach name. All
 * are kept as strings and bound through the setters.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程详情（评价页）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CourseInfoResponse extends BaseResponse {
    /**
     * Any field missing from the reply stays null, so screens that show these values have to
     * handle null. The times are plain strings, so date logic needs a parse.
     */
    private String coursename;
    private String starttime;
    private String endtime;
    private String storename;
    private String coachname;

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getCoachname() {
        return coachname;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }
}
