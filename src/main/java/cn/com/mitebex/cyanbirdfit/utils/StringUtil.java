/*
 * String helpers: an emptiness check delegated to ToolBox, and styled value-plus-unit text.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 与 ToolBox.isEmpty 相同：null、空串和只有空白都算空
     */
    public static boolean isEmpty(String str) {
        return ToolBox.isEmpty(str);
    }

    /**
     * 数值后接单位，如 "1200EXP"：数值与单位各用自己的字号(dp)和颜色资源
     */
    public static SpannableString handleStyle(Context context, String value, String unit, int valueSize,
                                              int unitSize, int valueColorId, int unitColorId) {
        SpannableString span = new SpannableString(value + unit);
        // Boundary between the parts: value "1200" and unit "EXP" give end 4, so the value styles
        // cover 0–4 and the unit styles 4–7.
        int end = value.length();
        // true makes the size dip; EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // unstyled.
        span.setSpan(new AbsoluteSizeSpan(valueSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color ids are resource ids, resolved here through the context's resources.
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(valueColorId)), 0, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(unitSize, true), end, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(unitColorId)), end, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
