/*
 * Holds one body measurement (item name, value, unit and norm), all as strings.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 身体测量的一项：名称、值（文字或数字）、单位。
 */
public class BodyMeasurementMode {
    private String items;
    /**
     * A String because it may be text; CommonUtil.persistTwo turns "63" into "63.00" and leaves
     * text alone.
     */
    private String nvalue;
    private String nvalue_units;
    /**
     * norm is not compared with nvalue here.
     */
    private String norm;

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

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }
}
