package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 俱乐部教练列表（只用到 status、msg）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClubCoachResponse extends BaseResponse {
}
