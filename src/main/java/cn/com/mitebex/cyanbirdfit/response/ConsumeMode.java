/*
 * One consumption record: an int kind, a time and a content text, plus string ids linking it to a
 * club, a store and an expend entry.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 一条消费记录，consumetype 为 1~8。
 */
public class ConsumeMode {
    /**
     * The class comment gives 1 to 8 as the range, but nothing here enforces it. An absent key
     * gives 0, which falls outside that range, so any switch on this value should carry a default
     * branch.
     */
    private int consumetype;
    private String time;
    private String con;
    private String clubid;
    private String storeid;
    private String expendid;

    public int getConsumetype() {
        return consumetype;
    }

    public void setConsumetype(int consumetype) {
        this.consumetype = consumetype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getExpendid() {
        return expendid;
    }

    public void setExpendid(String expendid) {
        this.expendid = expendid;
    }
}
