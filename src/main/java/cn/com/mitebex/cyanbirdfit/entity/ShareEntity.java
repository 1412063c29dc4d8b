/*
 * Holds what the share call returns (the link, picture address, title and body text), parsed
 * through JsonResponseParser per the class annotation.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 分享接口返回的链接、图片、标题和内容。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ShareEntity extends BaseEntity {
    /**
     * All four are plain strings with no checks, so any may be null when never set and callers
     * should check before sharing.
     */
    private String shareurl;
    private String pictureurl;
    private String title;
    private String content;

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
