/*
 * Holds one day of wristband step data for upload, with no parser annotation or base class, unlike
 * the response entities.
 */
package cn.com.mitebex.cyanbirdfit.entity;

/**
 * K2 手环的当天步数数据，以 Gson 列表上传。
 */
public class StepCountUploadEntity {
    /**
     * Gson names JSON keys after these fields by default, so renaming one changes the uploaded
     * key.
     */
    private String calorie;
    private String distance;
    /**
     * startdate is free text; no date format is enforced here.
     */
    private String startdate;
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

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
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

    /**
     * Lists all five fields for logging; unset ones print as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "StepCountUploadEntity [calorie=" + calorie + ", distance=" + distance + ", startdate=" + startdate + ", step=" + step + ", totaltimes=" + totaltimes + "]";
    }
}
