/*
 * Holds one member service's details (name, type, scope, validity start and end, phone, and
 * pictures as picMode rows), parsed through JsonResponseParser.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 会员服务详情。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountServiceinfoResponse extends BaseResponse {
    private String name;
    /**
     * type is a String here, while BindingAccount's type is an int.
     */
    private String type;
    private String scope;
    /**
     * starttime and endtime are text with no fixed format here, so parse both before comparing;
     * compared as strings, "9:00" sorts after "10:00".
     */
    private String starttime;
    private String endtime;
    private String phone;
    /**
     * Null until set; check before iterating.
     */
    private List<picMode> piclist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<picMode> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<picMode> piclist) {
        this.piclist = piclist;
    }
}
