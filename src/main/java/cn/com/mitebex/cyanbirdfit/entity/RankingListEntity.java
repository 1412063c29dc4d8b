/*
 * Response model for a ranking list request. The xUtils HTTP layer turns the reply into an
 * instance of this class, which inherits the common fields from BaseEntity and adds a list of
 * ranking rows. Each row is a nested bean that holds only strings: the user's display data, step,
 * calorie and training figures, and rank metadata such as the rank number, club, rank type and
 * store.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

/**
 * The xUtils HttpResponse annotation tells the library to build this type from the response body
 * using JsonResponseParser, so a callback typed with this class receives a parsed instance.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RankingListEntity extends BaseEntity {
    /**
     * Declared as the concrete ArrayList rather than List, so any setter caller and the parser
     * must supply an ArrayList.
     */
    private ArrayList<RankEntity> ranklist;

    public ArrayList<RankEntity> getRanklist() {
        return ranklist;
    }

    public void setRanklist(ArrayList<RankEntity> ranklist) {
        this.ranklist = ranklist;
    }

    /**
     * Implements java.io.Serializable so rows can be passed where Android needs Serializable
     * values, such as Intent extras or Bundles. Every field is a String, so the whole row
     * serializes.
     */
    public static class RankEntity implements Serializable{
        private String myname;
        private String myheadurl;
        private String mysex;

        /**
         * Numeric-looking fields such as mystep, mycalorie and ranknum are kept as strings, so
         * sorting or arithmetic needs an explicit parse, and a blank or non-numeric value will
         * fail that parse.
         */
        private String mystep;//步数
        private String mycalorie;//卡路里
        private String traintime;//训练时间

        /**
         * The remaining fields describe the ranking entry rather than the user: when it applies,
         * the position, the club and the rank category with its display name.
         */
        private String time;
        private String ranknum;
        private String clubid;
        private String ranktype;
        private String ranktypename;
        private String remark;
        private String storename;

        public String getTraintime() {
            return traintime;
        }

        public void setTraintime(String traintime) {
            this.traintime = traintime;
        }

        public String getMyname() {
            return myname;
        }

        public void setMyname(String myname) {
            this.myname = myname;
        }

        public String getMyheadurl() {
            return myheadurl;
        }

        public void setMyheadurl(String myheadurl) {
            this.myheadurl = myheadurl;
        }

        public String getMysex() {
            return mysex;
        }

        public void setMysex(String mysex) {
            this.mysex = mysex;
        }

        public String getMystep() {
            return mystep;
        }

        public void setMystep(String mystep) {
            this.mystep = mystep;
        }

        public String getMycalorie() {
            return mycalorie;
        }

        public void setMycalorie(String mycalorie) {
            this.mycalorie = mycalorie;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRanknum() {
            return ranknum;
        }

        public void setRanknum(String ranknum) {
            this.ranknum = ranknum;
        }

        public String getClubid() {
            return clubid;
        }

        public void setClubid(String clubid) {
            this.clubid = clubid;
        }

        public String getRanktype() {
            return ranktype;
        }

        public void setRanktype(String ranktype) {
            this.ranktype = ranktype;
        }

        public String getRanktypename() {
            return ranktypename;
        }

        public void setRanktypename(String ranktypename) {
            this.ranktypename = ranktypename;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }
    }
}
