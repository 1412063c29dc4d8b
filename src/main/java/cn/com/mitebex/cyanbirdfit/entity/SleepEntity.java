/*
 * Bean for one day's sleep summary. It holds the date, the times of going to sleep and getting up,
 * and the total, deep and shallow sleep durations. Every value, durations included, is a string,
 * unlike the int durations in SleepListEntity.SleeplistBean, so moving data between the two types
 * needs conversion.
 */
package cn.com.mitebex.cyanbirdfit.entity;

public class SleepEntity {
    private String statdate;
    private String gosleeptime;
    private String getuptime;
    /**
     * Total, deep and shallow durations are strings here, so adding or comparing them requires
     * parsing first.
     */
    private String sleeptime;
    private String deepsleeptime;
    private String shallowsleeptime;

    public String getStatdate() {
        return statdate;
    }

    public void setStatdate(String statdate) {
        this.statdate = statdate;
    }

    public String getGosleeptime() {
        return gosleeptime;
    }

    public void setGosleeptime(String gosleeptime) {
        this.gosleeptime = gosleeptime;
    }

    public String getGetuptime() {
        return getuptime;
    }

    public void setGetuptime(String getuptime) {
        this.getuptime = getuptime;
    }

    public String getSleeptime() {
        return sleeptime;
    }

    public void setSleeptime(String sleeptime) {
        this.sleeptime = sleeptime;
    }

    public String getDeepsleeptime() {
        return deepsleeptime;
    }

    public void setDeepsleeptime(String deepsleeptime) {
        this.deepsleeptime = deepsleeptime;
    }

    public String getShallowsleeptime() {
        return shallowsleeptime;
    }

    public void setShallowsleeptime(String shallowsleeptime) {
        this.shallowsleeptime = shallowsleeptime;
    }

    /**
     * Prints all six fields in declaration order, with unset ones shown as "null".
     */
    @Override
    public String toString() {
        return "SleepEntity [statdate=" + statdate + ", gosleeptime=" + gosleeptime + ", getuptime=" + getuptime + ", sleeptime=" + sleeptime
                + ", deepsleeptime=" + deepsleeptime + ", shallowsleeptime=" + shallowsleeptime + "]";
    }
}
