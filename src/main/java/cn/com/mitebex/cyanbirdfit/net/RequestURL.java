/*
 * Collects the server addresses the app calls as string constants: a few base URLs, and endpoint
 * URLs formed either by appending a path to a base or written out in full. Callers put one of
 * these into RequestParams, and the JsonBean classes and models then send it; the endpoint is
 * decided only by which constant is used, not by which send method is called.
 */
package cn.com.mitebex.cyanbirdfit.net;

/**
 * Fields in an interface are implicitly public static final, and these are compile-time constants,
 * so Java copies their values into the classes that use them; after a value changes, every class
 * that uses it must be recompiled or it keeps the old string.
 */
public interface RequestURL {
    /**
     * Base for the account and coach endpoints; it ends with a slash, so paths are appended
     * without one, for example URL + "account/register" gives this base followed by
     * account/register.
     */
    String URL = "http://api.fitapp.example/";
    /**
     * Holds the same string as URL, so endpoints built on either reach the same host, and changing
     * one of the two bases moves only the endpoints built on it. Endpoints written out in full,
     * such as WALKLIST and ACCOUNT_SL, follow neither base and need editing separately.
     */
    String URL_DATAONHUMANBODY = "http://api.fitapp.example/";
    /**
     * A separate base whose path already includes a version segment and ends with a slash, so
     * anything appended to it must not start with one.
     */
    String URL_TAKEEXTRCISE = "http://cloud.fitapp.example/api/v1/afit/";

    /**
     * strversion and VS hold the same version segment with a trailing slash, ready to join a base
     * and a path.
     */
    String strversion = "v1/";
    String VS = "v1/";

