/*
 * Holds one row of a body composition result as bound from JSON: an item label, a value and its
 * unit as text, a ratio and a status text. Value and unit stay strings, so callers parse them
 * before doing any arithmetic.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 人体成分的一项：percent 为 0~1 的比例，rsstatus 为结果文字。
 */
public class BodyMeasurementModeRe {
    private String items;
    private String nvalue;
    private String nvalue_units;
    /**
     * A missing key leaves 0.0 here, which cannot be told apart from a real zero ratio.
     */
    private double percent;
    private String rsstatus;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getNvalue() {
        return nvalue;
    }

    public void setNvalue(String nvalue) {
        this.nvalue = nvalue;
    }

    public String getNvalue_units() {
        return nvalue_units;
    }

    public void setNvalue_units(String nvalue_units) {
        this.nvalue_units = nvalue_units;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public String getRsstatus() {
        return rsstatus;
    }

    public void setRsstatus(String rsstatus) {
        this.rsstatus = rsstatus;
    }
}
