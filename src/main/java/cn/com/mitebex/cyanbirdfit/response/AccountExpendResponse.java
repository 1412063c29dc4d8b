/*
 * Holds one page of consumption records plus the total count across pages.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 消费记录（分页），total 为总条数。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountExpendResponse extends BaseResponse {
    private List<ConsumeMode> consumelist;
    /**
     * Compare with rows loaded to see if more remain, e.g. total 25 with 20 loaded leaves 5.
     */
    private int total;

    public List<ConsumeMode> getConsumelist() {
        return consumelist;
    }

    public void setConsumelist(List<ConsumeMode> consumelist) {
        this.consumelist = consumelist;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
