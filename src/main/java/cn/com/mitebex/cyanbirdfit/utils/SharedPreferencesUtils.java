/*
 * Wraps SharedPreferences with type-dispatched save and load helpers and builds device-scoped
 * accessors on top of them. setParam and getParam pick the typed put or get call from the runtime
 * class name of the value or the default. Most accessors first read a stored name from the fixed
 * file blueth_file_name and then use that name as the preferences file for alarms, the MAC address
 * and other values. Changing that stored name therefore switches all those reads and writes to a
 * different file.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private String FILE_NAME = "k3_set_data";

    /**
     * 封装一个保存value的SharedPreferences
     *
     * @param context
     * @param key
     * @param object
     * @param FILE_NAME
     */

    public static void setParam(Context context, String key, Object object, String FILE_NAME) {
        // getSimpleName matches only the five boxed types. Any other type, such as Double, writes
        // nothing, although commit still runs. A null object throws NullPointerException.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, ((Integer) object));
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, ((Boolean) object));
        } else if ("Float".equals(type)) {
            editor.putFloat(key, ((Float) object));
        } else if ("Long".equals(type)) {
            editor.putLong(key, ((Long) object));
        }
        // commit writes synchronously, blocking the calling thread until the file is saved.
        editor.commit();
    }

    /**
     * 封装一个获取保存在SharedPreferences的value
     */
    public static Object getParam(Context context, String key, Object defaultObject, String FILE_NAME) {
        // The default's class picks the getter, so it must match the type stored under key. For
        // example, passing 0 while a String is stored makes getInt throw ClassCastException.
        // Unsupported default types return null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, ((Integer) defaultObject));
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, ((Boolean) defaultObject));
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, ((Float) defaultObject));
        } else if ("Long".equals(type)) {
            return sp.getLong(key, ((Long) defaultObject));
        }
        return null;
    }

    /**
     * 清除sharePreferences中的值
     */
    public static void clearPreference(Context context) {
        // Clears only the file that holds the device name; files named after devices keep their
        // values.
        SharedPreferences sp = context.getSharedPreferences("blueth_file_name", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearAllPreference(Context context){
        // Clears the file named after the stored device name. Call it before clearPreference,
        // because afterwards the name lookup returns the empty default.
        SharedPreferences sp = context.getSharedPreferences(getBluethName(context), 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }


    public static String getBluethName(Context context) {
        // Unlike the other getters, this reads from the fixed file, and it returns the empty
        // string when no name was saved.
        return (String) getParam(context, "blueth_name", "", "blueth_file_name");
    }

    public static String getAlarmStatus(Context context) {
        return (String) getParam(context, "alarm_status", "", getBluethName(context));
    }

    public static String getAlarmTime(Context context) {
        return (String) getParam(context, "alarm_time", "", getBluethName(context));
    }

    public static String getAlarmUnit(Context context,String timeName) {
        return (String) getParam(context, timeName, "", getBluethName(context));
    }

    public static void setAlarmVal(Context context, String timeName, String time) {
        setParam(context, timeName, time, getBluethName(context));
    }

    public static void setBlueMacAddress(Context context, String blueMacKey, String blueMacVclue) {
        setParam(context, blueMacKey, blueMacVclue, getBluethName(context));
    }

    public static void setK3ComData(Context context, String key, String val) {
        setParam(context, key, val, getBluethName(context));
    }

    public static String getK3ComData(Context context, String key) {
        return (String) getParam(context, key, "", getBluethName(context));
    }

    public static String getBlueMacAddress(Context context) {
        return (String) getParam(context, "blueth_mac_address", "", getBluethName(context));
    }

    public static String getAlarmVal(Context context, String valName) {
        return (String) getParam(context, valName, "", getBluethName(context));
    }

    public static String getSitState(Context context) {
        return (String) getParam(context, "alarm_sit_status", "", getBluethName(context));
    }

    public static String getCurrentData(Context context,String currentKey){
        // The default of 0 makes getParam use getInt, so a missing key yields "0"; a stored value
        // that is not an Integer throws.
        return String.valueOf(((Integer) getParam(context, currentKey, 0, getBluethName(context))).intValue());
    }

    public static String getSleepData(Context context,String currentKey){
        return (String) getParam(context,currentKey, "",getBluethName(context));
    }
    public static Integer getSleepVbat(Context context,String currentKey){
        // Returns 0 when the key is absent from the device file.
        return (Integer) getParam(context,currentKey, 0,getBluethName(context));
    }
}