    //注册
    final static String ACCOUNT_REGISTER = URL + "account/register";
    //验证码
    final static String ACCOUNT_VCODE = URL + "account/vcode";
    //完善资料
    final static String ACCOUNT_UPDATEINFO = URL + "account/updateinfo";
    //账号资料
    final static String ACCOUNT_INFO = URL + "account/info";
    //登陆
    final static String ACCOUNT_LOGIN = URL + "account/login";
    //所属会所
    final static String ACCOUNT_CLUB = URL + "account/club";
    //会籍等级
    final static String ACCOUNT_MEMBERSHIPTYPE = URL + "account/membershiptype";
    //会籍归属
    final static String ACCOUNT_MATRIX = URL + "account/matrix";
    //找回密码
    final static String RETRIEVE_RECOVERY = URL + "account/recovery";
    //绑定账号
    final static String ACCOUNT_BINDING = URL + "account/binding";
    //订课接口
    final static String ACCOUNT_COURSE = URL + "account/course";
    //订课--教练论课程
    final static String ACCOUNT_COACHLIST = "account/coachlist";
    //订课--获取所在品牌某教练课程
    final static String ACCOUNT_COACHCLASS = URL + "account/coachclass";
    //订课--点击某教练后获取其课程表
    final static String ACCOUNT_COURSE_LIST = URL + "coach/coachCourseList";
    //教练详情
    final static String ACCOUNT_COACH_INFO = URL + "coach/coachInfo";
    //教练订课--获取所在品牌所有教练列表
    final static String ACCOUNT_STORE_LIST = URL + "coach/memberStoreList";
    //教练订课--获取课程类型
    final static String COURSE_TYPE_LIST = URL + "coach/getBuyCourseTypeList";
    //订课接口--发布课程
    final static String ACCOUNT_SAVE_TEAMCOURSE = URL + "coach/savaGroupCourseOrder";
    //教练购买
    final static String SAVE_PRIVATE_COURSE = URL + "coach/savaCoachCourseOrder";
    //个人二维码
    final static String SHARE = URL + "share/";
    //教练课程
    final static String COACH_PALN = URL_DATAONHUMANBODY + "coach/plan";
    //教练老师信息
    final static String COACH_INFO = URL_DATAONHUMANBODY + "coach/info";
    //课程详情
    final static String COURSE_INFO = URL_DATAONHUMANBODY + "course/info";
    //积分排行榜
    final static String RANKING = URL_DATAONHUMANBODY + "rank/ranking";
    //账户排行榜
    final static String ACCOUNT_RANKING = URL_DATAONHUMANBODY + "account/ranking";
    //积分等级
    final static String ACCOUNT_LEVEL = URL_DATAONHUMANBODY + "account/level";
    //账户充值
    final static String ACCOUNT_EXPENDING = URL_DATAONHUMANBODY + "account/expending";
    //账户充值分类
    final static String ACCOUNT_SERVICE = URL_DATAONHUMANBODY + "account/service";
    //账户充值内容
    final static String ACCOUNT_SERVICEINFO = URL_DATAONHUMANBODY + "account/serviceinfo";
    //交易记录
    final static String ACCOUNT_EXPEND = URL_DATAONHUMANBODY + "account/expend";
    //消费记录
    final static String ACCOUNT_RECORD = URL_DATAONHUMANBODY + "account/record";
    //消息中心
    final static String MESSAGE_CENTER = URL_DATAONHUMANBODY + "account/expend";
    //删除消息
    final static String DEL_MESSAGE = URL_DATAONHUMANBODY + "account/expend";
    //设置为已读
    final static String MESSAGE_SUBMIT = URL_DATAONHUMANBODY + "account/expend";
    //通知已读
    final static String MESSAGE_STATE = URL_DATAONHUMANBODY + "account/expend";
    //品牌消息和最新消息
    final static String CATEGORYNEWS = URL_DATAONHUMANBODY + "account/expend";
    //意见反馈
    final static String ACCOUNT_FEEDBACK = URL_DATAONHUMANBODY + "account/feedback";
    //课程评价
    final static String APPRAISE_COURSE = URL_DATAONHUMANBODY + "appraise/course";
    //APP版本信息
    final static String VERSION = URL_DATAONHUMANBODY + "version";
    //我的会所
    final static String MYCLUB = URL_DATAONHUMANBODY + "account/myclub";
    //我的会籍等级
    final static String MYMEMBERSHIPTYPE = URL_DATAONHUMANBODY + "account/mymembershiptype";
    //更新账号
    final static String ACCOUNT_UPDATE = URL_DATAONHUMANBODY + "account/update";
    //离开品牌
    final static String ACCOUNT_LEAVED = URL_DATAONHUMANBODY + "account/leaved";
    //获取详细资料
    final static String ACCOUNT_DETAILINFO = URL_DATAONHUMANBODY + "account/detailinfo";
    //一体机步数接口
    final static String STEPCOUNT = URL_DATAONHUMANBODY + "exerciseRecord/upload";
    //一体机步数和人体成分接口 上传类型历史记录
    final static String MEASURELIST = URL_DATAONHUMANBODY + "account/measureList";
    //获取最后一条体测记录接口
    final static String SNIFFERDATA = URL_DATAONHUMANBODY + "account/getLastTestDate";
    //身体成分分析记录对比
    final static String CONTRAST_INBODY = URL_DATAONHUMANBODY + "syntestdata/contrast";

    //排行榜类型
    final static String RANKLIST = URL_DATAONHUMANBODY + "rank/ranktype";
    //嗅探器上传接口
    final static String ACCOUNT_SL = "http://api.fitapp.example/setSL";

    //会员数据对比
    final static String CONTRAST = URL_DATAONHUMANBODY + "account/contrast";

    //课程记录列表
    final static String COURSE_RECORD_LIST = URL_DATAONHUMANBODY + "coach/orderCourseRecordList";

    //课程记录进入后的详情
    final static String COURSE_RECORD_INTO_DETAIL = URL_DATAONHUMANBODY + "coach/orderCourseDetail";

    //日常行走列表接口地址
    final static String WALKLIST = "http://api.fitapp.example/store/walklist";

    //心率列表接口地址
    final static String HEARTLIST = "http://api.fitapp.example/store/heartlist";

    //睡眠数据列表地址
    final static String SLEEPLIST = "http://api.fitapp.example/store/sleeplist";

    //店内训练记录
    final static String TRAINRECORD = "http://api.fitapp.example/store/trainrecord";

    //手环首页列表
    final static String WALKTOPLIST = "http://api.fitapp.example/store/indexlist";

}
