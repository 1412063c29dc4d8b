/*
 * Keeps the current user's profile as a JSON string in shared preferences under one key, and a
 * copy in memory. saveUserInfo updates both. The getters answer from the in-memory copy when it
 * holds the value they need. Otherwise they deserialize the stored JSON again on every call and do
 * not cache the result. clearHistory blanks only the stored string, so a profile saved earlier in
 * this process stays in memory. The single instance is reached through getInstance.
 */
package cn.com.mitebex.cyanbirdfit.usermanager;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.utils.SharePreferenceUtil;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

public class UserConfig {
    private final String CONFIG = "userconfig";
    private SharePreferenceUtil spu = null;
    private UserDataInfo udInfo = null;

    /**
     * ApplicationInfo.getInstance is called before its preferences are read; the returned instance
     * itself is not kept.
     */
    public UserConfig() {
        ApplicationInfo.getInstance();
        spu = ApplicationInfo.getPreferences();
    }

    /**
     * The holder class is initialized on the first call, and the JVM's class initialization makes
     * creating the instance thread-safe.
     */
    public static UserConfig getInstance() {
        return UserConfigHolder.INSTANCE;
    }

    public void saveUserInfo(UserDataInfo udi) {
        // A null profile is ignored, leaving both the memory copy and the stored JSON unchanged.
        if (null != udi) {
            udInfo = udi;
            // Deep serialization writes nested objects too, and class fields are excluded so that
            // only data properties are stored.
            String strJson = new JSONSerializer().exclude("*.class").deepSerialize(udi);
            spu.putString(CONFIG, strJson);
        }
    }

    /**
     * Never returns null. It returns an empty UserDataInfo when nothing usable is stored, and a
     * parsed profile is not saved into udInfo.
     */
    public UserDataInfo getUserinfo() {
        if (udInfo != null) {
            return udInfo;
        }

        String historyStr = spu.getString(CONFIG);
        if (!ToolBox.isEmpty(historyStr)) {
            JSONDeserializer<UserDataInfo> deserializer = new JSONDeserializer<UserDataInfo>();
            UserDataInfo historyInfo = deserializer.deserialize(historyStr, UserDataInfo.class);
            if (null != historyInfo)
                return historyInfo;
            else
                return new UserDataInfo();
        } else
            return new UserDataInfo();
    }

    public String getUserinfoFromJson() {
        String historyStr = spu.getString(CONFIG);
        // Returns the raw stored JSON, with "" instead of null when the key has no value.
        if (historyStr == null) {
            historyStr = "";
        }
        return historyStr;
    }

    /**
     * Returns null when neither the memory copy nor the stored profile has a non-empty user id.
     */
    public String getUserID() {
        if (udInfo != null && !ToolBox.isEmpty(udInfo.getUserid())) {
            return udInfo.getUserid();
        } else {
            String historyStr = spu.getString(CONFIG);
            if (!ToolBox.isEmpty(historyStr)) {
                JSONDeserializer<UserDataInfo> deserializer = new JSONDeserializer<UserDataInfo>();
                UserDataInfo udinfo = deserializer.deserialize(historyStr, UserDataInfo.class);
                if (null == udinfo || ToolBox.isEmpty(udinfo.getUserid()))
                    return null;
                else
                    return udinfo.getUserid();
            } else {
                return null;
            }
        }
    }

    public String getNickName() {
        if (udInfo != null && !ToolBox.isEmpty(udInfo.getUsername())) {
            return udInfo.getUsername();
        } else {
            String historyStr = spu.getString(CONFIG);
            if (!ToolBox.isEmpty(historyStr)) {
                JSONDeserializer<UserDataInfo> deserializer = new JSONDeserializer<UserDataInfo>();
                UserDataInfo udinfo = deserializer.deserialize(historyStr, UserDataInfo.class);
                if (null == udinfo || ToolBox.isEmpty(udinfo.getUsername()))
                    return null;
                else
                    return udinfo.getUsername();
            } else {
                return null;
            }
        }
    }

    /**
     * True only when the stored profile's login flag is set; false when nothing is stored or
     * parsing yields null.
     */
    public boolean exist(String userid) {
        String historyStr = spu.getString(CONFIG);
        boolean isOK = false;
        if (!ToolBox.isEmpty(historyStr)) {
            JSONDeserializer<UserDataInfo> deserializer = new JSONDeserializer<UserDataInfo>();
            UserDataInfo historyInfo = deserializer.deserialize(historyStr, UserDataInfo.class);
            if (null == historyInfo) {
                isOK = false;
            } else {
                isOK = historyInfo.isLogin();
            }
        }
        return isOK;
    }

    public void clearHistory() {
        // Writes an empty string rather than removing the key; the in-memory udInfo is left as it
        // is.
        spu.putString(CONFIG, "");
    }

    /**
     * Returns "" rather than null when no token is found. A non-null token in memory is used even
     * if it is empty.
     */
    public String getReqtoken(){
        String reqtoken = "";
        if (udInfo != null && udInfo.getReqtoken()!=null){
            reqtoken = udInfo.getReqtoken();
        }else {
            String historyStr = spu.getString(CONFIG);
            if (!ToolBox.isEmpty(historyStr)) {
                JSONDeserializer<UserDataInfo> deserializer = new JSONDeserializer<UserDataInfo>();
                UserDataInfo udinfo = deserializer.deserialize(historyStr, UserDataInfo.class);
                if (udinfo != null && udinfo.getReqtoken()!=null)
                reqtoken = udinfo.getReqtoken();
            }
        }
        return reqtoken;
    }

    /**
     * Holder for the lazily created singleton.
     */
    private static class UserConfigHolder {
        private static final UserConfig INSTANCE = new UserConfig();
    }
}
