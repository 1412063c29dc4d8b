/*
 * Wraps one page of daily walking data as WalkEntity rows, one per day, parsed through
 * JsonResponseParser per the class annotation.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

/**
 * 日常行走列表（分页）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WalkListEntity extends BaseEntity {
    /**
     * Typed as ArrayList, so the setter needs an ArrayList; null until set.
     */
    private ArrayList<WalkEntity> walklist;

    public ArrayList<WalkEntity> getWalklist() {
        return walklist;
    }

    public void setWalklist(ArrayList<WalkEntity> walklist) {
        this.walklist = walklist;
    }

    /**
     * 一天的行走数据。
     */
    public static class WalkEntity {
        /**
         * date is text and is not parsed here.
         */
        private String date;
        /**
         * Step, time, calorie and distance are strings, so totals need parsing: "8000" + "500"
         * concatenates to "8000500", while Integer.parseInt on each and adding gives 8500.
         */
        private String step;
        private String time;
        private String calorie;
        /**
         * distance has no unit field beside it.
         */
        private String distance;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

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
    }
}
