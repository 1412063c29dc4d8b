/*
 * Data object for an HTTP response that xUtils builds through JsonResponseParser, as @HttpResponse
 * names. Beside status and msg it carries one LastsleepBean record and a list of HeartlistBean
 * readings. Every member only stores or returns a field with no checks, so each object field stays
 * null until its setter runs.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BraceTopListEntity extends BaseEntity {

    /**
     * Status and msg are held here and served through overrides of BaseEntity's accessors, so
     * reads through a BaseEntity reference return these fields.
     */
    private int status;
    private String msg;
    /**
     * Holds a single sleep record and a list of heart readings; both stay null until a setter
     * runs.
     */
    private LastsleepBean lastsleep;
    private List<HeartlistBean> heartlist;

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LastsleepBean getLastsleep() {
        return lastsleep;
    }

    public void setLastsleep(LastsleepBean lastsleep) {
        this.lastsleep = lastsleep;
    }

    public List<HeartlistBean> getHeartlist() {
        return heartlist;
    }

    public void setHeartlist(List<HeartlistBean> heartlist) {
        this.heartlist = heartlist;
    }

    /**
     * Prints each field twice, once directly and once through its getter; the two halves match as
     * long as the getters stay plain.
     */
    @Override
    public String toString() {
        return "BraceTopListEntity [status=" + status + ", msg=" + msg + ", lastsleep=" + lastsleep + ", heartlist="
                + heartlist + ", getStatus()=" + getStatus() + ", getMsg()=" + getMsg() + ", getLastsleep()="
                + getLastsleep() + ", getHeartlist()=" + getHeartlist() + "]";
    }

    /**
     * One sleep record, with the date and clock times kept as Strings and the durations as ints.
     */
    public static class LastsleepBean {

        private String date;
        private String gosleeptime;
        private String getuptime;
        /**
         * Int fields start at 0, so an unset duration reads as 0 rather than null.
         */
        private int sleeptime;
        private int deepsleeptime;
        private int shallowsleeptime;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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

        public int getSleeptime() {
            return sleeptime;
        }

        public void setSleeptime(int sleeptime) {
            this.sleeptime = sleeptime;
        }

        public int getDeepsleeptime() {
            return deepsleeptime;
        }

        public void setDeepsleeptime(int deepsleeptime) {
            this.deepsleeptime = deepsleeptime;
        }

        public int getShallowsleeptime() {
            return shallowsleeptime;
        }

        public void setShallowsleeptime(int shallowsleeptime) {
            this.shallowsleeptime = shallowsleeptime;
        }

        @Override
        public String toString() {
            return "LastsleepBean [date=" + date + ", gosleeptime=" + gosleeptime + ", getuptime=" + getuptime
                    + ", sleeptime=" + sleeptime + ", deepsleeptime=" + deepsleeptime + ", shallowsleeptime="
                    + shallowsleeptime + "]";
        }
    }

    /**
     * One heart reading with two date strings and an int heartrate, unlike HeartEntity, which
     * holds heartrate as a String.
     */
    public static class HeartlistBean {

        private String date;
        private String statdate;
        private int heartrate;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStatdate() {
            return statdate;
        }

        public void setStatdate(String statdate) {
            this.statdate = statdate;
        }

        public int getHeartrate() {
            return heartrate;
        }

        public void setHeartrate(int heartrate) {
            this.heartrate = heartrate;
        }

        @Override
        public String toString() {
            return "HeartlistBean [date=" + date + ", statdate=" + statdate + ", heartrate=" + heartrate + "]";
        }
    }
}
