/*
 * Holds one carousel picture URL as a string, or null when the key is absent.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 轮播图片。
 */
public class urlMode {
    private String picurl;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
