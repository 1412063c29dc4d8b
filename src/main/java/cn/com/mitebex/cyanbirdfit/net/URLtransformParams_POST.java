/*
 * Builds xUtils RequestParams for the app's server calls and signs them. Each public method
 * creates params for a URL, adds a "tag_sign" header and its fields (mostly as query-string
 * parameters, with the user id usually taken from the UserConfig singleton), then hands the result
 * to getQueryParamsMap; AccountInfo alone uses getQueryParamsMaps. Both helpers read only the
 * query-string list. They add a request number, a timestamp and "md5" as the sign type, compute a
 * signature over those entries with ToolBox.getSign, and append the four signing fields. Fields
 * added as body parameters are left out of the signature.
 */
package cn.com.mitebex.cyanbirdfit.net;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.request.AccountCourseRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountLoginRequest;
import cn.com.mitebex.cyanbirdfit.request.AccountUpdateinfoRequest;
import cn.com.mitebex.cyanbirdfit.request.PrivateCourseRequest;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class URLtransformParams_POST {
	
	/**
	 * 账户登录修改
	 * @param url
	 * @param param
	 * @return
	 */
	public static RequestParams AccountLogin(String url,
			AccountLoginRequest param) {
		RequestParams params = new RequestParams(url);
		params.setMultipart(false);
		params.addHeader("tag_sign", "1");
		// The password is a body parameter, so getQueryParamsMap leaves it out of the signature;
		// only phone and token are signed.
		params.addBodyParameter("password", param.getPassword());
		params.addQueryStringParameter("phone", param.getPhone());
		params.addQueryStringParameter("token", param.getToken());
		return getQueryParamsMap(params);
	}
	/**
	 * 版本更新
	 * @param url
	 * @param version
	 * @return
	 */
	public static RequestParams updataVersion(String url, String version) {
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("version", version);
		// system is fixed to "android", so only version differs from call to call.
		params.addQueryStringParameter("system", "android");
		return getQueryParamsMap(params);
	}
	/**
	 * 上传用户数据（注册成功后调用）
	 * @param url
	 * @param param 
	 * @return
	 */
	public static RequestParams getAccountRegister(String url,
			AccountUpdateinfoRequest param) {
		RequestParams params = new RequestParams(url);
		
		params.addHeader("tag_sign", "1");
		// Every field but the photo is a query parameter, so all of them are signed.
		params.addQueryStringParameter("token", param.getToken());
		params.addQueryStringParameter("tempid", param.getTempid());
		params.addQueryStringParameter("username", param.getUsername());
		params.addQueryStringParameter("sex", param.getSex());
		params.addQueryStringParameter("birthday", param.getBirthday());
		params.addQueryStringParameter("stature", param.getStature());
		params.addQueryStringParameter("weight", param.getWeight());
		// The photo is attached only when a path is given, and the request switches to multipart
		// only then; the file part is not covered by the signature.
		if (!ToolBox.isEmpty(param.getHeadfile())) {
			params.setMultipart(true);
			params.addBodyParameter("headfile", new File(param.getHeadfile()), null);
		}
		
		return getQueryParamsMap(params);
	}
	/**
	 * 修改用户信息
	 * @param url
	 * @param key
	 * @param value
	 * @return
	 */
	public static RequestParams AccountInfo(String url,String key, String value) {
		RequestParams params = new RequestParams(url);
		// key must be non-null because equals is called on it. For "headfile" with an empty path
		// nothing is added, not even the header, so the params carry just the URL.
		if (key.equals("headfile")) {//上传头像
			if (!ToolBox.isEmpty(value)) {
				params.setMultipart(true);
				params.addHeader("tag_sign", "1");
				params.addBodyParameter("userid", UserConfig.getInstance()
						.getUserID());
				// Here token is the device id from ApplicationInfo, not a value passed in by the
				// caller.
				params.addBodyParameter("token", ApplicationInfo.getInstance()
						.getDeviceID());
				params.addBodyParameter("headfile", new File(value), null);
			}
		}else {
			params.addHeader("tag_sign", "1");
			params.addBodyParameter("userid", UserConfig.getInstance()
					.getUserID());
			params.addBodyParameter("token", ApplicationInfo.getInstance()
					.getDeviceID());
			params.addBodyParameter(key, value);
		}
		// The signing fields built by getQueryParamsMaps go into the body rather than the query
		// string.
		return getQueryParamsMaps(params);
	}
	
	/**
	 * 查询课程(私教，团课)
	 * @param url
	 * @param param
	 * @return
	 */
	public static  RequestParams AccountCourse(String url,
			AccountCourseRequest param) {
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance()
				.getUserID());
		// coachid, storeid and date are added only when non-empty, so a missing filter is neither
		// sent nor signed; type below is added unconditionally.
		if (!StringUtil.isEmpty(param.coachid)) {
			params.addQueryStringParameter("coachid", param.coachid);
		}
		if (!StringUtil.isEmpty(param.storeid)) {
			params.addQueryStringParameter("storeid", param.storeid);
		}
		if (!StringUtil.isEmpty(param.date)) {
			params.addQueryStringParameter("date", param.date);
		}
		
		params.addQueryStringParameter("type", param.type);
		// page and num go through addParameter rather than addQueryStringParameter;
		// getQueryParamsMap signs them only if they end up in the query-string list.
		params.addParameter( "page", param.getPage());
		params.addParameter("num", param.getNum());
		
		return getQueryParamsMap(params);
	
	}
	/**
	 * 预约私教直接购买
	 * @param url
	 * @param param
	 * @return
	 */
	public static RequestParams SavePrivateCourse(String url,PrivateCourseRequest param){
		
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params .addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
		params .addQueryStringParameter("coachid", param.coachid);
		params .addQueryStringParameter("storeid", param.storeid);
		params .addQueryStringParameter("course", param.course);
		params .addQueryStringParameter("coursePrice", param.coursePrice);
		params .addQueryStringParameter("classTime", param.classTime);
		params .addQueryStringParameter("coachBuy", param.coachBuy);
		params.addParameter("buyType", param.buyType);
		
		return getQueryParamsMap(params);
	}
	
	
	/**
	 * 查询账户课程列表
	 * @param url
	 * @param param
	 * @return
	 */
	public static RequestParams AccountCourseList(String url,
			AccountCourseRequest param) {
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance()
				.getUserID());
		params.addParameter( "page", param.getPage());
		params.addParameter( "num", param.getNum());
		return getQueryParamsMap(params);
	}

	/**
	 * 根据銷課紀錄記錄查詢課程紀錄
	 * @param url
	 * @param page
	 * @param num
	 * @return
	 */
	public static RequestParams AccountCourseRecordList(String url,int page,int num){
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
		params.addParameter("page", page);
		params.addParameter("num", num);
		return getQueryParamsMap(params);
		
	}
	
	/**
	 * Builds the lookup for one course record by id; courseType goes through addParameter, while
	 * userid and id are query-string parameters.
	 */
	public static RequestParams AccountCourseRecordDetail(String url,int courseType,String id){
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
		params.addQueryStringParameter("id", id);
		params.addParameter("courseType", courseType);
		return getQueryParamsMap(params);
	}
	/**
	 * 保存课程订单
	 * @param url
	 * @param param
	 * @param pktype 判断私教课／团课
	 * @return
	 */
	public static  RequestParams SaveCourseOrder(String url,
			PrivateCourseRequest param,String pktype) {
		RequestParams params = new RequestParams(url);
		// pktype must be non-null. Only the exact text "私教课" selects the private-course fields;
		// any other value, e.g. "团课", sends groupCourseId plus the userid added below.
		if (pktype.equals("私教课")) {
			params.addQueryStringParameter("coachid", param.coachid);
			params.addQueryStringParameter("storeid", param.storeid);
			params.addQueryStringParameter("course", param.course);
			params.addQueryStringParameter("coursePrice", param.coursePrice);
			params.addQueryStringParameter("classTime", param.classTime);
			params.addQueryStringParameter("coachBuy", param.coachBuy);
			params.addParameter("buyType", param.buyType);
		}else {
			params.addQueryStringParameter("groupCourseId", param.groupCourseId);
		}
		// Adding the header and userid after the branch does no harm, because signing happens only
		// in getQueryParamsMap once every field is in place.
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance()
				.getUserID());
		
		return getQueryParamsMap(params);
	
	}
	
	/**
	 * 查询购课列表【课程未预约列表】
	 * @param url
	 * @param page
	 * @param num
	 * @param cotype
	 * @return
	 */
	public static  RequestParams AccountCourseTypeList(String url,int page,int num,
			String cotype) {
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
		// The cotype argument is sent under the name coachBuy.
		params.addQueryStringParameter("coachBuy", cotype);
		params.addParameter("page", page);
		params.addParameter("num", num);
		return getQueryParamsMap(params);
	}
	/**
	 * 查询账户门店
	 * @param url
	 * @return
	 */
	public static RequestParams AccountStore(String url) {
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance()
				.getUserID());
		return getQueryParamsMap(params);
	}
	
	/**
	 * 查询教练信息
	 * @param url
	 * @param coachid
	 * @return
	 */
	public static RequestParams AccountCoachInfo(String url,String coachid) {
		RequestParams params = new RequestParams(url);
		params.addHeader("tag_sign", "1");
		params.addQueryStringParameter("userid", UserConfig.getInstance().getUserID());
		params.addQueryStringParameter("coachid", coachid);
		
		return getQueryParamsMap(params);
	}
	
	
	/**
	 * Signs the query-string parameters and appends the signing fields to that same list,
	 * returning the same object. Call it last, after every field is added, because anything added
	 * later is not covered by the signature.
	 */
	private static RequestParams getQueryParamsMap(RequestParams params) {
		Map<String, Object> map = new HashMap<String, Object>();
		List<KeyValue> listkv = params.getQueryStringParams();
		for (KeyValue kv : listkv) {
			// String.valueOf turns a null value into the text "null", and a key added twice keeps
			// only its last value in the map.
			map.put(kv.key, String.valueOf(kv.value));
		}
		// Signing fields are added only when there is at least one query-string parameter; with
		// none, params are returned unchanged.
		if (map != null && map.size() > 0) {
			// req_no is the current time in milliseconds followed by a random number from 1000 to
			// 9999, e.g. time 5000 and draw 0.5 give "5000" + "5500" = "50005500".
			map.put("req_no",System.currentTimeMillis()+ ""+ (int) (Math.random() * 9000 + 1000));
			// currentTimeMillis is read again here, so req_time can be a millisecond or more later
			// than the prefix of req_no.
			map.put("req_time", System.currentTimeMillis() + "");
			map.put("sign_type", "md5");
			// The signature covers the caller's query fields plus req_no, req_time and sign_type,
			// but not sign itself, which is put in afterwards.
			String strSign = ToolBox.getSign(map);
			map.put("sign", strSign);
			 // 提交请求参数
            params.addQueryStringParameter("req_no", String.valueOf(map.get("req_no")));
            params.addQueryStringParameter("req_time", String.valueOf(map.get("req_time")));
            params.addQueryStringParameter("sign_type", String.valueOf(map.get("sign_type")));
            params.addQueryStringParameter("sign", String.valueOf(map.get("sign")));
			
		}

		return params;
	}
	/**
	 * Runs the same signing steps as getQueryParamsMap but adds the four signing fields as body
	 * parameters; the signature is still computed only from the query-string list.
	 */
	private static RequestParams getQueryParamsMaps(RequestParams params) {
		Map<String, Object> map = new HashMap<String, Object>();
		List<KeyValue> listkv = params.getQueryStringParams();
		for (KeyValue kv : listkv) {
			map.put(kv.key, String.valueOf(kv.value));
		}
		if (map != null && map.size() > 0) {
			map.put("req_no",System.currentTimeMillis()+ ""+ (int) (Math.random() * 9000 + 1000));
			map.put("req_time", System.currentTimeMillis() + "");
			map.put("sign_type", "md5");
			String strSign = ToolBox.getSign(map);
			map.put("sign", strSign);
			 // 提交请求参数
            params.addBodyParameter("req_no", String.valueOf(map.get("req_no")));
            params.addBodyParameter("req_time", String.valueOf(map.get("req_time")));
            params.addBodyParameter("sign_type", String.valueOf(map.get("sign_type")));
            params.addBodyParameter("sign", String.valueOf(map.get("sign")));
			
		}

		return params;
	}
}
