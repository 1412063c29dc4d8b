/*
 * Base for the request models. It holds the Android context and the page-size constant, and
 * provides the two steps every request shares. setPm creates a request for a URL with a fixed
 * header and the device token. getQueryParamsMap then copies the query-string parameters into a
 * map, adds a request number, a timestamp and a signature type, computes a signature over them
 * with ToolBox.getSign, and appends all four to the request.
 */
package cn.com.mitebex.cyanbirdfit.model;

import android.content.Context;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.net.JsonBean_POST;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;

import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class BaseModel {
    protected static final String TAG = "requestJSON";
    public static final int PAGENUM = 10;
    protected Context mContext;
    /**
     * Created with every model instance.
     */
    protected JsonBean_POST Pbean = new JsonBean_POST();

    public BaseModel(Context context) {
        mContext = context;
    }

    /**
     * Starting point for every request in the subclasses. Because the token always goes into the
     * query string, any request built here has at least one query parameter, so the signing step
     * in getQueryParamsMap always runs for it.
     */
    protected RequestParams setPm(String url) {
        RequestParams params = new RequestParams(url);
        params.addHeader("tag_sign", "1");
        params.addQueryStringParameter("token", ApplicationInfo.getInstance().getDeviceID());
        return params;
    }

    /**
     * 为请求追加请求编号、时间戳和 md5 签名参数
     */
    protected static RequestParams getQueryParamsMap(RequestParams paramBase) {
        // Values are stored as String.valueOf(value), so a null value becomes the text "null" in
        // the map. A repeated key keeps only its last value.
        HashMap<String, Object> paramsHash = new HashMap<String, Object>();
        List<KeyValue> listkv = paramBase.getQueryStringParams();
        for (KeyValue kv : listkv) {
            paramsHash.put(kv.key, String.valueOf(kv.value));
        }
        // A request with no query parameters is returned unchanged, without req_no, req_time or
        // sign.
        if (paramsHash != null && paramsHash.size() > 0) {
            // The request number is the current milliseconds followed by a four-digit random
            // number from 1000 to 9999. For example, Math.random() of 0.5 gives 0.5*9000+1000 =
            // 5500, and "5500" is appended to the millisecond digits.
            paramsHash.put("req_no", "" + System.currentTimeMillis() + (int) (Math.random() * 9000 + 1000));
            paramsHash.put("req_time", System.currentTimeMillis() + "");
            paramsHash.put("sign_type", "md5");
            // The signature is computed after req_no, req_time and sign_type are in the map, so it
            // covers them, but it does not cover itself, since sign is added afterwards.
            String strSign = ToolBox.getSign(paramsHash);
            paramsHash.put("sign", strSign);
            // Each value is read back from the map, so the request carries the exact strings that
            // were signed.
            paramBase.addQueryStringParameter("req_no", String.valueOf(paramsHash.get("req_no")));
            paramBase.addQueryStringParameter("req_time", String.valueOf(paramsHash.get("req_time")));
            paramBase.addQueryStringParameter("sign_type", String.valueOf(paramsHash.get("sign_type")));
            paramBase.addQueryStringParameter("sign", String.valueOf(paramsHash.get("sign")));
        }
        return paramBase;
    }
}
