/*
 * Data object for an HTTP response built through JsonResponseParser, carrying a list of Club
 * records. Each Club is Serializable and stores twelve String fields: ids, a name, a logo, advisor
 * contact details, activity URLs and counts. Every member only stores or returns a field.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MyClubEntity extends BaseEntity {

    /**
     * Null until setClublist runs; it is declared as ArrayList, so callers get that type without a
     * cast.
     */
    private ArrayList<Club> clublist;

    public ArrayList<Club> getClublist() {
        return clublist;
    }

    public void setClublist(ArrayList<Club> clublist) {
        this.clublist = clublist;
    }

    /**
     * Serializable without an explicit serialVersionUID, so the runtime computes one from the
     * class shape, and a field change alters it.
     */
    public static class Club implements Serializable {
        /**
         * There are two URL strings, activityurl and myactivityurl, each paired by name with a
         * count, activitynum and myactivitynum.
         */
        private String activityurl;
        private String myactivityurl;
        private String clubname;
        private String clubid;
        /**
         * advisorphone and advisorname describe one advisor but are stored as separate fields.
         */
        private String advisorphone;
        /**
         * Counts are Strings, so a caller must parse them before comparing or adding; a string
         * comparison orders "10" before "9".
         */
        private String activitynum;
        private String advisorname;
        private String membershiptypenum;
        private String myactivitynum;
        private String clublogo;
        private String clubtype;
        private String clubmemberid;

        /**
         * The clubtype and clubmemberid accessors come first, even though those fields are
         * declared last.
         */
        public String getClubtype() {
            return clubtype;
        }

        public void setClubtype(String clubtype) {
            this.clubtype = clubtype;
        }

        public String getClubmemberid() {
            return clubmemberid;
        }

        public void setClubmemberid(String clubmemberid) {
            this.clubmemberid = clubmemberid;
        }

        public String getActivityurl() {
            return activityurl;
        }

        public void setActivityurl(String activityurl) {
            this.activityurl = activityurl;
        }

        public String getMyactivityurl() {
            return myactivityurl;
        }

        public void setMyactivityurl(String myactivityurl) {
            this.myactivityurl = myactivityurl;
        }

        public String getClubid() {
            return clubid;
        }

        public void setClubid(String clubid) {
            this.clubid = clubid;
        }

        public String getClubname() {
            return clubname;
        }

        public void setClubname(String clubname) {
            this.clubname = clubname;
        }

        public String getAdvisorphone() {
            return advisorphone;
        }

        public void setAdvisorphone(String advisorphone) {
            this.advisorphone = advisorphone;
        }

        public String getActivitynum() {
            return activitynum;
        }

        public void setActivitynum(String activitynum) {
            this.activitynum = activitynum;
        }

        public String getAdvisorname() {
            return advisorname;
        }

        public void setAdvisorname(String advisorname) {
            this.advisorname = advisorname;
        }

        public String getMembershiptypenum() {
            return membershiptypenum;
        }

        public void setMembershiptypenum(String membershiptypenum) {
            this.membershiptypenum = membershiptypenum;
        }

        public String getMyactivitynum() {
            return myactivitynum;
        }

        public void setMyactivitynum(String myactivitynum) {
            this.myactivitynum = myactivitynum;
        }

        public String getClublogo() {
            return clublogo;
        }

        public void setClublogo(String clublogo) {
            this.clublogo = clublogo;
        }
    }
}
