/*
 * Builds signed xUtils RequestParams objects for the app's server calls, one static factory per
 * endpoint. Each public factory creates a RequestParams for the given URL, sets the header
 * tag_sign to "1" and adds that endpoint's query parameters. Most of them send the current user ID
 * read from the UserConfig singleton; some send the device ID from ApplicationInfo or the request
 * token. Every factory ends by passing the object to getQueryParamsMap, which signs the query
 * string and appends the signing fields. No state is kept between calls, so each call returns a
 * new params object built from the singletons as they are at that moment.
 */
package cn.com.mitebex.cyanbirdfit.net;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.request.AccountBindingRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountCourseRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountExpendingRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountRankingRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountServiceinfoRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountUpdateinfoRequest;
import cn.com.mitebex.cyanbirdfit.request.AppraiseCourseRequest;
import cn.com.mitebex.cyanbirdfit.request.CoachPlanRequest;
import cn.com.mitebex.cyanbirdfit.request.RetrievePasswordRequest;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

/**
 * Only static factories; the class holds no fields, and the order in which callers use the
 * factories does not matter.
 */
public class URLtransformParams_GET {
    /**
     * @param url
     * @param phone 用户手机号
     * @return
     * @Title: getAccountVcode
     * @Description: 获取验证码
     */
    public static RequestParams getAccountVcode(String url, String phone) {
        // The URL is passed through unchanged; every parameter below is appended to it rather than
        // embedded by the caller.
        RequestParams params = new RequestParams(url);
        // Every factory sets this same header before any parameter is added; the header is not
        // part of the signed map, because getQueryParamsMap reads only query-string parameters.
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("phone", phone);
        // The device ID is read from the ApplicationInfo singleton at build time, so a params
        // object built before the ID is set carries whatever value the singleton held then.
        params.addQueryStringParameter("token", ApplicationInfo.getInstance().getDeviceID());
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param param 绑定设备
     * @return
     * @Title: AccountBinding
     * @Description: 绑定设备
     */
    public static RequestParams AccountBinding(String url, AccountBindingRequest param) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        // The phone, verification code and code ID come straight from the request object, with no
        // check for null or blank values here.
        params.addQueryStringParameter("phone", param.getPhone());
        params.addQueryStringParameter("vcode", param.getVcode());
        params.addQueryStringParameter("vcodeid", param.getVcodeid());
        params.addQueryStringParameter("token", "");
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param param
     * @return
     * @Title: RetrievePassword
     * @Description:忘记密码（通过验证码验证，重置密码）
     */
    public static RequestParams RetrievePassword(String url, RetrievePasswordRequest param) {
        // Resetting a password needs the phone, vcode and vcodeid from a previous verification
        // step together with the new password, all sent as query parameters.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("phone", param.getPhone());
        params.addQueryStringParameter("vcode", param.getVcode());
        params.addQueryStringParameter("vcodeid", param.getVcodeid());
        params.addQueryStringParameter("password", param.getPassword());
        params.addQueryStringParameter("token", ApplicationInfo.getInstance().getDeviceID());
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param param
     * @return
     * @Title: AccountUpdateinfo
     * @Description:修改密码（根据用户现有密码修改）
     */
    public static RequestParams AccountUpdateinfo(String url, AccountUpdateinfoRequest param) {
        // Unlike most factories here, this one takes the token from the request object rather than
        // from ApplicationInfo, and it sends tempid instead of userid.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("token", param.getToken());
        params.addQueryStringParameter("tempid", param.getTempid());
        params.addQueryStringParameter("phone", param.getPhone());
        params.addQueryStringParameter("password", param.getPassword());
        return getQueryParamsMap(params);
    }



    /**
     * @param url
     * @return
     * @Title: AccountClub
     * @Description:会员俱乐部列表
     */
    public static RequestParams AccountClub(String url) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        // The user ID is read at call time, so these params must be built after UserConfig holds
        // the logged-in user.
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        return getQueryParamsMap(params);
    }

    /**
     * @Title: AccountMatrix
     * @Description:会员足迹列表
     * @param url
     * @param clubid
     * @return
     */
    public static RequestParams AccountMatrix(String url, String clubid) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        // The club ID narrows the footprint list to one club for the same user.
        params.addQueryStringParameter("clubid", clubid);
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param membershipbuyid
     * @param clubid
     * @param startdate
     * @param days
     * @Title: LeavedAccount
     * @Description: 会籍请假
     */
    public static RequestParams LeavedAccount(String url, String membershipbuyid, String clubid, String startdate, int days) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addQueryStringParameter("membershipbuyid", membershipbuyid);
        params.addQueryStringParameter("clubid", clubid);
        params.addQueryStringParameter("startdate", startdate);
        // days is an int and goes through addParameter instead of addQueryStringParameter; it is
        // signed only if the library files it among the query-string parameters, because
        // getQueryParamsMap copies only those.
        params.addParameter("days", days);
        return getQueryParamsMap(params);
    }

//	/*********************  课程 ******************************/

