/*
 * Plain holder for one item of body composition data: a name in items, two double values and a
 * unit string, with a toString that prints all four.
 */
package cn.com.mitebex.cyanbirdfit.entity;

/**
 * Description :身体测量 之  组成数据
 */
public class ComdataBean {

    private String items;
    /**
     * Both values start at 0.0 until set; no code here ties nvalue_units to either value.
     */
    private double nvalue;
    private double leftnvalue;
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

    public double getLeftnvalue() {
        return leftnvalue;
    }

    public void setLeftnvalue(double leftnvalue) {
        this.leftnvalue = leftnvalue;
    }

    public String getNvalue_units() {
        return nvalue_units;
    }

    public void setNvalue_units(String nvalue_units) {
        this.nvalue_units = nvalue_units;
    }

    @Override
    public String toString() {
        return "ComdataBean [items=" + items + ", nvalue=" + nvalue + ", leftnvalue=" + leftnvalue + ", nvalue_units="
                + nvalue_units + "]";
    }
}
