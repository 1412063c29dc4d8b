/*
 * Returns the member's stores as DatasBean rows plus the current store id and name.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 会员的门店列表及当前门店。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountStoreResponse extends BaseResponse {
    /**
     * Public fields are read directly; storeid can be matched to a DatasBean id to find the
     * current row.
     */
    public String storeid;
    public String storeName;
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * 门店。
     */
    public static class DatasBean {
        public String id;
        public String storeName;
    }
}
