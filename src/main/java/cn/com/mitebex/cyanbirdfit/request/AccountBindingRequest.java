/*
 * Holds a phone number with a vcode and a vcodeid, all strings, with a getter and setter for each,
 * on top of BaseRequest.
 */
package cn.com.mitebex.cyanbirdfit.request;

public class AccountBindingRequest extends BaseRequest {
	private String phone;
	private String vcodeid;
	private String vcode;
	public String getVcode() {
		return vcode;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	public String getVcodeid() {
		return vcodeid;
	}
	public void setVcodeid(String vcodeid) {
		this.vcodeid = vcodeid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
