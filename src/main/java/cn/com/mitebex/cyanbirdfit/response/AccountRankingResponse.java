/*
 * Holds a ranking page, the stores to switch between as clubMode rows, and the member's own rank
 * and calorie.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 排行榜及可选门店，myranking/mycalorie 为自己的名次和卡路里。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountRankingResponse extends BaseResponse {
    private List<rankingMode> rankinglist;
    private List<clubMode> clublist;
    /**
     * myranking is an int, so unset it reads 0 rather than null.
     */
    private int myranking;
    /**
     * mycalorie is a String, so unlike myranking it needs parsing before any numeric comparison.
     */
    private String mycalorie;

    public List<rankingMode> getRankinglist() {
        return rankinglist;
    }

    public void setRankinglist(List<rankingMode> rankinglist) {
        this.rankinglist = rankinglist;
    }

    public List<clubMode> getClublist() {
        return clublist;
    }

    public void setClublist(List<clubMode> clublist) {
        this.clublist = clublist;
    }

    public int getMyranking() {
        return myranking;
    }

    public void setMyranking(int myranking) {
        this.myranking = myranking;
    }

    public String getMycalorie() {
        return mycalorie;
    }

    public void setMycalorie(String mycalorie) {
        this.mycalorie = mycalorie;
    }
}
