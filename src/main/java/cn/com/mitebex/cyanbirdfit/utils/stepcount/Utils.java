/*
 * Process-wide singleton that holds the voice-announcement flag; getInstance creates it lazily
 * under the class lock, so concurrent first calls get the same instance.
 */
package cn.com.mitebex.cyanbirdfit.utils.stepcount;

/**
 * 计步的全局设置，登录界面从设置 "speak" 读入语音播报开关
 */
public class Utils {
    private static Utils instance;
    private boolean mSpeak;

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void setSpeak(boolean speak) {
        mSpeak = speak;
    }
}
