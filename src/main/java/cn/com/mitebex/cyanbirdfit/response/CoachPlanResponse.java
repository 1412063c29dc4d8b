/*
 * Wraps a coach timetable reply. courselist is filled with CoachPlanCourseMode entries and stays
 * null when absent.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 教练课程表。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CoachPlanResponse extends BaseResponse {
    private List<CoachPlanCourseMode> courselist;

    public List<CoachPlanCourseMode> getCourselist() {
        return courselist;
    }

    public void setCourselist(List<CoachPlanCourseMode> courselist) {
        this.courselist = courselist;
    }
}
