// Stand-in for the bracelet vendor's SDK (a device, not served): a plain replacement with only the members the app calls.
package com.yc.peddemo.sdk;

/**
 * ICallback.OnResult 的状态码
 */
public interface ICallbackStatus {
    int CONNECTED_STATUS = 1;
    int DISCONNECT_STATUS = 2;
    int OFFLINE_STEP_SYNC_OK = 3;
    int OFFLINE_RATE_SYNC_OK = 4;
    int GET_SPORT_STATUS_OK = 5;
    int SYNC_TIME_OK = 6;
    int GET_BLE_VERSION_OK = 7;
    int DISCOVERY_DEVICE_SHAKE = 8;
    int SET_METRICE_OK = 9;
    int SET_FIRST_ALARM_CLOCK_OK = 10;
    int SET_SECOND_ALARM_CLOCK_OK = 11;
    int SET_THIRD_ALARM_CLOCK_OK = 12;
}
