/*
 * Hands account, club, course, messaging, version and measurement requests to xUtils
 * asynchronously. Each method takes RequestParams the caller has already built, URL included,
 * together with a callback typed to the expected response class. No method adds, checks or changes
 * parameters, and the class keeps no state, so one instance can be shared. Every call goes out as
 * GET except AccountLogin, which is POSTed.
 */
package cn.com.mitebex.cyanbirdfit.net;

import cn.com.mitebex.cyanbirdfit.response.AccountClubResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountExpendResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountLevelResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountMatrixResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountMembershiptypeResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountPublishedCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountRankingResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountRecordResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountServiceResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountServiceinfoResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountVcodeResponse;
import cn.com.mitebex.cyanbirdfit.response.BaseResponse;
import cn.com.mitebex.cyanbirdfit.response.BindingAccount;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeK3Response;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementResponse;
import cn.com.mitebex.cyanbirdfit.response.CardioResponse;
import cn.com.mitebex.cyanbirdfit.response.CategoryNewsResponse;
import cn.com.mitebex.cyanbirdfit.response.ClubCoachResponse;
import cn.com.mitebex.cyanbirdfit.response.CoachCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.CoachInfoResponse;
import cn.com.mitebex.cyanbirdfit.response.CoachPlanResponse;
import cn.com.mitebex.cyanbirdfit.response.CourseInfoResponse;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse;
import cn.com.mitebex.cyanbirdfit.response.LastTestDateResponse;
import cn.com.mitebex.cyanbirdfit.response.MessageCenterResponse;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.response.updataVersionResponse;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The endpoint that is hit depends only on the URL the caller put in requestParams, not on which
 * method is called, since the bodies differ only in HTTP verb and callback type; the declared
 * response type is what xUtils parses the reply into.
 */
public class JsonBean_GET {
    public JsonBean_GET() {
    }

    public void getAccountVcodehttp(RequestParams requestParams, Callback.CommonCallback<AccountVcodeResponse> commonCallback) {
        // Returns void, so the Cancelable from xUtils is dropped and a pending request cannot be
        // cancelled through this class; the same holds for every method here.
        x.http().get(requestParams, commonCallback);
    }

    //绑定
    public void AccountBinding(RequestParams requestParams,Callback.CommonCallback<BindingAccount> commonCallback){
        // The reply is parsed into BindingAccount, unlike the action calls that settle for
        // BaseResponse.
        x.http().get(requestParams,commonCallback);
    }

