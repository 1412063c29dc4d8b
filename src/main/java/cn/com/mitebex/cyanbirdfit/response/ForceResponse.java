/*
 * Parses strength training records. strengths holds one StrengthsEntity per session, and each
 * session's kgs lists KgsEntity sets of count and weight. Fastjson builds the nested static
 * classes through their implicit no-arg constructors and fills them through the setters.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 力量训练记录。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ForceResponse extends BaseResponse {
    /**
     * Stays null when the key is missing, so guard it before looping.
     */
    private List<StrengthsEntity> strengths;

    public List<StrengthsEntity> getStrengths() {
        return strengths;
    }

    public void setStrengths(List<StrengthsEntity> strengths) {
        this.strengths = strengths;
    }

    /**
     * 一次力量训练，kgs 为各组的次数和重量。
     */
    public static class StrengthsEntity {
        private String dataId;
        private String workoutTime;
        /**
         * Duration arrives split into int minutes and seconds, with 0 for any absent part. A total
         * in seconds is minute * 60 + second.
         */
        private int minute;
        private int second;
        private int calorie;
        /**
         * May be null, or empty for a session with no recorded sets, so iterate only after
         * checking.
         */
        private List<KgsEntity> kgs;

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

        public List<KgsEntity> getKgs() {
            return kgs;
        }

        public void setKgs(List<KgsEntity> kgs) {
            this.kgs = kgs;
        }

        /**
         * 一组：次数和重量。
         */
        public static class KgsEntity {
            private int count;
            /**
             * kg is a double, so weights such as 20.5 survive, while count is an int. Both default
             * to 0 when absent, and count * kg for 12 and 20.5 gives 246.0.
             */
            private double kg;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public double getKg() {
                return kg;
            }

            public void setKg(double kg) {
                this.kg = kg;
            }
        }
    }
}
