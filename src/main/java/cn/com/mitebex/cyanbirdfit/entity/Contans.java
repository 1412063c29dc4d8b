/*
 * Shared constants: six int codes numbered 1000 to 1005 and a set of distinct String keys, grouped
 * for alarms, Bluetooth, step and calorie data, sleep data and heart rate.
 */
package cn.com.mitebex.cyanbirdfit.entity;

public class Contans {

    /**
     * The codes run consecutively from 1000 to 1005 and each is distinct, so a switch over them
     * can tell every case apart; a new code needs a value not already used here.
     */
    public static final int ALARM_START_CODE = 1000;
    public static final int ALARM_SIT_LONG_CODE = 1001;
    public static final int SELECT_BLUETOOTH_CODE = 1002;
    public static final int HEART_CODE = 1003;
    public static final int K3_CUR_STEP_DATA = 1004;//k3 列表数据接收
    public static final int SCAN_FAIL = 1005;// scan fail

    /**
     * Several constant names differ from their strings (ALRM_SIT_TIME_VAl holds "sit_time_val"),
     * so stored data depends on the string, not the name.
     */
    public static final String ALRM_STATUS = "alarm_status";
    public static final String ALRM_SIT_STATUS = "alarm_sit_status";
    public static final String ALRM_TIME = "alarm_time";
    public static final String ALRM_TIME_SIT_START_H = "alarm_time_sit_start_h";
    public static final String ALRM_TIME_SIT_START_M = "alarm_time_sit_start_m";
    public static final String ALRM_TIME_SIT_END_H = "alarm_time_sit_end_h";
    public static final String ALRM_TIME_SIT_END_M = "alarm_time_sit_end_m";
    public static final String ALRM_SIT_TIME_VAl = "sit_time_val";
    public static final String ALRM_DISPLAY_TIME_VAl = "display_time";
    public static final String ALRM_TIME_HOUR = "alarm_time_hour";
    public static final String ALRM_TIME_MIN = "alarm_time_min";

    public static final String CLOSE_ON = "is.on.close";

    // bluetooth
    public static final String BLUETH_NAME = "blueth_name";
    public static final String BLUETH_MAC_ADDRESS = "blueth_mac_address";
    public static final String BLUETH_FILE_NAME = "blueth_file_name";

    // K3 当前步数 , 卡路里
    public static final String CURRENT_STEP = "current_step";
    public static final String CURRENT_CAL = "current_cal";
    public static final String CURRENT_DISTANCE = "current_distance";
    // 历史的数据
    public static final String SYN_DATA_LASTTIME = "syn_data_last_time";
    /**
     * CURRENT_STEP_ differs from CURRENT_STEP only by the trailing underscore, so the two are
     * separate keys, and mixing them up reads the wrong entry.
     */
    public static final String CURRENT_STEP_ = "current_step_";
    public static final String CURRENT_CAL_ = "current_cal_";
    public static final String CURRENT_DIS_ = "current_dis_";
    // 更新UI
    public static final String UPDATE_UI = "is.update.ui";
    //是否 正在检测心跳
    public static final String IS_MONITOR_HEART = "is.monitor.heart";

    // last sleep data
    public static final String LAST_SLEEP_TIME_TOTAL = "time_total";
    public static final String LAST_SLEEP_TIME_GET = "time_getup";
    public static final String LAST_SLEEP_TIME_GO = "time_go";
    public static final String LAST_SLEEP_TIME_SHALLOW = "time_shallow";
    public static final String LAST_SLEEP_TIME_DEEP = "time_deep";
    public static final String LAST_SLEEP_TIME_VBAT = "time_vbat";
    //心跳数值
    public static final String HISTORY_HEART_RAT = "his_heart_rate";
    //心跳率开关状态
    public static final String HEART_RAT_STATE = "heart_rat_state";

}
