/*
 * Mutable holder for a step count, a distance and calories, all as public fields.
 */
package cn.com.mitebex.cyanbirdfit.entity;

public class DeviceEvent {
    public int step;
    public float distance;
    public float calories;
}
