/*
 * Data object for an HTTP response, built by xUtils through JsonResponseParser as @HttpResponse
 * names, holding a list of Contrast entries for a body measurement contrast report. Each Contrast
 * is a plain set of getters and setters: scalar results and their units are Strings, and six lists
 * hold per-item rows of BodyMeasurementMode or, for humanbodycontent, BodyMeasurementModeRe.
 * Nothing is checked or derived, so any field stays null until set, and callers must parse the
 * numeric Strings themselves.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementMode;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeRe;
import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * description 身体测量 对比报告 实体类
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ContrastEntity extends BaseEntity {

    /**
     * Holds the report entries and is null until setDatas runs; it is declared as ArrayList, so
     * the setter argument must be an ArrayList, not just any List.
     */
    private ArrayList<Contrast> datas;

    public ArrayList<Contrast> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<Contrast> datas) {
        this.datas = datas;
    }

    /**
     * One report entry; it is static, so it can be created without an outer ContrastEntity
     * instance.
     */
    public static class Contrast {
        /**
         * There are two separate date strings, date and testdate, each with its own accessor pair.
         */
        private String date;
        private String testdate;
        /**
         * bodytype and grade are Strings, so any comparison is by text unless the caller parses
         * them.
         */
        private String bodytype;
        private String grade;
        /**
         * These figures are kept as Strings, so a value like 12.5 must be parsed before any
         * arithmetic, and a blank or non-numeric value fails at that parse, not here.
         */
        private String basicmetabolism;
        private String fatpor;
        private String fatratio;
        private String sclerotinpor;
        private String sclerotinratio;
        private String proteinpor;
        private String proteinratio;
        private String moisturepor;
        private String moistureratio;
        /**
         * Each *_units string pairs by name with the figure of the same stem, such as fatpor_units
         * with fatpor; nothing links them in code, so both must be set together.
         */
        private String fatpor_units;
        private String fatratio_units;
        private String sclerotinpor_units;
        private String sclerotinratio_units;
        private String proteinpor_units;
        private String proteinratio_units;
        private String moisturepor_units;
        private String moistureratio_units;
        private String basicmetabolism_units;
        /**
         * These are the six per-item lists; humanbodycontent alone uses BodyMeasurementModeRe, so
         * code moving rows between lists must convert that one.
         */
        private List<BodyMeasurementMode> bodyfat;
        private List<BodyMeasurementModeRe> humanbodycontent;
        private List<BodyMeasurementMode> basisdata;
        private List<BodyMeasurementMode> fatcontent;
        private List<BodyMeasurementMode> moisturecontent;
        private List<BodyMeasurementMode> proteincontent;
        /**
         * Unit for grade, declared after the lists but paired with grade by name like the other
         * *_units fields.
         */
        private String grade_units;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTestdate() {
            return testdate;
        }

        public void setTestdate(String testdate) {
            this.testdate = testdate;
        }

        public String getBasicmetabolism_units() {
            return basicmetabolism_units;
        }

        public String getGrade_units() {
            return grade_units;
        }

        public void setGrade_units(String grade_units) {
            this.grade_units = grade_units;
        }

        /**
         * The setters for the unit strings are grouped here, apart from their getters further
         * down; each one only stores its argument.
         */
        public void setBasicmetabolism_units(String basicmetabolism_units) {
            this.basicmetabolism_units = basicmetabolism_units;
        }

        public void setFatpor_units(String fatpor_units) {
            this.fatpor_units = fatpor_units;
        }

        public void setFatratio_units(String fatratio_units) {
            this.fatratio_units = fatratio_units;
        }

        public void setSclerotinpor_units(String sclerotinpor_units) {
            this.sclerotinpor_units = sclerotinpor_units;
        }

        public void setSclerotinratio_units(String sclerotinratio_units) {
            this.sclerotinratio_units = sclerotinratio_units;
        }

        public void setProteinpor_units(String proteinpor_units) {
            this.proteinpor_units = proteinpor_units;
        }

        public void setProteinratio_units(String proteinratio_units) {
            this.proteinratio_units = proteinratio_units;
        }

        public void setMoisturepor_units(String moisturepor_units) {
            this.moisturepor_units = moisturepor_units;
        }

        public void setMoistureratio_units(String moistureratio_units) {
            this.moistureratio_units = moistureratio_units;
        }

        /**
         * Unit getters return the stored String as is, or null if it was never set.
         */
        public String getFatpor_units() {
            return fatpor_units;
        }

        public String getFatratio_units() {
            return fatratio_units;
        }

        public String getSclerotinpor_units() {
            return sclerotinpor_units;
        }

        public String getSclerotinratio_units() {
            return sclerotinratio_units;
        }

        public String getProteinpor_units() {
            return proteinpor_units;
        }

        public String getProteinratio_units() {
            return proteinratio_units;
        }

        public String getMoisturepor_units() {
            return moisturepor_units;
        }

        public String getMoistureratio_units() {
            return moistureratio_units;
        }

        /**
         * The grade accessors only store and return the String; no scale or range is enforced.
         */
        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getBodytype() {
            return bodytype;
        }

        public void setBodytype(String bodytype) {
            this.bodytype = bodytype;
        }

        public String getFatpor() {
            return fatpor;
        }

        public void setFatpor(String fatpor) {
            this.fatpor = fatpor;
        }

        public String getFatratio() {
            return fatratio;
        }

        public void setFatratio(String fatratio) {
            this.fatratio = fatratio;
        }

        public String getSclerotinpor() {
            return sclerotinpor;
        }

        public void setSclerotinpor(String sclerotinpor) {
            this.sclerotinpor = sclerotinpor;
        }

        public String getSclerotinratio() {
            return sclerotinratio;
        }

        public void setSclerotinratio(String sclerotinratio) {
            this.sclerotinratio = sclerotinratio;
        }

        public String getProteinpor() {
            return proteinpor;
        }

        public void setProteinpor(String proteinpor) {
            this.proteinpor = proteinpor;
        }

        public String getProteinratio() {
            return proteinratio;
        }

        public void setProteinratio(String proteinratio) {
            this.proteinratio = proteinratio;
        }

        public String getMoisturepor() {
            return moisturepor;
        }

        public void setMoisturepor(String moisturepor) {
            this.moisturepor = moisturepor;
        }

        public String getMoistureratio() {
            return moistureratio;
        }

        public void setMoistureratio(String moistureratio) {
            this.moistureratio = moistureratio;
        }

        /**
         * List getters return the stored list itself, so changes made through it show in this
         * entry.
         */
        public List<BodyMeasurementMode> getBasisdata() {
            return basisdata;
        }

        public void setBasisdata(List<BodyMeasurementMode> basisdata) {
            this.basisdata = basisdata;
        }

        /**
         * basicmetabolism is declared with the scalar fields, but its accessors sit among the list
         * accessors.
         */
        public String getBasicmetabolism() {
            return basicmetabolism;
        }

        public void setBasicmetabolism(String basicmetabolism) {
            this.basicmetabolism = basicmetabolism;
        }

        public List<BodyMeasurementMode> getBodyfat() {
            return bodyfat;
        }

        public void setBodyfat(List<BodyMeasurementMode> bodyfat) {
            this.bodyfat = bodyfat;
        }

        public List<BodyMeasurementMode> getFatcontent() {
            return fatcontent;
        }

        public void setFatcontent(List<BodyMeasurementMode> fatcontent) {
            this.fatcontent = fatcontent;
        }

        public List<BodyMeasurementMode> getMoisturecontent() {
            return moisturecontent;
        }

        public void setMoisturecontent(List<BodyMeasurementMode> moisturecontent) {
            this.moisturecontent = moisturecontent;
        }

        public List<BodyMeasurementMode> getProteincontent() {
            return proteincontent;
        }

        public void setProteincontent(List<BodyMeasurementMode> proteincontent) {
            this.proteincontent = proteincontent;
        }

        /**
         * Returns BodyMeasurementModeRe rows, the one list whose element type differs from the
         * others.
         */
        public List<BodyMeasurementModeRe> getHumanbodycontent() {
            return humanbodycontent;
        }

        public void setHumanbodycontent(List<BodyMeasurementModeRe> humanbodycontent) {
            this.humanbodycontent = humanbodycontent;
        }
    }


}
