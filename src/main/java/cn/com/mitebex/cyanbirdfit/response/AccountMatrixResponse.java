/*
 * Returns the id for the store entry QR code as one string.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 进店二维码。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountMatrixResponse extends BaseResponse {
    /**
     * No format check; null until set.
     */
    private String tdcodeid;

    public String getTdcodeid() {
        return tdcodeid;
    }

    public void setTdcodeid(String tdcodeid) {
        this.tdcodeid = tdcodeid;
    }
}
