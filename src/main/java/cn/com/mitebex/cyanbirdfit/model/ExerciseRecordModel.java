/*
 * Uploads exercise data for the current user. Both methods post to the same upload endpoint and
 * follow the shared order: setPm, the user id and payload parameters, getQueryParamsMap for
 * signing, logging, then an asynchronous xUtils post. Their results reach a callback typed with
 * BaseEntity, so only the common response fields come back.
 */
package cn.com.mitebex.cyanbirdfit.model;

import android.content.Context;

import cn.com.mitebex.cyanbirdfit.entity.BaseEntity;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExerciseRecordModel extends BaseModel {
    public ExerciseRecordModel(Context mContext) {
        super(mContext);
    }

    /**
     * 日常行走和运动上传接口
     */
    public void uploadSteps(String source, String content, Callback.CommonCallback<BaseEntity> callback) {
        // Payloads travel as prebuilt strings; content is sent exactly as the caller serialized
        // it.
        RequestParams params = setPm("http://api.service.example/exerciseRecord/upload");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("source", source);
        params.addParameter("content", content);
        params = getQueryParamsMap(params); // 随机数
        Logger.e("requestJSON","日常行走数据requesturl------->http://api.service.example/exerciseRecord/upload\n日常行走数据params------->"
                + params.getQueryStringParams());
        x.http().post(params, callback);
    }

    /**
     * 历史数据上传接口
     */
    public void uploadHisData(String source, String content, String sleeplist, String heartlist, Callback.CommonCallback<BaseEntity> callback) {
        // Same endpoint as uploadSteps; the server tells the two apart only by the extra sleeplist
        // and heartlist parameters sent here.
        RequestParams params = setPm("http://api.service.example/exerciseRecord/upload");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("source", source);
        params.addParameter("content", content);
        // Sleep and heart-rate lists are also preformatted strings, and both are sent even when
        // one is null or empty.
        params.addParameter("sleeplist", sleeplist);
        params.addParameter("heartlist", heartlist);
        params = getQueryParamsMap(params); // 随机数
        Logger.e("requestJSON","历史数据数据requesturl------->http://api.service.example/exerciseRecord/upload\n日常行走数据params------->"
                + params.getQueryStringParams());
        x.http().post(params, callback);

    }
}
