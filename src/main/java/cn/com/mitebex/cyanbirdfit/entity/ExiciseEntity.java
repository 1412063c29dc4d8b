/*
 * Carries one day's exercise figures as plain Strings with no parsing, so values pass through
 * exactly as given. Getters and setters are its only logic, and toString lists all five fields.
 */
package cn.com.mitebex.cyanbirdfit.entity;

/**
 * K3 手环的一天运动数据（卡路里、距离、日期、步数、运动时长），以 Gson 列表上传。
 */
public class ExiciseEntity {
    /**
     * Figures are Strings, so no number parsing or unit conversion happens here.
     */
    private String calorie;
    private String distance;
    /**
     * The date is kept as text; no date format is checked.
     */
    private String statdate;
    private String step;
    private String totaltimes;

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStatdate() {
        return statdate;
    }

    public void setStatdate(String statdate) {
        this.statdate = statdate;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getTotaltimes() {
        return totaltimes;
    }

    public void setTotaltimes(String totaltimes) {
        this.totaltimes = totaltimes;
    }

    @Override
    public String toString() {
        // Prints each field by name, including nulls, in declaration order.
        return "ExiciseEntity [calorie=" + calorie + ", distance=" + distance + ", statdate=" + statdate + ", step=" + step + ", totaltimes=" + totaltimes + "]";
    }
}
