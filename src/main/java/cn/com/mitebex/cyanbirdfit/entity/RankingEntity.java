/*
 * Holds one page of a ranking as Ranking rows, parsed through JsonResponseParser as the class
 * annotation tells xUtils; the shared response fields come from BaseEntity, and this class adds
 * only the list.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 排行榜详情（分页）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class RankingEntity extends BaseEntity {
    /**
     * Stays null until the setter runs, so check it before iterating.
     */
    private List<Ranking> rankinglist;

    public List<Ranking> getRankinglist() {
        return rankinglist;
    }

    public void setRankinglist(List<Ranking> rankinglist) {
        this.rankinglist = rankinglist;
    }

    /**
     * 排行榜的一行。
     */
    public static class Ranking {
        /**
         * Every value, rank included, is a String, so ordering needs parsing first: compared as
         * strings, "10" sorts before "3".
         */
        private String ranking;
        private String username;
        private String sex;
        /**
         * headurl is kept as given; nothing here checks that it is a usable address.
         */
        private String headurl;
        private String storename;
        /**
         * Calorie text can be formatted for display with CommonUtil.persistTwo, e.g. "350" becomes
         * "350.00".
         */
        private String calorie;
        private String runnumber;
        /**
         * time is plain text with no format enforced here.
         */
        private String time;

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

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

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getCalorie() {
            return calorie;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public String getRunnumber() {
            return runnumber;
        }

        public void setRunnumber(String runnumber) {
            this.runnumber = runnumber;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
