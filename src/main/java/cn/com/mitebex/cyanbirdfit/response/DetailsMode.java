/*
 * One membership service entry: a type id and name, a scope text, and start and end times. Every
 * field is a string, so checks such as expiry need a date parse, and an absent key leaves null.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 会员服务（会籍卡）。
 */
public class DetailsMode {
    private String typeid;
    private String type;
    private String scope;
    private String starttime;
    private String endtime;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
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
}
