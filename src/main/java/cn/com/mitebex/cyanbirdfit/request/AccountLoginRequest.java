/*
 * Holds the phone, password and token for login as plain strings with no validation.
 */
package cn.com.mitebex.cyanbirdfit.request;

/**
 * 登录参数。
 */
public class AccountLoginRequest extends BaseRequest {
    private String phone;
    private String password;
    /**
     * token sits in the same object as the credentials and stays null unless set.
     */
    private String token;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
