/*
 * Requests paged lists of walking, sleep, heart-rate and in-store training records, plus the band
 * home summary, for the current user from the store endpoints. Each method runs the same steps:
 * start params from setPm with the endpoint, add userid and any paging fields, pass the params
 * through getQueryParamsMap, log the final query string, then POST asynchronously so the result
 * reaches only the caller's callback.
 */
package cn.com.mitebex.cyanbirdfit.model;

import android.content.Context;

import cn.com.mitebex.cyanbirdfit.entity.BraceTopListEntity;
import cn.com.mitebex.cyanbirdfit.entity.HeartListEntity;
import cn.com.mitebex.cyanbirdfit.entity.SleepListEntity;
import cn.com.mitebex.cyanbirdfit.entity.TrainRecordListEntity;
import cn.com.mitebex.cyanbirdfit.entity.WalkListEntity;
import cn.com.mitebex.cyanbirdfit.net.RequestURL;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Relies on BaseModel for setPm and getQueryParamsMap; the Context goes straight to BaseModel and
 * is not stored here.
 */
public class StoreModel extends BaseModel {

    public StoreModel(Context context) {
        super(context);
    }

    /**
     * pager is sent as given, with no parsing or range check, while num is fixed at 10 for every
     * call, so a caller chooses only which page it wants.
     */
    public void getWalkList(String pager, Callback.CommonCallback<WalkListEntity> commonCallback) {
        RequestParams requestParams = setPm(RequestURL.WALKLIST);
        // The id is read from UserConfig on every call, so it must be set before any of these
        // requests, and a later user change is picked up without rebuilding the model.
        requestParams.addParameter("userid", UserConfig.getInstance().getUserID());
        requestParams.addParameter("page", pager);
        requestParams.addParameter("num", 10);
        // Parameters must be added before this step: the returned object is what gets logged and
        // posted, so anything added afterwards would skip getQueryParamsMap.
        requestParams = getQueryParamsMap(requestParams);
        Logger.e("requestJSON", "日常行走列表" + "requesturl------->" + RequestURL.WALKLIST + "\n" + "日常行走列表" +
                "params------->" + requestParams.getQueryStringParams());
        // Returns at once; the response, parsed into WalkListEntity, or an error arrives later on
        // commonCallback, and the cancel handle from xUtils is discarded.
        x.http().post(requestParams, commonCallback);
    }

    public void getSleepList(String pager, Callback.CommonCallback<SleepListEntity> commonCallback) {
        RequestParams requestParams = setPm(RequestURL.SLEEPLIST);
        requestParams.addParameter("userid", UserConfig.getInstance().getUserID());
        requestParams.addParameter("page", pager);
        requestParams.addParameter("num", 10);
        requestParams = getQueryParamsMap(requestParams);
        Logger.e("requestJSON", "睡眠数据列表" + "requesturl------->" + RequestURL.SLEEPLIST + "\n" + "睡眠数据列表" +
                "params------->" + requestParams.getQueryStringParams());
        x.http().post(requestParams, commonCallback);
    }

    public void getHeartList(String pager, Callback.CommonCallback<HeartListEntity> commonCallback) {
        RequestParams requestParams = setPm(RequestURL.HEARTLIST);
        requestParams.addParameter("userid", UserConfig.getInstance().getUserID());
        requestParams.addParameter("page", pager);
        requestParams.addParameter("num", 10);
        requestParams = getQueryParamsMap(requestParams);
        Logger.e("requestJSON", "心率数据列表" + "requesturl------->" + RequestURL.HEARTLIST + "\n" + "心率数据列表" +
                "params------->" + requestParams.getQueryStringParams());
        x.http().post(requestParams, commonCallback);
    }

    /**
     * Same steps as the other lists plus clubid, passed through unchecked next to userid.
     */
    public void getTrainRecord(String clubid, String pager, Callback.CommonCallback<TrainRecordListEntity>
            commonCallback) {
        RequestParams requestParams = setPm(RequestURL.TRAINRECORD);
        requestParams.addParameter("userid", UserConfig.getInstance().getUserID());
        requestParams.addParameter("clubid", clubid);
        requestParams.addParameter("page", pager);
        requestParams.addParameter("num", 10);
        requestParams = getQueryParamsMap(requestParams);
        Logger.e("requestJSON", "店内训练记录" + "requesturl------->" + RequestURL.TRAINRECORD + "\n" + "店内训练记录" +
                "params------->" + requestParams.getQueryStringParams());
        x.http().post(requestParams, commonCallback);
    }

    /**
     * 获取腕带首页数据
     */
    public void getTopTwoData(Callback.CommonCallback<BraceTopListEntity> commonCallback) {
        // Sends only userid, with no page or num, so this call has no paging.
        RequestParams requestParams = setPm(RequestURL.WALKTOPLIST);
        requestParams.addParameter("userid", UserConfig.getInstance().getUserID());
        requestParams = getQueryParamsMap(requestParams);
        Logger.e("requestJSON", "手环首页列表" + "requesturl------->" + RequestURL.WALKTOPLIST + "\n" + "日常行走列表" +
                "params------->" + requestParams.getQueryStringParams());
        x.http().post(requestParams, commonCallback);
    }
}
