/*
 * Holds a club's member services: banner images as urlMode rows, a phone number and membership
 * cards as DetailsMode rows.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 俱乐部的会员服务：轮播图、电话、会籍卡。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AccountServiceResponse extends BaseResponse {
    /**
     * Both lists and phone stay null until set; check each before showing.
     */
    private List<urlMode> urllist;
    /**
     * phone is plain text with no format check.
     */
    private String phone;
    private List<DetailsMode> detailslist;

    public List<urlMode> getUrllist() {
        return urllist;
    }

    public void setUrllist(List<urlMode> urllist) {
        this.urllist = urllist;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<DetailsMode> getDetailslist() {
        return detailslist;
    }

    public void setDetailslist(List<DetailsMode> detailslist) {
        this.detailslist = detailslist;
    }
}
