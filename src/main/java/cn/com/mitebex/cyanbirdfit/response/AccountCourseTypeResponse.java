/*
 * Lists purchased courses available for booking as DatasBean rows with public fields.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 可用于预约的已购课程。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountCourseTypeResponse extends BaseResponse {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * 一种已购课程：buyType 0 购买、1 赠送、2 免费；isChecked 只用于界面选择。
     */
    public static class DatasBean {
        public String id;
        public int buyType;
        /**
         * surplusNum is an int, so unset reads 0, the same as none left.
         */
        public int surplusNum;
        /**
         * false in every new bean.
         */
        public boolean isChecked;
    }
}
