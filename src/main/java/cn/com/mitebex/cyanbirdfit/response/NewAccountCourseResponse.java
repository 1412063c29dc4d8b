/*
 * Parses a course list into CourseMode items; courselist stays null when the key is absent.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程列表（新接口）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NewAccountCourseResponse extends BaseResponse {
    private List<CourseMode> courselist;

    public List<CourseMode> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<CourseMode> courselist) {
        this.courselist = courselist;
    }
}
