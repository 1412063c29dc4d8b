/*
 * Builds and sends the account-related server requests: body-test record list, my club, membership
 * types, sharing, and the two body-test comparisons. Every method follows the same order. setPm
 * creates the request with its header and token, the method adds the current user id from
 * UserConfig and its own parameters, getQueryParamsMap then appends the request number, time and
 * signature, and the request is logged and posted through xUtils. The order matters because the
 * signing step must run after every parameter it should cover is present. Results arrive
 * asynchronously in the supplied callback, parsed into the callback's entity type.
 */
package cn.com.mitebex.cyanbirdfit.model;

import android.content.Context;

import cn.com.mitebex.cyanbirdfit.entity.ContrastEntity;
import cn.com.mitebex.cyanbirdfit.entity.MeasureListEntity;
import cn.com.mitebex.cyanbirdfit.entity.MyClubEntity;
import cn.com.mitebex.cyanbirdfit.entity.MyMemberShipTypeListEntity;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.response.ContractInBodyResponse;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccountModel extends BaseModel {
    public AccountModel(Context mContext) {
        super(mContext);
    }

    /**
     * Fetches one page of body-test records; page is passed as given, and the page size is the
     * literal "15" rather than PAGENUM.
     */
    public void getMeasureList(String page, Callback.CommonCallback<MeasureListEntity> callBack) {
        RequestParams params = setPm("http://api.service.example/account/measureList");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("page", page);
        params.addParameter("num", "15");
        // 随机数
        params = getQueryParamsMap(params);
        // Logged after signing, so the printed parameter list already includes req_no, req_time,
        // sign_type and sign.
        Logger.e("requestJSON","体测记录requesturl------->http://api.service.example/account/measureList\n体测记录params------->"
                + params.getQueryStringParams());
        // xUtils sends this asynchronously; the method returns at once, and success or failure is
        // reported only through callBack.
        x.http().post(params, callBack);
    }

    /**
     * Requests the user's clubs; the user id is the only parameter beyond the token and signing
     * fields.
     */
    public void getMyClub(Callback.CommonCallback<MyClubEntity> callBack) {
        RequestParams params = setPm("http://api.service.example/account/myclub");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params = getQueryParamsMap(params);
        Logger.e("requestJSON","我的俱乐部requesturl------->http://api.service.example/account/myclub\n我的俱乐部params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);

    }

    /**
     * Fetches one page of membership types for the given club.
     */
    public void getMyMemberShipType(String clubId,String page, Callback.CommonCallback<MyMemberShipTypeListEntity> callBack) {
        RequestParams params = setPm("http://api.service.example/account/mymembershiptype");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("clubid", clubId);
        params.addParameter("page",page);
        // PAGENUM is 10, so each page asks for ten membership types.
        params.addParameter("num", PAGENUM);
        // 随机数
        params = getQueryParamsMap(params);
        Logger.e("requestJSON","我的会籍类型requesturl------->http://api.service.example/account/mymembershiptype\n我的会籍类型params------->"
                + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * Requests share data for one record. All five identifiers are added even when null, leaving
     * their handling to xUtils and the server.
     */
    public void getShare(String type, String clubid, String bodyid, String dataid, String testtype, Callback.CommonCallback<ShareEntity> callBack) {
        RequestParams params = setPm("http://api.service.example/share/");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("type", type);
        params.addParameter("clubid", clubid);
        params.addParameter("bodyid", bodyid);
        params.addParameter("dataid", dataid);
        params.addParameter("testtype", testtype);
        params = getQueryParamsMap(params);
        Logger.e("requestJSON","分享requesturl------->http://api.service.example/share/\n分享params------->"
                + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * Compares the body-test records listed in ids, a single string, so the caller must already
     * have joined multiple ids in the server's expected format; the type argument is not sent.
     */
    public void getContrast(String ids, Callback.CommonCallback<ContrastEntity> callBack, String type) {
        RequestParams params = setPm("http://api.service.example/account/contrast");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("ids", ids);
        params = getQueryParamsMap(params);
        Logger.e("requestJSON","体测对比requesturl------->http://api.service.example/account/contrast\n体测对比params------->"
                + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * Same request shape as getContrast but against the syntestdata contrast endpoint, and its
     * reply is parsed into ContractInBodyResponse.
     */
    public void getContrastInBody(String ids, Callback.CommonCallback<ContractInBodyResponse> callBack, String type) {
        RequestParams params = setPm("http://api.service.example/syntestdata/contrast");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("ids", ids);
        params = getQueryParamsMap(params);
        Logger.e("requestJSON","体测对比requesturl------->http://api.service.example/account/contrast\n体测对比params------->"
                + params.getQueryStringParams());
        x.http().post(params, callBack);
    }
}
