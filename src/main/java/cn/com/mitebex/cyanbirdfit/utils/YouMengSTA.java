package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟数据统计框架
 * 
 * @ClassName: YouMengSTA
 * 
 */
public class YouMengSTA {

    /**
     * 单例
     * 
     * @Title: getInstance
     * @return YouMengSTA
     */
    public static YouMengSTA getInstance() {
        // The holder idiom creates the instance on the first call, and the JVM's class
        // initialization makes that thread-safe.
        return YuMengSTAHolder.YMS;
    }

    /**
     * 单例持有器
     * 
     * @ClassName: YuMengSTAHolder
     * 
     */
    private static class YuMengSTAHolder {
        private static final YouMengSTA YMS = new YouMengSTA();
    }

    /**
     * Activity -> onResume()
     * 
     * @Title: Activity_onResume
     * @param context
     * @param pagename
     */
    public void Activity_onResume(Context context, String pagename) {
        // Page start is recorded before the session resume, and page end before the session pause
        // in Activity_onPause. Keep the two methods paired this way.
        this.Base_onPageStart(pagename);
        this.Base_onResume(context);
    }

    /**
     * Activity -> onPause()
     * 
     * @Title: Activity_onPause
     * @param context
     * @param pagename
     */
    public void Activity_onPause(Context context, String pagename) {
        this.Base_onPageEnd(pagename);
        this.Base_onPause(context);
    }

    /**
     * Fragemntactivity -> onResume
     * 
     * @Title: FragmentActivity_onResume
     * @param context
     * @param pagename
     */
    public void FragmentActivity_onResume(Context context, String pagename) {
        // Only the session is recorded here and pagename is ignored. Pages of hosted fragments
        // come from Fragment_onResume and Fragment_onPause.
        this.Base_onResume(context);
    }

    /**
     * Fragmentactivity -> onPause
     * 
     * @Title: FragmentActivity_onPause
     * @param context
     * @param pagename
     */
    public void FragmentActivity_onPause(Context context, String pagename) {
        this.Base_onPause(context);
    }

    /**
     * Fragment -> onResume
     * 
     * @Title: Fragment_onResume
     * @param pagename
     */
    public void Fragment_onResume(String pagename) {
        // Only the page is recorded here. The session calls are left to the host's
        // FragmentActivity methods.
        this.Base_onPageStart(pagename);
    }

    /**
     * Fragment_onPause
     * 
     * @Title: Fragment_onPause
     * @param pagename
     */
    public void Fragment_onPause(String pagename) {
        this.Base_onPageEnd(pagename);
    }

    /**
     * 基础方法1 -> Base_onPageStart
     * 
     * @Title: Base_onPageStart
     * @param pagename
     */
    private void Base_onPageStart(String pagename) {
        MobclickAgent.onPageStart(pagename);
    }

    /**
     * 基础方法2 -> Base_onResume
     * 
     * @Title: Base_onResume
     * @param context
     */
    private void Base_onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * 基础方法3 -> Base_onPageEnd
     * 
     * @Title: Base_onPageEnd
     * @param pagename
     */
    private void Base_onPageEnd(String pagename) {
        MobclickAgent.onPageEnd(pagename);
    }

    /**
     * 基础方法4 -> Base_onPause
     * 
     * @Title: Base_onPause
     * @param context
     */
    private void Base_onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 自定义事件
     * 
     * @Title: CustomEvent
     * @param context
     * @param event
     */
    public void CustomEvent(Context context, String event) {
        // The event string is passed to MobclickAgent unchanged as the event ID.
        MobclickAgent.onEvent(context, event);
    }

}
