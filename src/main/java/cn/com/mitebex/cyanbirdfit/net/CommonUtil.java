/*
 * Formats body-test values for display to two decimals, passing non-numeric text through.
 */
package cn.com.mitebex.cyanbirdfit.net;

import java.text.DecimalFormat;

/**
 * 体测数据显示用的数值格式
 */
public class CommonUtil {

    /**
     * 数值保留2位小数，如 "1495.2" 为 "1495.20"；文字结果(如 "正常"、"浮肿")、空串和 null 原样返回
     */
    public static String persistTwo(String value) {
        if (value == null)
            return null;
        // Trimming turns " 12" into "12.00"; empty text throws and comes back unchanged.
        try {
            return new DecimalFormat("0.00").format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
