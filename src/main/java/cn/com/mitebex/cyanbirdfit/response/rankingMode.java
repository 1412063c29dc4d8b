/*
 * One ranking row: user name, sex, avatar URL, store name and calorie total.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 排名的一行。
 */
public class rankingMode {
    private String username;
    private String sex;
    private String headurl;
    private String store;
    /**
     * Calorie is a string, so sorting rows by it as text would put "900" after "1200". Parse it to
     * a number before comparing.
     */
    private String calorie;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }
}
