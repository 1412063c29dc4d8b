/*
 * Holds password reset parameters: phone, the typed code, the code id and the new password.
 */
package cn.com.mitebex.cyanbirdfit.request;

/**
 * 找回密码的参数。
 */
public class RetrievePasswordRequest extends BaseRequest {
    private String phone;
    private String vcode;
    /**
     * AccountVcodeResponse has a vcodeid of the same type, so the id can be copied with
     * setVcodeid(response.getVcodeid()).
     */
    private String vcodeid;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
