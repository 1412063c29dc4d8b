/*
 * Static helpers for toasts, storage and version checks, Gson/org.json conversion, fitness
 * estimates, number and phone parsing, request signing and string formatting. Most methods stand
 * alone. Json2Map builds on Object2Json and isEmpty, and cutNumberForStr builds on isNum. The
 * sex-based estimates use isEmpty, and CalorieOfWeek takes a BasicMetabolism result as its input.
 * BasicMetabolism and Calorie recognise only the exact strings "男" and "女".
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 工具类
 * 
 */
public class ToolBox {
    public static Context context;

    /**
     * 显示Toast通知
     * 
     * @param context
     */
    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断是否存在SD卡
     * 
     * @return true 存在
     */
    public static boolean isSDcard() {
        boolean isSdcark;
        String sdStatus = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as present, so a read-only mount (MEDIA_MOUNTED_READ_ONLY)
        // returns false.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

            isSdcark=false;
        } else {
            isSdcark = true;
        }
        return isSdcark;

    }

    /**
     * 判断字符串是否为空
     * 
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        boolean isEmpty = true;
        // Null, "" and whitespace-only strings such as "  " all count as empty.
        if (str != null && str.length() != 0 && str.trim().length() != 0) {
            isEmpty = false;
        }

        return isEmpty;
    }

    /**
     * 对象转换成JSON字符串
     * 
     * @param object
     * @return
     */
    public static String Object2Json(Object object) {
        Gson gson = new Gson();
        String reString = gson.toJson(object);
        return reString;
    }

    /**
     * 对象转Map
     * 
     * @param object
     * @return
     */
    public static Map<String, Object> Json2Map(Object object) {
        Map<String, Object> map;
        // The object is serialised and then re-parsed, so its serialised fields become the keys;
        // Gson leaves out null fields by default, so those keys are absent.
        String jsonStr = Object2Json(object);
        if (isEmpty(jsonStr))
            return null;

        try {
            // Input that serialises to something other than a JSON object, such as a list giving
            // "[1,2]", makes JSONObject throw, and the catch returns null; nested objects stay
            // JSONObject/JSONArray values rather than maps.
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            map = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                map.put(key, value);
            }

        } catch (Exception e) {

            e.printStackTrace();
            Logger.e("error", e.toString());
            return null;
        }

        return map;
    }

    /** 获得当前版本号 */
    public static String GetVersion(Context context) {

        // Stays "Unknown" when the package lookup throws NameNotFoundException.
        String version = "Unknown";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        }

        catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /** 根据手机分辨率从dip的单位 转成为 px */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 基础代谢
     * 
     * @param height
     * @return
     */
    public static int BasicMetabolism(String sex, int age, int height, int weight) {
        int bm = 0;
        if (sex.equals("男")) {

        }
        // Any other sex value leaves bm at 0. Example: "男", age 30, 175 cm, 70 kg gives 67 + 961.1
        // + 875 − 207 = 1696.1, truncated to 1696.
        if (!isEmpty(sex) && sex.equals("男")) {
            bm = (int) (67 + 13.73 * weight + 5 * (height) - 6.9 * age);
        } else if (!isEmpty(sex) && sex.equals("女")) {
            bm = (int) (661 + 9.6 * weight + 1.72 * (height) - 4.7 * age);
        }

        return bm;
    }

    /**
     * BMI
     * 
     * @param weight
     * @param stature
     * @return
     */
    public static String BMI(int weight, int stature) {
        // stature is in centimetres and the BMI is truncated before banding: 70 kg and 175 cm give
        // 70 / 3.0625 = 22.86, so 22. A stature of 0 divides by 0.0, and the resulting Infinity
        // casts to Integer.MAX_VALUE.
        int bmi = (int) (weight / Math.pow(stature / 100.0, 2));
        String str = "";
        // The three bands (<28, 28–32 inclusive, >32) cover every int, so a message is always
        // chosen.
        if (bmi < 28) {
            str = "建议您保持当前强度的运动";
        } else if (bmi >= 28 && bmi <= 32) {
            str = "建议尝试强度更大的运动";
        } else if (bmi > 32) {
            str = "建议您请一名私教为您定做健身计划";
        }
        return str;
    }

    /**
     * 运动时热量消耗
     * 
     * @return
     */
    public static int Calorie(String sex, int age, int weight, int minute) {
        int calorie = 0;
        // hr is 70% of 206.9 − 0.67·age; age 30 gives 186.8 × 0.7 ≈ 130.76.
        float hr = (float) ((206.9 - 0.67 * age) * 0.7);
        if (!isEmpty(sex) && sex.equals("男")) {
            // The per-minute term is scaled by minute and divided by 4.18. Example: male, 30, 70
            // kg, 30 min gives (6.051 + 6.325 + 82.497 − 55.097) × 30 / 4.18 ≈ 285.47, so 285.
            // Other sex values return 0.
            calorie = (int) ((0.2017 * age + 0.09036 * weight + 0.6309 * hr - 55.0969) * minute / 4.18);
        } else if (!isEmpty(sex) && sex.equals("女")) {
            calorie = (int) ((0.074 * age + 0.05741 * weight + 0.4472 * hr - 20.4022) * minute / 4.18);
        }

        return calorie;
    }

    /**
     * 平均活动
     * 
     * @return
     */
    public static int CalorieOfWeek(int BasicMetabolism, int days) {
        int hc = 0;
        // The multiplier grows with active days: 0 → 1.15, 1 → 1.3, 2–3 → 1.4, 4–5 → 1.6, 6+ →
        // 1.8. Negative days match no branch and return 0. Example: 1696 with 3 days gives 2374.
        if (days == 0) {
            hc = (int) (BasicMetabolism * 1.15);
        } else if (days == 1) {
            hc = (int) (BasicMetabolism * 1.3);
        } else if (days > 1 && days < 4) {
            hc = (int) (BasicMetabolism * 1.4);
        } else if (days > 3 && days < 6) {
            hc = (int) (BasicMetabolism * 1.6);
        } else if (days >= 6) {
            hc = (int) (BasicMetabolism * 1.8);
        }
        return hc;
    }

    /**
     * 心率
     * 
     * @param gears
     * @param age
     * @return
     */
    private static int HeartRate(int gears, int age) {
        int hr = 0;
        // Gears 0–5 take 40%–90% of 206.9 − 0.67·age, gear 6 reuses gear 1's 0.5 factor, and any
        // other gear returns 0.
        switch (gears) {
            case 0:
                hr = (int) ((206.9 - age * 0.67) * 0.4);
                break;
            case 1:
                hr = (int) ((206.9 - age * 0.67) * 0.5);
                break;
            case 2:
                hr = (int) ((206.9 - age * 0.67) * 0.6);
                break;
            case 3:
                hr = (int) ((206.9 - age * 0.67) * 0.7);
                break;
            case 4:
                hr = (int) ((206.9 - age * 0.67) * 0.8);
                break;
            case 5:
                hr = (int) ((206.9 - age * 0.67) * 0.9);
                break;
            case 6:
                hr = (int) ((206.9 - age * 0.67) * 0.5);
                break;

            default:
                break;
        }
        return hr;
    }

    /** 验证手机号是否合法 **/
    public static boolean isMobileNO(String mobiles) {

        // Only a leading "1" and a length of exactly 11 are checked.
        return mobiles.startsWith("1") && mobiles.length() == 11;
    }

    /** 截取数字 **/
    public static int cutNumberForStr(String str) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Every non-digit is removed and the remaining digits are joined, so "a12b3" becomes
        // "123".
        String prices = m.replaceAll("").trim();

        // No digits gives -1. More digits than an int can hold makes parseInt throw
        // NumberFormatException.
        return !prices.isEmpty() && isNum(prices) ? Integer.parseInt(prices) : -1;
    }

    /** 是否全数字 **/
    public static boolean isNum(String str) {
        // The pattern uses "*" with matches(), so the empty string also counts as all-digit.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Appended after the sorted parameters as the final key= part of every signature.
     */
    public static final String public_key = "YOUR_API_KEY";

    /**
     * 分装并生成sign
     * 
     * @param map：参数源
     * @return sign：生成的sign
     */
    public static String getSign(Map<String, Object> map) {
        String sign = "";
        String param = "";
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Entries whose value is "" are skipped, and so are the keys sign and sign_type in any
            // letter case. A null value is kept and rendered as "null" by string concatenation.
            if (!"".equals(entry.getValue()) && !entry.getKey().equalsIgnoreCase("sign")
                    && !entry.getKey().equalsIgnoreCase("sign_type") && !entry.getKey().equals("sign_type")) {
                list.add(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }

        int size = list.size();
        String[] arryString = (String[]) list.toArray(new String[size]);
        // sort by alphabet
        Arrays.sort(arryString, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(arryString[i]);
        }

        param = sb.toString();

        // sign
        sign = MD5.MD5Encode(param + "key=" + public_key);
        // The MD5.MD5Encode result is upper-cased, so callers compare signatures in upper case.
        sign = sign.toUpperCase();
        return sign;
    }

    /**
     * 将字符串转成Unicode模式
     * 
     * @param str
     * @return
     */
    public static String chinaToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr1 = (char) str.charAt(i);
            if (chr1 >= 19968 && chr1 <= 171941) {// 汉字范围
                result += "\\u" + Integer.toHexString(chr1);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    /**
     * 千位符转换
     * 
     * @param num
     * @return
     */
    public static String placeholderTransform(String num) {
        // The string is reversed, cut into groups of three joined by commas, then reversed again.
        // "1234567" becomes "765,432,1" and then "1,234,567". For "123456" the last cut is empty
        // and its trailing comma is removed, giving "123,456". "" returns "".
        String restr = new StringBuilder(num).reverse().toString();
        String xnum = "";
        for (int i = 0; i < restr.length(); i++) {
            if (i * 3 + 3 > restr.length()) {
                xnum += restr.substring(i * 3, restr.length());
                break;
            }
            xnum += restr.substring(i * 3, i * 3 + 3) + ",";
        }
        if (xnum.endsWith(",")) {
            xnum = xnum.substring(0, xnum.length() - 1);
        }
        xnum = (new StringBuilder(xnum)).reverse().toString();
        return xnum;
    }
}
