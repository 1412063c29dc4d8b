// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

/**
 * 手环计步变化时回调：当天步数、距离（公里）、卡路里
 */
public interface StepChangeListener {
    void onStepChange(int steps, float distance, int calories);
}
