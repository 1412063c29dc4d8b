/*
 * Names the service to look up by club id and type id, both strings.
 */
package cn.com.mitebex.cyanbirdfit.request;

/**
 * 会员服务详情的参数。
 */
public class AccountServiceinfoRequest extends BaseRequest {
    private String clubid;
    /**
     * Both stay null until their setters run.
     */
    private String typeid;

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
}
