/*
 * Sends the two account calls in this class, register and account-info completion, as asynchronous
 * POST requests through xUtils using caller-built params; register replies are parsed into
 * AccountMembershiptypeResponse and account-info replies into UserDataInfo.
 */
package cn.com.mitebex.cyanbirdfit.net;

import cn.com.mitebex.cyanbirdfit.response.AccountMembershiptypeResponse;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JsonBean_POST {
    public JsonBean_POST() {
    }

    /**
     * 注册账号
     *
     * @param requestParams
     * @param commonCallback
     */
    public void getAccountRegister(RequestParams requestParams, Callback.CommonCallback<AccountMembershiptypeResponse>
            commonCallback) {
        // The caller must set the URL in requestParams; nothing here adds it.
        x.http().post(requestParams, commonCallback);
    }

    /***
     * 完善账号资料
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountInfo(RequestParams requestParams, Callback.CommonCallback<UserDataInfo> commonCallback) {
        x.http().post(requestParams, commonCallback);
    }
}
