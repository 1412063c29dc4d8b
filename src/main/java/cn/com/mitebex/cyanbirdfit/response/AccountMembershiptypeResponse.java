/*
 * Carries the member's clubs as clubMode rows, parsed through JsonResponseParser.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 会员所属俱乐部列表。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountMembershiptypeResponse extends BaseResponse {
    /**
     * Stays null unless set; check before iterating.
     */
    private List<clubMode> clublist;

    public List<clubMode> getClublist() {
        return clublist;
    }

    public void setClublist(List<clubMode> clublist) {
        this.clublist = clublist;
    }
}
