/*
 * Holds one K3 body composition result: time, body type and score as strings, plus five lists of
 * measured items. catadata and goaldata use GoaldataBean itself, while the percentage, fat and
 * muscle lists use subclasses of it. Code that reads items, nvalue and nvalue_units therefore
 * works on every list, and only PercentdataBean adds rsstatus and percent.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * K3 人体成分检测的结果。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BodyMeasurementModeK3Response extends BaseResponse {
    private String bodytime;
    private String bodytype;
    /**
     * score is text; parse it before comparing or charting.
     */
    private String score;
    /**
     * catadata shares GoaldataBean with goaldata, so both lists are read the same way.
     */
    private List<GoaldataBean> catadata;
    private List<PercentdataBean> percentdata;
    private List<GoaldataBean> goaldata;
    /**
     * A List<FatdataBean> is not a List<GoaldataBean> in Java generics, so handling all five lists
     * with one method needs a List<? extends GoaldataBean> parameter.
     */
    private List<FatdataBean> fatdata;
    private List<MuscledataBean> muscledata;

    public String getBodytime() {
        return bodytime;
    }

    public void setBodytime(String bodytime) {
        this.bodytime = bodytime;
    }

    public String getBodytype() {
        return bodytype;
    }

    public void setBodytype(String bodytype) {
        this.bodytype = bodytype;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<GoaldataBean> getCatadata() {
        return catadata;
    }

    public void setCatadata(List<GoaldataBean> catadata) {
        this.catadata = catadata;
    }

    public List<PercentdataBean> getPercentdata() {
        return percentdata;
    }

    public void setPercentdata(List<PercentdataBean> percentdata) {
        this.percentdata = percentdata;
    }

    public List<GoaldataBean> getGoaldata() {
        return goaldata;
    }

    public void setGoaldata(List<GoaldataBean> goaldata) {
        this.goaldata = goaldata;
    }

    public List<FatdataBean> getFatdata() {
        return fatdata;
    }

    public void setFatdata(List<FatdataBean> fatdata) {
        this.fatdata = fatdata;
    }

    public List<MuscledataBean> getMuscledata() {
        return muscledata;
    }

    public void setMuscledata(List<MuscledataBean> muscledata) {
        this.muscledata = muscledata;
    }

    /**
     * 一项测量：名称、数值、单位。
     */
    public static class GoaldataBean {
        private String items;
        /**
         * Unlike in BodyMeasurementMode, nvalue here is a double: it is 0.0 when unset, and
         * CommonUtil.persistTwo needs String.valueOf first, e.g. 63.5 gives "63.5" and then
         * "63.50".
         */
        private double nvalue;
        private String nvalue_units;

        public String getItems() {
            return items;
        }

        public void setItems(String items) {
            this.items = items;
        }

        public double getNvalue() {
            return nvalue;
        }

        public void setNvalue(double nvalue) {
            this.nvalue = nvalue;
        }

        public String getNvalue_units() {
            return nvalue_units;
        }

        public void setNvalue_units(String nvalue_units) {
            this.nvalue_units = nvalue_units;
        }
    }

    /**
     * 脂肪的一项。
     */
    public static class FatdataBean extends GoaldataBean {
    }

    /**
     * 肌肉的一项。
     */
    public static class MuscledataBean extends GoaldataBean {
    }

    /**
     * 人体成分的一项：percent 为 0~1 的比例，rsstatus 为结果文字。
     */
    public static class PercentdataBean extends GoaldataBean {
        /**
         * rsstatus is shown as the given text.
         */
        private String rsstatus;
        /**
         * Multiply by 100 for a bar or label, e.g. 0.42 gives 42; it is stored separately from
         * nvalue.
         */
        private double percent;

        public String getRsstatus() {
            return rsstatus;
        }

        public void setRsstatus(String rsstatus) {
            this.rsstatus = rsstatus;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }
    }
}
