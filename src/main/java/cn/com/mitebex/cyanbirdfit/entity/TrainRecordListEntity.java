/*
 * Wraps one page of in-store training visits as Train rows, each holding a venue, start and end
 * timestamps, a time and a calorie value as strings, parsed through JsonResponseParser per the
 * class annotation.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

/**
 * 店内训练记录（分页）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TrainRecordListEntity extends BaseEntity {
    /**
     * Typed as ArrayList rather than List, so the setter needs an ArrayList; null until set.
     */
    private ArrayList<Train> trainlist;

    public ArrayList<Train> getTrainlist() {
        return trainlist;
    }

    public void setTrainlist(ArrayList<Train> trainlist) {
        this.trainlist = trainlist;
    }

    /**
     * 一次进店训练：startdate、enddate 为 "yyyy-MM-dd HH:mm:ss"。
     */
    public static class Train {
        private String venuename;
        /**
         * To get a length, parse both timestamps with SimpleDateFormat("yyyy-MM-dd HH:mm:ss") and
         * subtract; nothing here checks that enddate is not before startdate.
         */
        private String startdate;
        private String enddate;
        /**
         * time is separate text, not computed from the two timestamps.
         */
        private String time;
        private String calorie;

        public String getVenuename() {
            return venuename;
        }

        public void setVenuename(String venuename) {
            this.venuename = venuename;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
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
    }
}
