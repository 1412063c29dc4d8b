package cn.com.mitebex.cyanbirdfit.request;

/**
 * 请求参数实体的父类。
 */
public class BaseRequest {
}
