package cn.com.mitebex.cyanbirdfit.request;

/**
 * 保存团课／私教课订单请求参数
 *
 */
public class PrivateCourseRequest extends BaseRequest {

	public String course;//课程名称
	public String coachid;//教练id
	public String classTime;//课时
	public String storeid;//门店id
	public String groupCourseId;//课程id
	public String coursePrice;//课程原价
	public String coachBuy;//售卖该课程的教练id
	/**
	 * Defaults to 0, which is none of 1–3 until assigned.
	 */
	public  int buyType;//1.原价购买；2.心币；3.服务商
}
