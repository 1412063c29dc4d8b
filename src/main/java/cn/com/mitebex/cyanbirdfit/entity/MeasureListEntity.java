/*
 * Data object for an HTTP response built through JsonResponseParser, holding a total and a list of
 * Measure summaries. Each summary has an id, type, time, score and device source, all as Strings.
 * Every member only stores or returns a field.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MeasureListEntity extends BaseEntity {

    /**
     * total is a String kept apart from measurelist; nothing here checks it against the list size.
     */
    private String total;
    private ArrayList<Measure> measurelist;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<Measure> getMeasurelist() {
        return measurelist;
    }

    public void setMeasurelist(ArrayList<Measure> measurelist) {
        this.measurelist = measurelist;
    }

    /**
     * Serializable with a fixed serialVersionUID of 1L, so serialized forms stay readable across
     * compatible class changes as long as the value is kept; ids and scores are Strings, so
     * numeric ordering needs parsing.
     */
    public static class Measure implements Serializable {

        private static final long serialVersionUID = 1L;
        private String bodyid;
        private String bodytype;
        private String bodytime;
        private String score;
        private String devicesource;

        public String getDevicesource() {
            return devicesource;
        }

        public void setDevicesource(String devicesource) {
            this.devicesource = devicesource;
        }

        public String getBodyid() {
            return bodyid;
        }

        public void setBodyid(String bodyid) {
            this.bodyid = bodyid;
        }

        public String getBodytype() {
            return bodytype;
        }

        public void setBodytype(String bodytype) {
            this.bodytype = bodytype;
        }

        public String getBodytime() {
            return bodytime;
        }

        public void setBodytime(String bodytime) {
            this.bodytime = bodytime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        @Override
        public String toString() {
            // Prints all five fields, with devicesource last.
            return "Measure [bodyid=" + bodyid + ", bodytype=" + bodytype + ", bodytime=" + bodytime + ", score="
                    + score + ", devicesource=" + devicesource + "]";
        }
    }
}