    //找回密码
    public void RetrievePassword(RequestParams requestParams,Callback.CommonCallback<BaseResponse> commonCallback){
        // Only BaseResponse comes back, the same shape that LeavedAccount, AccountExpending,
        // AppraiseCourse, the three message actions, CoupleBack and setSL use.
        x.http().get(requestParams,commonCallback);
    }
    /**
     * 编辑个人资料
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountUpdateinfo(RequestParams requestParams, Callback.CommonCallback<UserDataInfo> commonCallback) {
        // Profile edits reply with UserDataInfo, the same type as AccountLogin and getUserInfo, so
        // one handler can process all three replies.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 登录
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountLogin(RequestParams requestParams, Callback.CommonCallback<UserDataInfo> commonCallback) {
        // The only method in this class that uses POST; the rest use GET, so copying a neighbour's
        // body here would change the HTTP method the server receives.
        x.http().post(requestParams, commonCallback);
    }

    /**
     * 所属会所
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountClub(RequestParams requestParams, Callback.CommonCallback<AccountClubResponse> commonCallback) {
        // The callback runs after this method has returned, so code that needs the club list must
        // act inside the callback rather than right after the call.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 会籍归属
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountMatrix(RequestParams requestParams, Callback.CommonCallback<AccountMatrixResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 离开品牌
     *
     * @param requestParams
     * @param commonCallback
     */
    public void LeavedAccount(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        // Leaving a brand changes server state yet goes out as GET like the queries around it, and
        // returns only BaseResponse.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 订课接口，获取所在品牌所有教练列表
     *
     * @param requestParams
     * @param commonCallback
     **/
    public void AccountCourse(RequestParams requestParams, Callback.CommonCallback<AccountCourseResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 订课接口，获取所在品牌某教练课程
     *
     * @param requestParams
     * @param commonCallback
     */
    public void ClubCoach(RequestParams requestParams, Callback.CommonCallback<ClubCoachResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 订课接口，获取课程表
     *
     * @param requestParams
     * @param commonCallback
     */
    public void CoachCourseAccount(RequestParams requestParams, Callback.CommonCallback<CoachCourseResponse>
            commonCallback) {
        // The compiler ties each callback type to its method, so a caller cannot pass a
        // ClubCoachResponse callback here; this one expects CoachCourseResponse.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 订课接口，发布课程
     *
     * @param requestParams
     * @param commonCallback
     */
    public void PublishedCourse(RequestParams requestParams, Callback.CommonCallback<AccountPublishedCourseResponse>
            commonCallback) {
        // Publishing is a write action but returns AccountPublishedCourseResponse rather than
        // BaseResponse, giving the callback a type-specific reply.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 教练论课程表
     *
     * @param requestParams
     * @param commonCallback
     */
    public void CoachPlan(RequestParams requestParams, Callback.CommonCallback<CoachPlanResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 课程详情
     *
     * @param requestParams
     * @param commonCallback
     */
    public void CourseInfo(RequestParams requestParams, Callback.CommonCallback<CourseInfoResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 账户充值
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountExpending(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        // A top-up is a GET that returns only BaseResponse, so the callback gets no balance or
        // record data from this call.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 教练信息
     *
     * @param requestParams
     * @param commonCallback
     */
    public void CoachInfo(RequestParams requestParams, Callback.CommonCallback<CoachInfoResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 课程评价
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AppraiseCourse(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 消费记录
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountRecord(RequestParams requestParams, Callback.CommonCallback<AccountRecordResponse>
            commonCallback) {
        // AccountRecord and AccountExpend below have the same body and differ only in response
        // type, AccountRecordResponse versus AccountExpendResponse.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 积分等级规则
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountLevel(RequestParams requestParams, Callback.CommonCallback<AccountLevelResponse> commonCallback) {
        // AccountLevel and AccountRanking are independent queries; neither waits on or uses the
        // other's result.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 积分排行榜
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountRanking(RequestParams requestParams, Callback.CommonCallback<AccountRankingResponse>
            commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 用户信息
     *
     * @param requestParams
     * @param commonCallback
     */
    public void getUserInfo(RequestParams requestParams, Callback.CommonCallback<UserDataInfo> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 会籍等级
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountMembershiptype(RequestParams requestParams, Callback.CommonCallback<AccountMembershiptypeResponse>
            commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 账户充值分类
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountService(RequestParams requestParams, Callback.CommonCallback<AccountServiceResponse> commonCallback) {
        // AccountService and AccountServiceinfo are separate requests with separate reply types;
        // if both are issued, their callbacks may complete in either order.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 账户充值内容
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountServiceinfo(RequestParams requestParams, Callback.CommonCallback<AccountServiceinfoResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 交易记录
     *
     * @param requestParams
     * @param commonCallback
     */
    public void AccountExpend(RequestParams requestParams, Callback.CommonCallback<AccountExpendResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 消息中心
     *
     * @param requestParams
     * @param commonCallback
     */
    public void MessageCenter(RequestParams requestParams, Callback.CommonCallback<MessageCenterResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 品牌消息和最新消息
     *
     * @param requestParams
     * @param commonCallback
     */
    public void CategoryNews(RequestParams requestParams, Callback.CommonCallback<CategoryNewsResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 删除消息
     *
     * @param requestParams
     * @param commonCallback
     */
    public void DelMessage(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        // DelMessage, setMessageState and setMessageSubmit run identical code; only the URL inside
        // requestParams decides which of the three the server performs.
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 通知已读
     *
     * @param requestParams
     * @param commonCallback
     */
    public void setMessageState(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 设置为已读
     *
     * @param requestParams
     * @param commonCallback
     */
    public void setMessageSubmit(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 意见反馈
     *
     * @param requestParams
     * @param commonCallback
     */
    public void CoupleBack(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    /**
     * 软件跟新地址
     *
     * @param requestParams
     * @param commonCallback
     */
    public void updataVersion(RequestParams requestParams, Callback.CommonCallback<updataVersionResponse> commonCallback) {
        // The reply type is updataVersionResponse; like the other queries, nothing here checks or
        // compares the result.
        x.http().get(requestParams, commonCallback);
    }

    //重力套获取有氧供能系统数据
    public void getCardioData(RequestParams requestParams, Callback.CommonCallback<CardioResponse> commonCallback) {
        // Cardio and force data are fetched by two independent requests whose callbacks can arrive
        // in either order, so a screen showing both must handle each separately.
        x.http().get(requestParams, commonCallback);
    }

    //重力套获取肌力供能数据
    public void getForceData(RequestParams requestParams, Callback.CommonCallback<ForceResponse> commonCallback) {
        x.http().get(requestParams, commonCallback);
    }

    // 上传K6人体成分体脂测量仪数据
    public void HumanBodyDetection(RequestParams requestParams, Callback.CommonCallback<BodyMeasurementResponse>
            commonCallback) {
        // The K6 and K3 uploads differ only in reply class, BodyMeasurementResponse versus
        // BodyMeasurementModeK3Response, so the caller picks the method that matches the device it
        // read from.
        x.http().get(requestParams, commonCallback);
    }
    // 上传K3人体成分体脂测量仪数据
    public void HumanBodyDetectionK3(RequestParams requestParams, Callback.CommonCallback<BodyMeasurementModeK3Response>
            commonCallback) {
        x.http().get(requestParams, commonCallback);
    }
    // 嗅探器数据上传
    public void SniffersData(RequestParams requestParams, Callback.CommonCallback<LastTestDateResponse>
            commonCallback) {
        // Replies with LastTestDateResponse rather than BaseResponse, so the callback receives
        // that type's data after the upload.
        x.http().get(requestParams, commonCallback);
    }


    // 更新SL数据
    public void setSL(RequestParams requestParams, Callback.CommonCallback<BaseResponse> commonCallback) {
        // Returns only BaseResponse; the values sent are whatever the caller placed in
        // requestParams.
        x.http().get(requestParams, commonCallback);
    }
}
