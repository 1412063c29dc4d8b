/*
 * Parses a coach's course list: courselist holds CourseMode items, and isable is a plain int flag
 * read by callers.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 教练课程列表。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CoachCourseResponse extends BaseResponse {
    /**
     * Defaults to 0 when the key is absent.
     */
    private int isable;
    /**
     * Null when the reply omits it.
     */
    private List<CourseMode> courselist;

    public int getIsable() {
        return isable;
    }

    public void setIsable(int isable) {
        this.isable = isable;
    }

    public List<CourseMode> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<CourseMode> courselist) {
        this.courselist = courselist;
    }
}
