package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 消息中心（只用到 status、msg）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MessageCenterResponse extends BaseResponse {
}
