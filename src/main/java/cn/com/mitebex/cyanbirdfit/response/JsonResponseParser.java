package cn.com.mitebex.cyanbirdfit.response;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import com.alibaba.fastjson.JSON;

/**
 * xUtils 的返回解析器：把服务端返回的 JSON 文本转成回调的结果类型（实体或实体的 List）。
 * 用 fastjson 按 setter 赋值，因为部分实体（如 BraceTopListEntity、SleepListEntity）在子类里
 * 重复声明了 status、msg 字段，按字段赋值的解析器会拒绝这种类。
 */
public class JsonResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        // HTTP 状态码由 xUtils 检查，业务状态由调用方看 status
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return JSON.parseObject(result, resultType);
    }
}
