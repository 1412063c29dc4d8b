/*
 * Returns a course list together with course types and clubs for filtering, each as its own list,
 * parsed through JsonResponseParser.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程列表及筛选用的课程类型、俱乐部。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountCourseResponse extends BaseResponse {
    /**
     * The three lists are set independently, so any one may be null while the others are filled;
     * check each before use.
     */
    private List<CourseMode> courselist;
    private List<CourseType> coursetypelist;
    private List<Club> clublist;

    public List<CourseMode> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<CourseMode> courselist) {
        this.courselist = courselist;
    }

    public List<CourseType> getCoursetypelist() {
        return coursetypelist;
    }

    public void setCoursetypelist(List<CourseType> coursetypelist) {
        this.coursetypelist = coursetypelist;
    }

    public List<Club> getClublist() {
        return clublist;
    }

    public void setClublist(List<Club> clublist) {
        this.clublist = clublist;
    }
}
