package cn.com.mitebex.cyanbirdfit.net;

import android.content.Context;
import android.os.Handler;

import cn.com.mitebex.cyanbirdfit.request.AccountBindingRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountCourseRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountExpendingRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountLoginRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountRankingRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountServiceinfoRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountUpdateinfoRequest;
import cn.com.mitebex.cyanbirdfit.request.AppraiseCourseRequest;
import cn.com.mitebex.cyanbirdfit.request.CoachPlanRequest;
import cn.com.mitebex.cyanbirdfit.request.PrivateCourseRequest;
import cn.com.mitebex.cyanbirdfit.request.RetrievePasswordRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountClubResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountCourseTypeResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountExpendResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountLevelResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountMatrixResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountMembershiptypeResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountPublishedCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountRankingResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountRecordResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountServiceResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountServiceinfoResponse;
import cn.com.mitebex.cyanbirdfit.response.AccountStoreResponse;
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
import cn.com.mitebex.cyanbirdfit.response.CourseRecordListResponse;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse;
import cn.com.mitebex.cyanbirdfit.response.LastTestDateResponse;
import cn.com.mitebex.cyanbirdfit.response.MessageCenterResponse;
import cn.com.mitebex.cyanbirdfit.response.NewAccountCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.RecordCourseDetailResponse;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.response.updataVersionResponse;
import cn.com.mitebex.cyanbirdfit.utils.Logger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求数据
 */
public class DataService {

    private static final String TAG = "requestJSON";
    private RequestParams TempFparams;                                            //综合力量
    private RequestParams Tempparams;                                            //有氧运动
    private JsonBean_POST Pbean = new JsonBean_POST();
    private JsonBean_GET Gbean = new JsonBean_GET();

