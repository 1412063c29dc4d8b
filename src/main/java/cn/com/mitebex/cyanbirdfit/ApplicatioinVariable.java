/*
 * Holds a shared marker string for a failed interface call.
 */
package cn.com.mitebex.cyanbirdfit;

public class ApplicatioinVariable {

	/***
	 * 接口错误
	 */
	public static final String ERROR = "onerror";
}
