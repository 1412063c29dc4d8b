/*
 * Parses the course behind one booking record into a DataBean read through getData. DataBean has
 * only public fields, which fastjson assigns directly.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 预约记录的课程详情。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RecordCourseDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 课程详情。
     */
    public static class DataBean {
        public String courseId;
        public String courseName;
        public String courseType;
        public String coursePic;
        public String description;
        public String groupCourseId;
        public String coachId;
        public String coachName;
        public String storeName;
        public String starttime;
        /**
         * classStatus is text, while the counters below are ints that default to 0 when absent.
         */
        public String classStatus;
        public int expendCourseType;
        public int surplusNum;
        public int maxOrderNum;
        public int grade;
        public int commentnum;
    }
}
