/*
 * Holds a signed-in user's profile as parsed from the reply, with the club list nested as clubMode
 * items. Besides the server fields, it carries password, login, isblue and blueid, which the class
 * comment says the client stores, so one object serves as the saved session. Fastjson fills each
 * field through its setter, and any key the reply lacks keeps its Java default.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 登录用户的资料；login、password、isblue、blueid 由客户端保存。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserDataInfo extends BaseResponse {
    private String userid;
    /**
     * Held exactly as received; nothing in this class refreshes or checks it.
     */
    private String reqtoken;
    private String phone;
    private String password;
    private String username;
    private String sex;
    /**
     * Age is a string while stature and weight are ints, so age needs parsing before any
     * arithmetic.
     */
    private String age;
    private String birthday;
    private String headurl;
    private int stature;
    private int weight;
    private int integral;
    /**
     * A double, unlike the int stature, weight and integral; an absent key gives 0.0.
     */
    private double gradeplan;
    /**
     * Null when the reply has no club list, so code that derives isblue from the clubs must guard
     * that case.
     */
    private List<clubMode> clublist;
    // "yes" 表示有 type 为 "1" 的俱乐部；调用方直接 equals，所以默认 "no"
    private String isblue = "no";
    private String blueid;
    /**
     * Defaults to false, so a freshly parsed object reads as not logged in until setLogin(true) is
     * called.
     */
    private boolean login;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getReqtoken() {
        return reqtoken;
    }

    public void setReqtoken(String reqtoken) {
        this.reqtoken = reqtoken;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getStature() {
        return stature;
    }

    public void setStature(int stature) {
        this.stature = stature;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public double getGradeplan() {
        return gradeplan;
    }

    public void setGradeplan(double gradeplan) {
        this.gradeplan = gradeplan;
    }

    public List<clubMode> getClublist() {
        return clublist;
    }

    public void setClublist(List<clubMode> clublist) {
        this.clublist = clublist;
    }

    public String getIsblue() {
        return isblue;
    }

    public void setIsblue(String isblue) {
        this.isblue = isblue;
    }

    public String getBlueid() {
        return blueid;
    }

    public void setBlueid(String blueid) {
        this.blueid = blueid;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
