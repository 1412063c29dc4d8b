/*
 * Holds the account verification result: a temporary id, a type flag, and profile fields that come
 * back for type 0.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 验证账号：type 0 为已有资料（带回资料），1 为直接设置密码。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BindingAccount extends BaseResponse {
    /**
     * AccountUpdateinfoRequest has a tempid of the same type, so the next step can reuse it.
     */
    private String tempid;
    /**
     * An int, so unset reads 0, which looks the same as the has-profile case.
     */
    private int type;
    private String username;
    /**
     * Profile fields are all strings and are null when not set.
     */
    private String sex;
    private String birthday;
    private String stature;
    private String weight;

    public String getTempid() {
        return tempid;
    }

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}
