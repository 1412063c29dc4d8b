/*
 * One entry of a coach timetable: a course name plus start and end times kept as strings. Ordering
 * entries or computing a length needs the times parsed first.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 教练课程表中的一节。
 */
public class CoachPlanCourseMode {
    private String coursename;
    private String starttime;
    private String endtime;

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
}
