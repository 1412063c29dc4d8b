/*
 * Maps a cardio workout reply. The @HttpResponse annotation sends the body to JsonResponseParser,
 * and fastjson then fills cardios through the setters with one CardiosEntity per session.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 有氧运动记录。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CardioResponse extends BaseResponse {
    /**
     * Stays null when the reply lacks the key, so check it before iterating.
     */
    private List<CardiosEntity> cardios;

    public List<CardiosEntity> getCardios() {
        return cardios;
    }

    public void setCardios(List<CardiosEntity> cardios) {
        this.cardios = cardios;
    }

    /**
     * 一次有氧运动。
     */
    public static class CardiosEntity {
        private String dataId;
        private String workoutTime;
        /**
         * Distance is kept as text, unlike the int duration and calorie fields, so any arithmetic
         * on it needs a parse first.
         */
        private String distance;
        /**
         * Minute and second are separate ints, and nothing checks that second is under 60. A total
         * in seconds is minute * 60 + second, so 1 and 35 give 95. An absent part reads 0.
         */
        private int minute;
        private int second;
        private int calorie;

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getWorkoutTime() {
            return workoutTime;
        }

        public void setWorkoutTime(String workoutTime) {
            this.workoutTime = workoutTime;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getCalorie() {
            return calorie;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }
    }
}
