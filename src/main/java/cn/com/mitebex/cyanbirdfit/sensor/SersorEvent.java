/*
 * Event posted on EventBus that carries one decibel reading, formatted as a String from a double.
 */
package cn.com.mitebex.cyanbirdfit.sensor;

public class SersorEvent {
    private String decibels;

    public SersorEvent(String decibels) {
        this.decibels = decibels;
    }

    public String getDecibels() {
        return decibels;
    }

    public void setDecibels(String decibels) {
        this.decibels = decibels;
    }
}
