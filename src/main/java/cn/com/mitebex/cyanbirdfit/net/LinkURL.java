/*
 * Holds string keys named for request signing fields, such as the header tag, request number,
 * time, token, source type, sign and sign type, plus the single value "1".
 */
package cn.com.mitebex.cyanbirdfit.net;

public class LinkURL {
    /**
     * 包头
     */
    public static final String HEADER = "tag_sign";
    public static final String REQ_NO = "req_no";
    public static final String REQ_TIME = "req_time";
    public static final String REQ_TOKEN = "req_token";
    public static final String FROM_TYPE = "from_type";
    public static final String TOKEN = "token";


    public static final String VALUE = "1";

    public static final String SIGN = "sign";
    public static final String SIGN_TYPE = "sign_type";
}
