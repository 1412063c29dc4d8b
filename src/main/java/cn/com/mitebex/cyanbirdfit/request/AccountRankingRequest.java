/*
 * Carries ranking query parameters: club id, ranking type, and paging.
 */
package cn.com.mitebex.cyanbirdfit.request;

/**
 * 排行榜的参数。
 */
public class AccountRankingRequest extends BaseRequest {
    private String clubid;
    /**
     * rankingtype is an int code not defined here; unset it reads 0.
     */
    private int rankingtype;
    /**
     * page and num also read 0 until set, never null.
     */
    private int page;
    private int num;

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public int getRankingtype() {
        return rankingtype;
    }

    public void setRankingtype(int rankingtype) {
        this.rankingtype = rankingtype;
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
