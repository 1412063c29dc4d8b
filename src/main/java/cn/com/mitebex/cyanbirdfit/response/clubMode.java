/*
 * Links a member to one club and store, together with the membership card held there: card type,
 * name and number, start and end dates, a purchase id and a leave date. All thirteen fields are
 * strings bound through setters. Dates and numbers therefore need parsing before use, and any
 * missing key leaves null.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 会员所属的俱乐部／门店及会籍卡。
 */
public class clubMode {
    private String clubid;
    private String clubname;
    private String storeid;
    private String storename;
    /**
     * Compared as text. Per the isblue comment in UserDataInfo, a value of "1" marks the club that
     * sets isblue, so keeping this a String matters for that equals check.
     */
    private String type;
    private String clubmember;
    private String cardtype;
    private String cardname;
    private String cardnum;
    /**
     * Dates come in whatever format the server sends, so compare them only after parsing.
     */
    private String startdate;
    private String enddate;
    private String membershipbuyid;
    private String leaveddate;

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClubmember() {
        return clubmember;
    }

    public void setClubmember(String clubmember) {
        this.clubmember = clubmember;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMembershipbuyid() {
        return membershipbuyid;
    }

    public void setMembershipbuyid(String membershipbuyid) {
        this.membershipbuyid = membershipbuyid;
    }

    public String getLeaveddate() {
        return leaveddate;
    }

    public void setLeaveddate(String leaveddate) {
        this.leaveddate = leaveddate;
    }
}
