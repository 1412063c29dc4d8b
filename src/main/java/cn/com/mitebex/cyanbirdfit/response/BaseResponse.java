package cn.com.mitebex.cyanbirdfit.response;

import cn.com.mitebex.cyanbirdfit.entity.BaseEntity;

import org.xutils.http.annotation.HttpResponse;

/**
 * 接口返回的公共部分（status、msg），见 BaseEntity。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaseResponse extends BaseEntity {
}