    /**
     * 获取验证码
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param phone    注册参数
     */
    public void getVcodeAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<AccountVcodeResponse> callBack, String phone) {
        String requesturl = "http://api.fitness.example/account/vcode";
        RequestParams params = URLtransformParams_GET.getAccountVcode(requesturl, phone);
        Logger.e(TAG, "获取验证码requesturl------->" + requesturl + "\n获取验证码params------->" + params.getQueryStringParams());
        Gbean.getAccountVcodehttp(params, callBack);

    }

    /**
     * 验证账号
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    注册参数
     */
    public void BindingAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BindingAccount> callBack, AccountBindingRequest param) {
        String requesturl = "http://api.fitness.example/account/register";
        RequestParams params = URLtransformParams_GET.AccountBinding(requesturl, param);
        Logger.e(TAG, "验证账户requesturl------->" + requesturl + "\n验证账户params------->" + params.getQueryStringParams());
        Gbean.AccountBinding(params, callBack);
    }

    /**
     * 验证用户信息
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void RegisterAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<AccountMembershiptypeResponse> callBack, AccountUpdateinfoRequest param) {
        String requesturl = "http://api.fitness.example/account/binding";
        RequestParams params = URLtransformParams_POST.getAccountRegister(requesturl, param);
        Logger.e(TAG, "验证用户信息requesturl------->" + requesturl + "\n验证用户信息params------->" + params.getQueryStringParams());
        Pbean.getAccountRegister(params, callBack);

    }

    /**
     * 找回密码
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void AacountRecovery_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, RetrievePasswordRequest param) {
        String requesturl = "http://api.fitness.example/account/recovery";
        RequestParams params = URLtransformParams_GET.RetrievePassword(requesturl, param);
        Logger.e(TAG, "找回密码requesturl------->" + requesturl + "\n找回密码params------->" + params.getQueryStringParams());
        Gbean.RetrievePassword(params, callBack);
    }

    /**
     * 完善用户信息
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void UpdateinfoAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<UserDataInfo> callBack, AccountUpdateinfoRequest param) {
        String requesturl = "http://api.fitness.example/account/updateinfo";
        RequestParams params = URLtransformParams_GET.AccountUpdateinfo(requesturl, param);
        Logger.e(TAG, "激活账号requesturl------->" + requesturl + "\n激活账号params------->" + params.getQueryStringParams());
        Gbean.AccountUpdateinfo(params, callBack);

    }

    /**
     * 登录
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void LoginAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<UserDataInfo> callBack, AccountLoginRequest param) {
        String requesturl = "http://api.fitness.example/account/login";
        RequestParams params = URLtransformParams_POST.AccountLogin(requesturl, param);
        Logger.e(TAG, "登陆requesturl------->" + requesturl + "\n登陆params------->" + params.getQueryStringParams());
        Gbean.AccountLogin(params, callBack);

    }

    /**
     * 俱乐部列表
     *
     * @param context  上下文对象
     * @param Handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void ClubAccount_GG(Context context, Handler Handler, final int msgid, Callback.CommonCallback<AccountClubResponse> callBack) {
        String requesturl = "http://api.fitness.example/account/club";
        RequestParams params = URLtransformParams_GET.AccountClub(requesturl);
        Logger.e(TAG, "首页requesturl------->" + requesturl + "\n首页params------->" + params.getQueryStringParams());
        Gbean.AccountClub(params, callBack);
    }

    /**
     * 俱乐部下的健身房列表
     *
     * @param context  上下文对象
     * @param Handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param clubid   一级菜单id
     */
    public void MatrixAccount_GG(Context context, Handler Handler, final int msgid, Callback.CommonCallback<AccountMatrixResponse> callBack, String clubid) {
        String requesturl = "http://api.fitness.example/account/matrix";
        RequestParams params = URLtransformParams_GET.AccountMatrix(requesturl, clubid);
        Logger.e(TAG, "进店requesturl------->" + requesturl + "\n进店params------->" + params.getQueryStringParams());
        Gbean.AccountMatrix(params, callBack);

    }

    /**
     * 请假
     *
     * @param context         上下文对象
     * @param handler         对象
     * @param msgid           兑现标识符
     * @param callBack        CommonCallback对象
     * @param membershipbuyid 会员
     * @param clubid          俱乐部id
     * @param startdate       开始时间
     * @param days            请假天数
     */
    public void LeavedAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, String membershipbuyid, String clubid, String startdate, int days) {
        String requesturl = "http://api.fitness.example/account/leaved";
        RequestParams params = URLtransformParams_GET.LeavedAccount(requesturl, membershipbuyid, clubid, startdate, days);

        Logger.e(TAG, "请假requesturl------->" + requesturl + "\n请假params------->" + params.getQueryStringParams());
        Gbean.LeavedAccount(params, callBack);
    }

    /**
     * 约课  & 教练课程list
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void CourseAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<AccountCourseResponse> callBack, AccountCourseRequest param) {
        String requesturl = "http://api.fitness.example/account/course";
        RequestParams params = URLtransformParams_GET.AccountCourse(requesturl, param);
        Logger.e(TAG, "约课 or 教练课程requesturl------->" + requesturl + "\n约课 or 教练课程params------->" + params.getQueryStringParams());
        Gbean.AccountCourse(params, callBack);
    }

    /**
     * 预约 -  课程list
     *
     * @param context  上下文对象
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void CourseAccount_GP(Context context, Callback.CommonCallback<NewAccountCourseResponse> callBack, AccountCourseRequest param) {
        String requesturl = "http://api.fitness.example/coach/coachCourseList";
        RequestParams params = URLtransformParams_POST.AccountCourse(requesturl, param);
        Logger.e(TAG, "约课 or 教练课程requesturl------->" + requesturl + "\n约课 or 教练课程params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 预约 -  课程list
     *
     * @param context  上下文对象
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void CourseListAccount_GP(Context context, Callback.CommonCallback<AccountCourseResponse> callBack, AccountCourseRequest param) {
        String requesturl = "http://api.fitness.example/coach/coachCourseList";
        RequestParams params = URLtransformParams_POST.AccountCourseList(requesturl, param);
        Logger.e(TAG, "约课 or 教练课程requesturl------->" + requesturl + "\n约课 or 教练课程params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 预约-选择购买的类型
     *
     * @param context  上下文对象
     * @param callBack CommonCallback对象
     * @param page     页码
     * @param num      条数
     * @param coachBuy 购买类型
     */
    public void CourseTypeList(Context context, Callback.CommonCallback<AccountCourseTypeResponse> callBack, int page, int num, String coachBuy) {
        String requesturl = "http://api.fitness.example/coach/getBuyCourseTypeList";
        RequestParams params = URLtransformParams_POST.AccountCourseTypeList(requesturl, page, num, coachBuy);
        Logger.e(TAG, " 预约-选择购买的类型requesturl------->" + requesturl + "\n " + "预约-选择购买的类型params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 更新版本
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param version  更新版本
     */
    public void updataVersion_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<updataVersionResponse> callBack, String version) {
        String requesturl = "http://api.fitness.example/version";
        RequestParams params = URLtransformParams_GET.updataVersion(requesturl, version);
        Logger.e(TAG, "版本更新requesturl------->" + requesturl + "\n版本更新params------->" + params.getQueryStringParams());
        Gbean.updataVersion(params, callBack);
    }

    /**
     * 更新版本
     *
     * @param context  上下文对象
     * @param callBack CommonCallback对象
     * @param version  更新版本
     */
    public void updataVersion_GP(Context context, Callback.CommonCallback<updataVersionResponse> callBack, String version) {
        String requesturl = "http://api.fitness.example/version";
        RequestParams params = URLtransformParams_POST.updataVersion(requesturl, version);
        Logger.e(TAG, "版本更新requesturl------->" + requesturl + "\n版本更新params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 私教约课
     */
    public void PriCourseAccount_GP(Context context, Callback.CommonCallback<BaseResponse> callBack, PrivateCourseRequest param) {
        String requesturl = "http://api.fitness.example/coach/savaCoachCourseOrder";
        RequestParams params = URLtransformParams_POST.SavePrivateCourse(requesturl, param);
        Logger.e(TAG, "约课 or 教练课程requesturl------->" + requesturl + "\n约课 or 教练课程params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 课程预约记录
     *
     * @param context  上下文对象
     * @param callBack CommonCallback对象
     * @param page     页码
     * @param num      条数
     */
    public void CourseRecord_GP(Context context, Callback.CommonCallback<CourseRecordListResponse> callBack, int page, int num) {
        String requesturl = "http://api.fitness.example/coach/orderCourseRecordList";
        RequestParams params = URLtransformParams_POST.AccountCourseRecordList(requesturl, page, num);
        Logger.e(TAG, "课程预约记录列表requesturl------->" + requesturl + "\n课程预约记录列表params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 课程预约记录详情
     *
     * @param context    上下文对象
     * @param callBack   CommonCallback对象
     * @param courseType 课程类型
     * @param id         记录id
     */
    public void CourseRecord_Detail(Context context, Callback.CommonCallback<RecordCourseDetailResponse> callBack, int courseType, String id) {
        String requesturl = "http://api.fitness.example/coach/orderCourseDetail";
        RequestParams params = URLtransformParams_POST.AccountCourseRecordDetail(requesturl, courseType, id);
        Logger.e(TAG, "课程预约记录详情requesturl------->" + requesturl + "\n课程预约记录详情params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }


    /**
     * 会员可进门店
     *
     * @param context  上下文对象
     * @param callBack CommonCallback对象
     */
    public void StoreAccount_GP(Context context, Callback.CommonCallback<AccountStoreResponse> callBack) {
        String requesturl = "http://api.fitness.example/coach/memberStoreList";
        RequestParams params = URLtransformParams_POST.AccountStore(requesturl);
        Logger.e(TAG, " 会员可进门店requesturl------->" + requesturl + "\n 会员可进门店params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 俱乐部私教
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param page     页码
     * @param num      条数
     */
    public void ClubCoach_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<ClubCoachResponse> callBack, int page, int num) {
        String requesturl = "http://api.fitness.example/account/coachlist";
        RequestParams params = URLtransformParams_GET.ClubCoach(requesturl, page, num);
        Logger.e(TAG, "俱乐部私教requesturl------->" + requesturl + "\n俱乐部私教params------->" + params.getQueryStringParams());
        Gbean.ClubCoach(params, callBack);
    }

    /**
     * 私教课程
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param clubid   俱乐部id
     * @param time     某月
     * @param page     页码
     * @param num      条数
     */
    public void CoachCourseAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<CoachCourseResponse> callBack, String clubid, String time, int page, int num) {
        String requesturl = "http://api.fitness.example/account/coachclass";
        RequestParams params = URLtransformParams_GET.CoachCourseAccount(requesturl, clubid, time, page, num);
        Logger.e(TAG, "私教课程requesturl------->" + requesturl + "\n私教课程params------->" + params.getQueryStringParams());
        Gbean.CoachCourseAccount(params, callBack);
    }

    /**
     * 已发布课程
     *
     * @param context  上下文对象
     * @param haandler 对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param clubid   俱乐部id
     * @param typeid   课程类型id
     * @param page     页码
     * @param num      条数
     */
    public void PublishedCourse_GG(Context context, Handler haandler, final int msgid, Callback.CommonCallback<AccountPublishedCourseResponse> callBack, String clubid, String typeid, int page, int num) {
        String requesturl = "http://api.fitness.example/account/binding";
        RequestParams params = URLtransformParams_GET.PublishedCourse(requesturl, clubid, typeid, page, num);
        Logger.e(TAG, "私教-已发布课程------->" + requesturl + "\n私教-已发布课程params----->" + params.getQueryStringParams());
        Gbean.PublishedCourse(params, callBack);
    }

    /**
     * 私教时间规划
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param migid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    时间规划参数封装类
     */
    public void CoachPlan_CC(Context context, Handler handler, final int migid, Callback.CommonCallback<CoachPlanResponse> callBack, CoachPlanRequest param) {
        String requesturl = "http://api.fitness.example/coach/plan";
        RequestParams params = URLtransformParams_GET.CoachPlan(requesturl, param);
        Logger.e(TAG, "私教时间规划------->" + requesturl + "\n私教时间规划params------->" + params.getQueryStringParams());
        Gbean.CoachPlan(params, callBack);
    }

    /**
     * 课程详情
     *
     * @param context     上下文对象
     * @param Handler     对象
     * @param msgid       兑现标识符
     * @param callBack    CommonCallback对象
     * @param clubid      俱乐部id
     * @param expendid    课程id
     * @param consumetype 消费方式
     */
    public void CourseInfo_GG(Context context, Handler Handler, final int msgid, Callback.CommonCallback<CourseInfoResponse> callBack, String clubid, String expendid, int consumetype) {
        String requesturl = "http://api.fitness.example/course/info";
        RequestParams params = URLtransformParams_GET.CourseInfo(requesturl, clubid, expendid, consumetype);
        Logger.e(TAG, "课程详情 " + " or " + " 评价打分页 requesturl------->" + requesturl + "\n课程详情 " + " or " + " 评价打分页 params------->" + params.getQueryStringParams());
        Gbean.CourseInfo(params, callBack);
    }

    /**
     * 预约课程
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    预约参数
     */
    public void ExpendingAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, AccountExpendingRequest param) {
        String requesturl = "http://api.fitness.example/account/expending";
        RequestParams params = URLtransformParams_GET.AccountExpending(requesturl, param);
        Logger.e(TAG, "预约课程requesturl------->" + requesturl + "\n预约课程params------->" + params.getQueryStringParams());
        Gbean.AccountExpending(params, callBack);
    }

    /**
     * 预约课程
     *
     * @param context    上下文对象
     * @param courseType 课程类型
     * @param callBack   CommonCallback对象
     * @param param      预约参数
     */
    public void ExpendingAccount_GP(Context context, String courseType, Callback.CommonCallback<BaseResponse> callBack, PrivateCourseRequest param) {
        String requesturl;
        if (courseType.equals("私教课")) {
            requesturl = "http://api.fitness.example/coach/savaCoachCourseOrder";
        } else {
            requesturl = "http://api.fitness.example/coach/savaGroupCourseOrder";
        }
        RequestParams params = URLtransformParams_POST.SaveCourseOrder(requesturl, param, courseType);
        Logger.e(TAG, "预约课程requesturl------->" + requesturl + "\n预约课程params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 教练信息
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param coachid  教练id
     * @param clubid   俱乐部id
     */
    public void CoachInfo_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<CoachInfoResponse> callBack, String coachid, String clubid) {
        String requesturl = "http://api.fitness.example/coach/info";
        RequestParams params = URLtransformParams_GET.CoachInfo(requesturl, coachid, clubid);
        Logger.e(TAG, "私教详情requesturl------->" + requesturl + "\n私教详情params------->" + params.getQueryStringParams());
        Gbean.CoachInfo(params, callBack);
    }

    /**
     * 教练信息
     *
     * @param context  上下文对象
     * @param callBack CommonCallback对象
     * @param coachid  教练id
     */
    public void CoachInfo_GP(Context context, Callback.CommonCallback<CoachInfoResponse> callBack, String coachid) {
        String requesturl = "http://api.fitness.example/coach/coachInfo";
        RequestParams params = URLtransformParams_POST.AccountCoachInfo(requesturl, coachid);
        Logger.e(TAG, " 预约-教练信息requesturl------->" + requesturl + "\n预约-教练信息params------->" + params.getQueryStringParams());
        x.http().post(params, callBack);
    }

    /**
     * 课程评分
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void AppraiseCourse_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, AppraiseCourseRequest param) {
        String requesturl = "http://api.fitness.example/appraise/course";
        RequestParams params = URLtransformParams_GET.AppraiseCourse(requesturl, param);
        Logger.e(TAG, "评价打分requesturl------->" + requesturl + "\n评价打分params------->" + params.getQueryStringParams());
        Gbean.AppraiseCourse(params, callBack);
    }

    /**
     * 健身数据界面
     *
     * @param context  上下文对象
     * @param Handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void RecordAccount_GG(Context context, Handler Handler, final int msgid, Callback.CommonCallback<AccountRecordResponse> callBack) {
        String requesturl = "http://api.fitness.example/account/record";
        RequestParams params = URLtransformParams_GET.AccountRecord(requesturl);
        Logger.e(TAG, "健身数据requesturl------->" + requesturl + "\n健身数据params------->" + params.getQueryStringParams());
        Gbean.AccountRecord(params, callBack);
    }

    /**
     * 健身熟练度
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param page     页码
     * @param num      条数
     */
    public void LevelAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<AccountLevelResponse> callBack, int page, int num) {
        String requesturl = "http://api.fitness.example/account/level";
        RequestParams params = URLtransformParams_GET.AccountLevel(requesturl, page, num);
        Logger.e(TAG, "健身熟练度requesturl------->" + requesturl + "\n健身熟练度params------->" + params.getQueryStringParams());
        Gbean.AccountLevel(params, callBack);
    }

    /**
     * 排名
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数实体
     */
    public void RankingAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<AccountRankingResponse> callBack, AccountRankingRequest param) {
        String requesturl = "http://api.fitness.example/account/ranking";
        RequestParams params = URLtransformParams_GET.AccountRanking(requesturl, param);
        Logger.e(TAG, "排名requesturl------->" + requesturl + "\n排名params------->" + params.getQueryStringParams());
        Gbean.AccountRanking(params, callBack);
    }

    /**
     * 获取用户信息
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void AccountdDetailinfo_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<UserDataInfo> callBack) {
        String requesturl = "http://api.fitness.example/account/detailinfo";
        RequestParams params = URLtransformParams_GET.getUserInfo(requesturl);
        Logger.e(TAG, "获取用户信息requesturl------->" + requesturl + "\n获取用户信息params------->" + params.getQueryStringParams());
        Gbean.getUserInfo(params, callBack);
    }

    /**
     * 修改用户信息
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param key      参数名字
     * @param value    参数信息
     */
    public void InfoAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<UserDataInfo> callBack, String key, String value) {
        String requesturl = "http://api.fitness.example/account/update";
        RequestParams params = URLtransformParams_POST.AccountInfo(requesturl, key, value);
        Logger.e(TAG, "修改用户信息requesturl------->" + requesturl + "\n修改用户信息params------->" + params.getQueryStringParams());
        Pbean.AccountInfo(params, callBack);
    }

    /**
     * 我的俱乐部
     *
     * @param Handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */

    public void MembershiptypeAccount_GG(Context context, Handler Handler, final int msgid, Callback.CommonCallback<AccountMembershiptypeResponse> callBack) {
        String requesturl = "http://api.fitness.example/account/membershiptype";
        RequestParams params = URLtransformParams_GET.AccountMembershiptype(requesturl);
        Logger.e(TAG, "我的俱乐部requesturl------->" + requesturl + "\n我的俱乐部params------->" + params.getQueryStringParams());
        Gbean.AccountMembershiptype(params, callBack);
    }

    /**
     * 我的俱乐部详情
     *
     * @param Handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param clubid   俱乐部id
     */
    public void ServiceAccount_GG(Context context, Handler Handler, final int msgid, Callback.CommonCallback<AccountServiceResponse> callBack, String clubid) {
        String requesturl = "http://api.fitness.example/account/service";
        RequestParams params = URLtransformParams_GET.AccountService(requesturl, clubid);
        Logger.e(TAG, "我的俱乐部详情requesturl------->" + requesturl + "\n我的俱乐部详情params------->" + params.getQueryStringParams());
        Gbean.AccountService(params, callBack);
    }

    /**
     * 我的俱乐部-详情最终页面
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param param    参数
     */
    public void ServiceinfoAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<AccountServiceinfoResponse> callBack, AccountServiceinfoRequest param) {
        String requesturl = "http://api.fitness.example/account/serviceinfo";
        RequestParams params = URLtransformParams_GET.AccountServiceinfo(requesturl, param);
        Logger.e(TAG, "我的俱乐部-详情最终页requesturl------->" + requesturl + "\n我的俱乐部-详情最终页params------->" + params.getQueryStringParams());
        Gbean.AccountServiceinfo(params, callBack);
    }

    /**
     * 消费记录
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param page     页数
     * @param num      条数
     */
    public void ExpendAccount_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<AccountExpendResponse> callBack, int page, int num) {
        String requesturl = "http://api.fitness.example/account/expend";
        RequestParams params = URLtransformParams_GET.AccountExpend(requesturl, page, num);
        Logger.e(TAG, "消费记录requesturl------->" + requesturl + "\n消费记录params------->" + params.getQueryStringParams());
        Gbean.AccountExpend(params, callBack);
    }

    /**
     * 获取消息中心
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void getMessageCenter_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<MessageCenterResponse> callBack) {
        String requesturl = "http://api.fitness.example/account/expend";
        RequestParams params = URLtransformParams_GET.MessageCenter(requesturl);
        Logger.e(TAG, "消息中心requesturl------->" + requesturl + "\n消息中心params------->" + params.toJSONString());
        Gbean.MessageCenter(params, callBack);
    }

    /**
     * 分类消息
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param typeid   消息类型
     * @param page     页数
     * @param num      条数
     */
    public void getCategoryNews_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<CategoryNewsResponse> callBack, String typeid, int page, int num) {
        String requesturl = "http://api.fitness.example/account/expend";
        RequestParams params = URLtransformParams_GET.CategoryNews(requesturl, typeid, page, num);
        Logger.e(TAG, "分类消息requesturl------->" + requesturl + "\n分类消息params------->" + params.toJSONString());
        Gbean.CategoryNews(params, callBack);
    }

    /**
     * 删除消息
     *
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param typeid   消息类型
     * @param mid      消息id
     */
    public void DelMessage_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, String typeid, String mid) {
        String requesturl = "http://api.fitness.example/account/expend";
        RequestParams params = URLtransformParams_GET.DelMessage(requesturl, typeid, mid);
        Logger.e(TAG, "删除消息requesturl------->" + requesturl + "\n删除消息params------->" + params.toJSONString());
        Gbean.DelMessage(params, callBack);
    }

    /**
     * 设置消息已读
     *
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param typeid   消息类型
     */
    public void setMessageState_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, String typeid) {
        String requesturl = "http://api.fitness.example/account/expend";
        RequestParams params = URLtransformParams_GET.setMessageState(requesturl, typeid);
        Logger.e(TAG, "设置消息已读requesturl------->" + requesturl + "\n设置消息已读params------->" + params.toJSONString());
        Gbean.setMessageState(params, callBack);
    }

    /**
     * 设置消息提醒
     *
     * @param handler          对象
     * @param msgid            兑现标识符
     * @param coursesubmit     是否开启课程提醒
     * @param callBack         CommonCallback对象
     * @param membershipsubmit 是否开启会员提醒
     * @param wardrobesubmit   是否开启储物提醒
     */
    public void setMessageSubmit_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, int coursesubmit, int membershipsubmit, int wardrobesubmit) {
        String requesturl = "http://api.fitness.example/account/expend";
        RequestParams params = URLtransformParams_GET.setMessageSubmit(requesturl, coursesubmit, membershipsubmit, wardrobesubmit);
        Logger.e(TAG, "设置消息提醒requesturl------->" + requesturl + "\n设置消息提醒params------->" + params.toJSONString());
        Gbean.setMessageSubmit(params, callBack);
    }

    /**
     * 意见反馈
     *
     * @param context    上下文对象
     * @param handler    对象
     * @param msgid      兑现标识符
     * @param callBack   CommonCallback对象
     * @param commentcon 反馈内容
     */
    public void AccountFeedback_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, String commentcon) {
        String requesturl = "http://api.fitness.example/account/feedback";
        RequestParams params = URLtransformParams_GET.CoupleBack(requesturl, commentcon);
        Logger.e(TAG, "反馈requesturl------->" + requesturl + "\n反馈params------->" + params.getQueryStringParams());
        Gbean.CoupleBack(params, callBack);
    }

    /**
     * 有氧运动
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void getCardioData_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<CardioResponse> callBack, String userid, int num) {
        String requesturl = "http://stats.fitness.example/api/v1/afit/cardios/" + userid + "/" + num;
        Tempparams = new RequestParams(requesturl);
        Logger.e(TAG, "有氧运动requesturl------->" + requesturl + "\n有氧运动params------->" + Tempparams.getQueryStringParams());
        Gbean.getCardioData(Tempparams, callBack);
    }

    /**
     * 综合力量
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void getForceData_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<ForceResponse> callBack, String userid, int num) {
        String requesturl = "http://stats.fitness.example/api/v1/afit/strengths/" + userid + "/" + num;
        TempFparams = new RequestParams(requesturl);
        Logger.e(TAG, "综合力量requesturl------->" + requesturl + "\n综合力量params------->" + TempFparams.getQueryStringParams());
        Gbean.getForceData(TempFparams, callBack);
    }

    /**
     * 人体成分检测
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     * @param bodyId   bodyId
     */
    public void HumanBodyDetection_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BodyMeasurementResponse> callBack, String bodyId) {
        String requesturl = "http://api.fitness.example/account/getIngredientTestData";
        RequestParams params = URLtransformParams_GET.HumanBodyDetection(requesturl, bodyId);
        Logger.e(TAG, "人体成分检测requesturl------->" + requesturl + "\n人体成分检测params------->" + params.getQueryStringParams());
        Gbean.HumanBodyDetection(params, callBack);
    }

    public void HumanBodyDetection_GG_K3(Context context, Handler handler, final int msgid, Callback.CommonCallback<BodyMeasurementModeK3Response> callBack, String bodyId) {
        String requesturl = "http://api.fitness.example/syntestdata/getTestData";
        RequestParams params = URLtransformParams_GET.HumanBodyDetectionK3(requesturl, bodyId);
        Logger.e(TAG, "人体成分检测requesturl------->" + requesturl + "\n人体成分检测params------->" + params.getQueryStringParams());
        Gbean.HumanBodyDetectionK3(params, callBack);
    }


    /**
     * 探嗅
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void SniffersData_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<LastTestDateResponse> callBack) {
        String requesturl = "http://api.fitness.example/account/getLastTestDate";
        RequestParams params = URLtransformParams_GET.SniffersData(requesturl);
        Logger.e(TAG, "探嗅requesturl------->" + requesturl + "\n探嗅params------->" + params.getQueryStringParams());
        Gbean.SniffersData(params, callBack);
    }

    /**
     * 声光
     *
     * @param context  上下文对象
     * @param handler  对象
     * @param msgid    兑现标识符
     * @param callBack CommonCallback对象
     */
    public void setSL_GG(Context context, Handler handler, final int msgid, Callback.CommonCallback<BaseResponse> callBack, String s, String l) {
        String requesturl = "http://192.168.1.63:8989/setSL";
        RequestParams params = URLtransformParams_GET.setSL(requesturl, s, l);
        Logger.e(TAG, "声光requesturl------->" + requesturl + "\n声光params------->" + params.getQueryStringParams());
        Gbean.setSL(params, callBack);
    }
}
