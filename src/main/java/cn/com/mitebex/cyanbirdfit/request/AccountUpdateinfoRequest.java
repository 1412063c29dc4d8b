/*
 * Collects ten strings for activating an account or completing a profile: token and tempid, phone
 * and password, and profile data.
 */
package cn.com.mitebex.cyanbirdfit.request;

/**
 * 激活账号／完善资料的参数。
 */
public class AccountUpdateinfoRequest extends BaseRequest {
    private String token;
    /**
     * BindingAccount has a tempid of the same type, so it can be passed on with
     * setTempid(binding.getTempid()).
     */
    private String tempid;
    private String phone;
    private String password;
    /**
     * username, sex, birthday, stature and weight share names and types with BindingAccount's
     * fields, so a type 0 result can prefill them one to one.
     */
    private String username;
    private String sex;
    private String birthday;
    /**
     * stature and weight are text, so a value such as "170" is kept as written, with no unit or
     * range check.
     */
    private String stature;
    private String weight;
    /**
     * headfile is a string, not a file object.
     */
    private String headfile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTempid() {
        return tempid;
    }

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeadfile() {
        return headfile;
    }

    public void setHeadfile(String headfile) {
        this.headfile = headfile;
    }
}
