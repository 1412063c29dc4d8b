/*
 * Adds a phone number to the share fields inherited from ShareEntity.
 */
package cn.com.mitebex.cyanbirdfit.entity;

/**
 * 网页通过 JS 接口传来的分享内容和电话。
 */
public class H5ShareEntity extends ShareEntity {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
