/*
 * Holds the home page training summary: title, grade, experience, upgrade progress, four int
 * values and the store list. Numbers are primitives, so absent ones read 0 or 0.0 rather than
 * null. Only mytitle and storelist can be null.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 首页的训练概况：mygrade 等级，difference 为 0~1 的升级进度。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountClubResponse extends BaseResponse {
    private String mytitle;
    /**
     * mygrade is an int and reads 0 when unset.
     */
    private int mygrade;
    /**
     * A long rather than an int, so experience above 2147483647 still fits.
     */
    private long experience;
    /**
     * Multiply by 100 for a percent, e.g. 0.35 gives 35; rounding is left to the caller.
     */
    private double difference;
    /**
     * signing, accomplish, period and pcoursenum are independent ints; nothing here ties them
     * together.
     */
    private int signing;
    private int accomplish;
    private int period;
    private int pcoursenum;
    /** 会员所属俱乐部的门店，首页标题的门店列表 */
    private List<StoreMode> storelist;

    public String getMytitle() {
        return mytitle;
    }

    public void setMytitle(String mytitle) {
        this.mytitle = mytitle;
    }

    public int getMygrade() {
        return mygrade;
    }

    public void setMygrade(int mygrade) {
        this.mygrade = mygrade;
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public double getDifference() {
        return difference;
    }

    public void setDifference(double difference) {
        this.difference = difference;
    }

    public int getSigning() {
        return signing;
    }

    public void setSigning(int signing) {
        this.signing = signing;
    }

    public int getAccomplish() {
        return accomplish;
    }

    public void setAccomplish(int accomplish) {
        this.accomplish = accomplish;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPcoursenum() {
        return pcoursenum;
    }

    public void setPcoursenum(int pcoursenum) {
        this.pcoursenum = pcoursenum;
    }

    public List<StoreMode> getStorelist() {
        return storelist;
    }

    public void setStorelist(List<StoreMode> storelist) {
        this.storelist = storelist;
    }
}
