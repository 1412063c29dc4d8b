// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.pedometer.info;

/**
 * 一天的计步记录
 */
public class StepInfo {
    private final int step;
    private final float distance;
    private final float calories;

    public StepInfo(int step, float distance, float calories) {
        this.step = step;
        this.distance = distance;
        this.calories = calories;
    }

    public int getStep() {
        return step;
    }

    /**
     * 距离，单位公里
     */
    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }
}
