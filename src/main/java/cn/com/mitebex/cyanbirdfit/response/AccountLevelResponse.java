/*
 * Carries the proficiency grade list as gradeMode rows, parsed through JsonResponseParser.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 健身熟练度。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountLevelResponse extends BaseResponse {
    /**
     * Stays null unless set; check before iterating.
     */
    private List<gradeMode> gradelist;

    public List<gradeMode> getGradelist() {
        return gradelist;
    }

    public void setGradelist(List<gradeMode> gradelist) {
        this.gradelist = gradelist;
    }
}
