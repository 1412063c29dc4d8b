package cn.com.mitebex.cyanbirdfit.utils;

/**
 * 此类针对与课程详情进入私教或团教课程界面
 */
public class IntentTagExtras {
    /**
     * 团教课租到教练详情
     */
    public final static String GCOURSETOCOACHDETAILTAG = "CTCTAG";
    /**
     * 私教课程到教练详情
     */
    public final static String PCOURSETOCOACHDETAILTAG = "PTCTAG";
}