    /**
     * @param url
     * @param param
     * @return
     * @Title: AccountCourse
     * @Description:会员课程列表
     */
    public static RequestParams AccountCourse(String url, AccountCourseRequest param) {

        // typeid, time and isgroup are sent as strings from the request object, while page and num
        // are ints added with addParameter.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addQueryStringParameter("typeid", param.getTypeid());
        params.addQueryStringParameter("time", param.getTime());
        params.addQueryStringParameter("isgroup", param.getIsgroup());
        params.addParameter("page", param.getPage());
        params.addParameter("num", param.getNum());
        return getQueryParamsMap(params);

    }

    /**
     * @param url
     * @param page
     * @param num
     * @return
     * @Title: ClubCoach
     * @Description:私教1对1课程预约==》 教练列表
     */
    public static RequestParams ClubCoach(String url, int page, int num) {

        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        // Paging uses page and num as given, with no bounds check; callers choose the page size.
        params.addParameter("page", page);
        params.addParameter("num", num);
        return getQueryParamsMap(params);
    }


    /**
     * @param url
     * @param clubid
     * @param time
     * @param page
     * @param num
     * @Title: CoachCourseAccount
     * @Description:开课后查看详情
     */
    public static RequestParams CoachCourseAccount(String url, String clubid, String time, int page, int num) {
        // This is the same user and club pattern as PublishedCourse, with time added to pick the
        // session whose details are listed.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        params.addQueryStringParameter("clubid", clubid);
        params.addQueryStringParameter("time", time);
        params.addParameter("page", page);
        params.addParameter("num", num);
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param clubid
     * @param typeid
     * @param page
     * @param num
     * @return
     * @Title: PublishedCourse
     * @Description:私教1对1课程预约==》已发布的课程
     */
    public static RequestParams PublishedCourse(String url, String clubid, String typeid, int page, int num) {

        // clubid and typeid filter the published private-coaching courses, and page and num page
        // through the result.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        params.addQueryStringParameter("clubid", clubid);
        params.addQueryStringParameter("typeid", typeid);
        params.addParameter("page", page);
        params.addParameter("num", num);
        return getQueryParamsMap(params);
    }

    /**
     * @Title: CoachPlan
     * @Description:获取课程表
     * @param url
     * @param param
     * @return RequestParams
     */
    public static RequestParams CoachPlan(String url, CoachPlanRequest param) {
        // All five filter fields come from the CoachPlanRequest and are added even when null or
        // empty, with no defaulting here.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        params.addQueryStringParameter("clubid", param.getClubid());
        params.addQueryStringParameter("coachid", param.getCoachid());
        params.addQueryStringParameter("istoday", param.getIstoday());
        params.addQueryStringParameter("startdate", param.getStartdate());
        params.addQueryStringParameter("enddate", param.getEnddate());
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param clubid
     * @param expendid    课程ID
     * @param consumetype 为 -1 时不传 type
     * @return
     * @Title: CourseInfo
     * @Description:课程详情
     */
    public static RequestParams CourseInfo(String url, String clubid, String expendid, int consumetype) {

        // The expendid argument is sent under the key courseid, not expendid.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addQueryStringParameter("courseid", expendid);
        params.addQueryStringParameter("clubid", clubid);
        // The value -1 means no type: for example, consumetype 2 adds type=2, while -1 leaves type
        // out, so it is neither sent nor signed.
        if(consumetype != -1){
            params.addParameter("type", consumetype);
        }
        return getQueryParamsMap(params);
    }


    /**
     * @Title: AccountExpending
     * @Description:课程预约
     * @param url
     * @param param
     * @return RequestParams
     */
    public static RequestParams AccountExpending(String url,
                                                 AccountExpendingRequest param) {
        // A booking carries the course, whether it is a group course, the club and the appointment
        // value, all taken from the request object as strings.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addQueryStringParameter("courseid", param.getCourseid());
        params.addQueryStringParameter("isgroup", param.getIsgroup());
        params.addQueryStringParameter("clubid", param.getClubid());
        params.addQueryStringParameter("appointment", param.getAppointment());
        return getQueryParamsMap(params);
    }

//	/*********************  指定教练 ******************************/

    /**
     * @param url
     * @param coachid
     * @param clubid
     * @return
     * @Title: CoachInfo
     * @Description:教练详情
     */
    public static RequestParams CoachInfo(String url,String coachid,String clubid) {

        // No user ID is sent here; the coach is looked up only by coachid and clubid.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("coachid",coachid);
        // clubid goes through addParameter while coachid uses addQueryStringParameter; whether
        // clubid is signed depends on where the library places it.
        params.addParameter("clubid",clubid);
        return getQueryParamsMap(params);

    }

    /**
     * @param url
     * @param param
     * @return
     * @Title: AppraiseCourse
     * @Description:评论教练和课程
     */
    public static RequestParams AppraiseCourse(String url, AppraiseCourseRequest param) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addQueryStringParameter("courseid", param.getCourseid());
        // When StringUtil.isEmpty reports the comment as empty, the key is still added with an
        // empty value, so commentcon is always present in the query and in the signed map.
        if (!StringUtil.isEmpty(param.getCommentcon())) {
            params.addQueryStringParameter("commentcon", param.getCommentcon());
        } else {
            params.addQueryStringParameter("commentcon", "");
        }
        params.addQueryStringParameter("coachscore", param.getCoachscore());
        params.addQueryStringParameter("clubid", param.getClubid());
        // As in CourseInfo, a type of -1 on the request object leaves the type parameter out
        // entirely.
        if(param.type != -1){
            params.addParameter("type", param.type);
        }
        return getQueryParamsMap(params);
    }

 /********************************************************** 个人中心接口 *******************************************************/

    /**
     * @param url
     * @Title: AccountRecord
     * @Description:我的个人记录
     */
    public static RequestParams AccountRecord(String url) {

        // Only userid is sent; the server identifies the personal record from it alone.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param page 未传给服务端
     * @param num  未传给服务端
     * @Title: AccountLevel
     * @Description:会员等级
     */
    public static RequestParams AccountLevel(String url, int page, int num) {
        // page and num are accepted, but only userid is added to the request.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param param 积分排行榜
     * @Title: AccountRanking
     * @Description:排行榜  合并俱乐部以及个人的
     */
    public static RequestParams AccountRanking(String url, AccountRankingRequest param) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addQueryStringParameter("clubid", param.getClubid());
        // rankingtype, page and num are added with addParameter, while clubid uses
        // addQueryStringParameter.
        params.addParameter("rankingtype", param.getRankingtype());
        params.addParameter("page", param.getPage());
        params.addParameter("num", param.getNum());
        return getQueryParamsMap(params);
    }
    //会员信息
    public static RequestParams getUserInfo(String url) {

        // Same single-parameter shape as AccountRecord and AccountMembershiptype; only the URL
        // decides which data comes back.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        return getQueryParamsMap(params);
    }
    /**
     * @param url
     * @Title: AccountMembershiptype
     * @Description:会员购买的会籍产品名称
     */
    public static RequestParams AccountMembershiptype(String url) {

        // Only the user ID is sent, so the result covers every club the user bought a membership
        // from.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param clubid
     * @return RequestParams
     * @Title: AccountService
     * @Description:查看会员服务（按俱乐部分组）
     */
    public static RequestParams AccountService(String url, String clubid) {
        // clubid narrows the service list to one club for the current user.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addQueryStringParameter("clubid", clubid);
        return getQueryParamsMap(params);
    }

    /**
     * @Title: AccountServiceinfo
     * @Description:会员服务详情
     * @param url
     * @param param
     * @return
     */
    public static RequestParams AccountServiceinfo(String url,AccountServiceinfoRequest param) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        // clubid and typeid from the request object pick one service entry for the user.
        params.addQueryStringParameter("clubid", param.getClubid());
        params.addQueryStringParameter("typeid", param.getTypeid());
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param page
     * @param num
     * @Title: AccountExpend
     * @Description:查看会员消费记录
     */
    public static RequestParams AccountExpend(String url, int page, int num) {
        // The consumption record is paged with page and num, which are added with addParameter
        // like the other paging values.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        params.addParameter("page", page);
        params.addParameter("num", num);
        return getQueryParamsMap(params);

    }

    /**
     * @param url
     * @Title: MessageCenter
     * @Description:信息中心列表
     */
    public static RequestParams MessageCenter(String url) {
        // The message center list is keyed only by user; category filtering is done by
        // CategoryNews.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        return getQueryParamsMap(params);

    }
    /**
     * @param url
     * @param typeid 1  系统通知；2  到课提醒；3  会 籍消息；4  动态消息
     * @param num
     * @param page
     * @Title: CategoryNews
     * @Description:分类消息列表
     */
    public static RequestParams CategoryNews(String url, String typeid, int page, int num) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        // typeid is sent as a string; the existing comment above lists its values.
        params.addQueryStringParameter("typeid", typeid);
        params.addParameter("page", page);
        params.addParameter("num", num);
        return getQueryParamsMap(params);

    }

    /**
     * @param url
     * @param typeid
     * @param msgid
     * @Title: DelMessage
     * @Description:删除消息
     */
    public static RequestParams DelMessage(String url, String typeid, String msgid) {

        // A message is deleted by both its type and its ID for the current user.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        params.addQueryStringParameter("typeid",typeid);
        params.addQueryStringParameter("msgid", msgid);
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param typeid
     * @Title: setMessageState
     * @Description:改变 消息状态（未读 ->已读）
     */
    public static RequestParams setMessageState(String url, String typeid) {
        // Only typeid is sent, so the read-state change applies to the whole category rather than
        // to a single message.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign","1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        params.addQueryStringParameter("typeid",typeid);
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param coursesubmit
     * @param membershipsubmit
     * @param wardrobesubmit
     * @Title: setMessageSubmit
     * @Description:消息屏蔽设置
     */
    public static RequestParams setMessageSubmit(String url, int coursesubmit, int membershipsubmit, int wardrobesubmit) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        // The three switches are ints passed through unchanged; this class does not check their
        // range.
        params.addParameter("coursesubmit", coursesubmit);
        params.addParameter("membershipsubmit", membershipsubmit);
        params.addParameter("wardrobesubmit", wardrobesubmit);
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param commentcon
     * @Title: CoupleBack
     * @Description:会员反馈
     */
    public static RequestParams CoupleBack(String url, String commentcon) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("userid", UserConfig.getInstance()
                .getUserID());
        // The feedback text is added as given, with no empty check, unlike commentcon in
        // AppraiseCourse.
        params.addQueryStringParameter("commentcon", commentcon);
        return getQueryParamsMap(params);
    }

    /**
     * @Title: updataVersion
     * @Description:版本更新检查
     * @param url
     * @param version
     */
    public static RequestParams updataVersion(String url, String version) {

        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        // The version string is the caller's; system is always the literal "android", so the
        // server gets the platform alongside it.
        params.addQueryStringParameter("version", version);
        params.addQueryStringParameter("system","android");
        return getQueryParamsMap(params);
    }

    // 对查询参数追加请求号、请求时间并计算签名
    private static RequestParams getQueryParamsMap(RequestParams params) {

        // A fresh map for each call holds the string form of each query parameter, which is what
        // ToolBox.getSign receives.
        Map<String, Object> map = new HashMap<String, Object>();

        // Only query-string parameters are read; headers and body parameters added with
        // addBodyParameter never enter the signed map.
        List<KeyValue> listkv = params.getQueryStringParams();

        for (KeyValue kv : listkv) {

            // String.valueOf turns a null value into the text "null". If a key appears twice, the
            // later value overwrites the earlier one in the map, although both stay in params.
            map.put(kv.key, String.valueOf(kv.value));

        }

        // The map is never null here, so the size check alone decides. With no query parameters
        // nothing is appended, and the request goes out unsigned.
        if (map != null && map.size() > 0) {
            // req_no is the millisecond clock followed by a four-digit random number, since
            // Math.random()*9000+1000 truncates to 1000..9999. For example, a clock of
            // 1234567890123 and a draw giving 4321 make "12345678901234321".
            map.put("req_no", System.currentTimeMillis() + ""
                    + (int) (Math.random() * 9000 + 1000));
            // The clock is read a second time, so req_time can be a millisecond later than the
            // prefix of req_no.
            map.put("req_time", System.currentTimeMillis() + "");
            // The three metadata fields go into the map before signing, so the signature covers
            // them along with the endpoint parameters.
            map.put("sign_type", "md5");

            // The signature is computed before "sign" is put in the map, so it does not cover
            // itself; adding sign first would change the signed input.
            String strSign = ToolBox.getSign(map);

            // The signature is stored in the map so that all four appended values below are read
            // from one place.
            map.put("sign", strSign);

            // The four fields are appended to params in this order after the endpoint's own
            // parameters, using the exact values that were signed.
            params.addQueryStringParameter("req_no", String.valueOf(map.get("req_no")));
            params.addQueryStringParameter("req_time", String.valueOf(map.get("req_time")));
            params.addQueryStringParameter("sign_type", String.valueOf(map.get("sign_type")));
            params.addQueryStringParameter("sign", String.valueOf(map.get("sign")));

        }

        // The same object passed in is returned, now with the signing fields added; callers use it
        // directly for the request.
        return params;

    }

    /**
     * @param url
     * @param bodyId
     * @return
     * @Title: HumanBodyDetection
     * @Description:人体成份检测
     */
    public static RequestParams HumanBodyDetection(String url, String bodyId) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign","1");
        // This family of factories sends both the device ID as token and the UserConfig request
        // token as req_token, in addition to userid.
        params.addQueryStringParameter("token",ApplicationInfo.getInstance().getDeviceID());
        params.addQueryStringParameter("req_token",UserConfig.getInstance().getReqtoken());
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        // id goes in as a body parameter, so it is not in the query string and is not part of the
        // signature computed in getQueryParamsMap.
        params.addBodyParameter("id",bodyId);
        // from_type is added after the body parameter but is still a query parameter, so it is
        // signed.
        params.addQueryStringParameter("from_type","android");
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param bodyId
     * @return
     * @Title: HumanBodyDetectionK3
     * @Description:人体成份检测（K3）
     */
    public static RequestParams HumanBodyDetectionK3(String url, String bodyId){
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign","1");
        params.addQueryStringParameter("token",ApplicationInfo.getInstance().getDeviceID());
        params.addQueryStringParameter("req_token",UserConfig.getInstance().getReqtoken());
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        // The same shape as HumanBodyDetection, except that the body key is bodyid instead of id;
        // it is likewise left out of the signature.
        params.addBodyParameter("bodyid", bodyId);
        params.addQueryStringParameter("from_type", "android");
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @return
     * @Title: SniffersData
     * @Description:L值和S值
     */
    public static RequestParams SniffersData(String url) {
        // No endpoint-specific argument is needed; the user and token parameters alone select the
        // data.
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign","1");
        params.addQueryStringParameter("token",ApplicationInfo.getInstance().getDeviceID());
        params.addQueryStringParameter("req_token",UserConfig.getInstance().getReqtoken());
        params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
        params.addQueryStringParameter("from_type","android");
        return getQueryParamsMap(params);
    }

    /**
     * @param url
     * @param s
     * @param l
     * @return
     * @Title: setSL
     * @Description: 提交S值和L值，为空时传0
     */
    public static RequestParams setSL(String url, String s, String l) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("token", ApplicationInfo.getInstance().getDeviceID());
        params.addQueryStringParameter("req_token", UserConfig.getInstance().getReqtoken());
        // An empty s, as judged by ToolBox.isEmpty, is sent as "0", so the s key is always
        // present; for example, s="" gives s=0, and s="12" gives s=12.
        if (ToolBox.isEmpty(s)) {
            params.addQueryStringParameter("s", "0");
        } else {
            params.addQueryStringParameter("s", s);
        }
        // l follows the same rule: an empty value becomes "0", and any other value is sent as
        // given.
        if (ToolBox.isEmpty(l)) {
            params.addQueryStringParameter("l", "0");
        } else {
            params.addQueryStringParameter("l", l);
        }
        // setSL sends no userid, so the caller is identified only by token and req_token.
        params.addQueryStringParameter("from_type", "android");

        return getQueryParamsMap(params);
    }
}
