/*
 * Parses a version check reply: update holds an int code and updateurl the link to the install
 * package.
 */
package cn.com.mitebex.cyanbirdfit.response;

import org.xutils.http.annotation.HttpResponse;

/**
 * 版本检查：update 0 不更新、1 可选更新、2 强制更新，updateurl 为安装包地址。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class updataVersionResponse extends BaseResponse {
    /**
     * These fields are public and also have accessors. An absent update reads 0.
     */
    public int update;
    public String updateurl;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }
}
