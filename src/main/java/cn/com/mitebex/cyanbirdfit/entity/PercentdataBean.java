/*
 * Plain holder for one item in a two-sided body-composition comparison. For each side it carries a
 * value, a status code, a percentage and a body-type text; the unprefixed fields belong to the
 * right side and the "left"-prefixed ones to the other. Only the two percentages are numeric.
 * Every other value stays a string, so callers do any parsing or formatting.
 */
package cn.com.mitebex.cyanbirdfit.entity;

/**
 * InBody数据对比比较数据百分比
 *
 */
public class PercentdataBean {
    private String items;//对比项目的key  weight
    private String nvalue;//右侧数据榜
    private String leftnvalue;//左侧数据榜
    /**
     * Unit text for the item's values; a single field serves both sides, so both values are
     * expected in the same unit.
     */
    private String nvalue_units;
    private String rsstatus;// 1/0/-1/-2  低于标准值、正常、高于标准值、无法判定
    /**
     * Left-side status, held as a string like rsstatus, so comparisons against the codes must be
     * string comparisons.
     */
    private String leftrsstatus;
    private double percent;//当前结果的百分比  42.1
    /**
     * Left-side percentage; as a primitive double it reads 0.0 when never set, which cannot be
     * told apart from a real zero.
     */
    private double leftpercent;
    private String bodytape;//右侧
    private String leftbodytape;//左侧

    public String getLeftbodytape() {
        return leftbodytape;
    }

    public void setLeftbodytape(String leftbodytape) {
        this.leftbodytape = leftbodytape;
    }

    public String getBodytape() {
        return bodytape;
    }

    public void setBodytape(String bodytape) {
        this.bodytape = bodytape;
    }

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

    public String getLeftnvalue() {
        return leftnvalue;
    }

    public void setLeftnvalue(String leftnvalue) {
        this.leftnvalue = leftnvalue;
    }

    public String getNvalue_units() {
        return nvalue_units;
    }

    public void setNvalue_units(String nvalue_units) {
        this.nvalue_units = nvalue_units;
    }

    public String getRsstatus() {
        return rsstatus;
    }

    public void setRsstatus(String rsstatus) {
        this.rsstatus = rsstatus;
    }

    public String getLeftrsstatus() {
        return leftrsstatus;
    }

    public void setLeftrsstatus(String leftrsstatus) {
        this.leftrsstatus = leftrsstatus;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getLeftpercent() {
        return leftpercent;
    }

    public void setLeftpercent(double leftpercent) {
        this.leftpercent = leftpercent;
    }

    /**
     * Prints all ten fields in declaration order; unset strings appear as "null" and unset
     * percentages as 0.0.
     */
    @Override
    public String toString() {
        return "PercentdataBean [items=" + items + ", nvalue=" + nvalue + ", leftnvalue=" + leftnvalue + ", nvalue_units=" + nvalue_units
                + ", rsstatus=" + rsstatus + ", leftrsstatus=" + leftrsstatus + ", percent=" + percent + ", leftpercent=" + leftpercent
                + ", bodytape=" + bodytape + ", leftbodytape=" + leftbodytape + "]";
    }

}
