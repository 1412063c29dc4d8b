/*
 * Bundles course query parameters: four public fields set directly and six private ones behind
 * accessors; BaseRequest is empty, so these ten are all it carries.
 */
package cn.com.mitebex.cyanbirdfit.request;

/**
 * 查询课程的参数：旧接口用 typeid/time/isgroup，新接口用公开字段 coachid/storeid/date/type。
 */
public class AccountCourseRequest extends BaseRequest {
    /**
     * Public fields have no accessors; assign them directly, e.g. request.coachid = id.
     */
    public String coachid;
    public String storeid;
    public String date;
    public String type;
    /**
     * clubid, like every id here, is a string.
     */
    private String clubid;
    private String typeid;
    private String time;
    private String isgroup;
    /**
     * page and num are ints, so unset they read 0 rather than null.
     */
    private int page;
    private int num;

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(String isgroup) {
        this.isgroup = isgroup;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
