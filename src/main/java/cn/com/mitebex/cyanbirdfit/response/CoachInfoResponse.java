/*
 * Parses a coach profile into a nested DataBean. Neither class has setters, so fastjson assigns
 * the public fields directly.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 教练信息。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CoachInfoResponse extends BaseResponse {
    /**
     * Left null when the reply has no data object, so guard it before reading fields.
     */
    public DataBean data;

    /**
     * 教练信息。
     */
    public static class DataBean {
        public String coachName;
        public String headurl;
        public String mobile;
        public String clubname;
        public String sex;
        public int age;
        public String grade;
        public int commentNum;
        public String coachLevel;
        public int publishedNum;
        public String resume;
        public String forte;
        public String honor;
    }
}
