/*
 * Describes a store by name and two counts. The counts arrive as strings, so summing or comparing
 * them needs Integer parsing first.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 门店。
 */
public class StoreMode {
    private String storename;
    private String loginnum;
    private String iclassnum;

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getLoginnum() {
        return loginnum;
    }

    public void setLoginnum(String loginnum) {
        this.loginnum = loginnum;
    }

    public String getIclassnum() {
        return iclassnum;
    }

    public void setIclassnum(String iclassnum) {
        this.iclassnum = iclassnum;
    }
}
