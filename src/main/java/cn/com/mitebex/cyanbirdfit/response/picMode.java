/*
 * Wraps a single image URL string bound from JSON, or null if absent.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 图片。
 */
public class picMode {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
