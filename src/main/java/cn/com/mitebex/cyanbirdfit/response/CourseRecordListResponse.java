/*
 * Parses a page of course booking records into DatasBean items. Fastjson sets the public fields
 * directly and the two time fields through their setters.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程预约记录（分页）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CourseRecordListResponse extends BaseResponse {
    /**
     * Null when the page lacks the key.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * 一条预约记录：courseType 0 私教课、1 团操课。
     */
    public static class DatasBean {
        public String id;
        public String courseName;
        public String coachName;
        public String storeName;
        /**
         * The class comment gives 0 and 1 as the two kinds. A missing key also yields 0, so such a
         * record reads as the first kind.
         */
        public int courseType;
        private String starttime;
        private String endtime;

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
}
