package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 分类消息（只用到 status、msg）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CategoryNewsResponse extends BaseResponse {
}
