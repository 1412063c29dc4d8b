/*
 * Returns the id of a requested verification code.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 获取验证码。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountVcodeResponse extends BaseResponse {
    /**
     * RetrievePasswordRequest takes this back through setVcodeid.
     */
    private String vcodeid;

    public String getVcodeid() {
        return vcodeid;
    }

    public void setVcodeid(String vcodeid) {
        this.vcodeid = vcodeid;
    }
}
