package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 已发布的课程（只用到 status、msg）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountPublishedCourseResponse extends BaseResponse {
}
