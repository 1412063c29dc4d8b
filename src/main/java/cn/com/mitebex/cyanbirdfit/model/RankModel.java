/*
 * Requests ranking data for the current user. getRankingLIst fetches the ranking categories and
 * parses them into RankingListEntity. getRanking fetches one page of a chosen ranking for a club
 * into RankingEntity. Both use the shared order: setPm, the parameters, getQueryParamsMap signing,
 * logging, then an asynchronous post.
 */
package cn.com.mitebex.cyanbirdfit.model;

import android.content.Context;

import cn.com.mitebex.cyanbirdfit.entity.RankingEntity;
import cn.com.mitebex.cyanbirdfit.entity.RankingListEntity;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RankModel extends BaseModel{
    public RankModel(Context mContext) {
        super(mContext);
    }
    /**
     * Only the user id is sent, so the category list depends solely on the current user.
     */
    public void getRankingLIst(Callback.CommonCallback<RankingListEntity> callback){
        RequestParams params = setPm("http://api.service.example/rank/ranktype");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        // 随机数
        params = getQueryParamsMap(params);
        Logger.e("requestJSON","日常运动排名requesturl------->http://api.service.example/rank/ranktype\n日常运动排名params------->"
                + params.getQueryStringParams());
        x.http().post(params, callback);
    }
    /**
     * The caller supplies the page size, unlike AccountModel.getMyMemberShipType, which always
     * uses PAGENUM.
     */
    public void getRanking(String clubid, String rankingtype,String page,String pageNum,Callback.CommonCallback<RankingEntity> callBack){
        RequestParams params = setPm("http://api.service.example/rank/ranking");
        params.addParameter("userid", UserConfig.getInstance().getUserID());
        params.addParameter("clubid", clubid);
        params.addParameter("rankingtype",rankingtype);
        params.addParameter("page",page);
        // The server parameter name is num, even though the Java argument is pageNum.
        params.addParameter("num", pageNum);

        params = getQueryParamsMap(params);
        Logger.e("requestJSON","日常运动排名详情requesturl------->http://api.service.example/rank/ranking\n日常运动排名详情params------->"
                + params.getQueryStringParams());
        x.http().post(params, callBack);


    }
}
