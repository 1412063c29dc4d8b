/*
 * Counts phone steps in a long-lived service that registers an accelerometer listener in onCreate
 * and removes it in onDestroy. Readings go to StepDetector, which calls onStep on mStepCounter
 * once per detected step. Each step first runs newDay, then increments mSteps and saves date and
 * steps to the "step_count" preferences, so a restarted service resumes the day's count. Bound
 * clients call getContent through the IStepService binder to get today's total as JSON, with
 * distance and calories derived from the current user's stature and weight.
 */
package cn.com.mitebex.cyanbirdfit.utils.stepcount;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.com.mitebex.cyanbirdfit.aidl.IStepService;
import cn.com.mitebex.cyanbirdfit.entity.StepCountUploadEntity;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.DateUtils;

/**
 * 手机计步服务：登录界面启动，主界面通过 IStepService 绑定并取今天的步数上传(source "phone")。
 * 加速度传感器的数据由 StepDetector 判出每一步，交给 StepListener 计数；
 * 当天的步数存在 "step_count" 里，服务重启后接着计，过了零点从 0 开始。
 */
public class StepService extends Service {

    /** 计步数据的回调 */
    public interface ICallback {
        /**
         * The service itself never calls this interface; it is only declared here.
         */
        void stepsChanged(int value);

        void paceChanged(int value);

        void distanceChanged(float value);

        void speedChanged(float value);

        void caloriesChanged(float value);
    }

    private SensorManager mSensorManager;
    private StepDetector mStepDetector;
    private SharedPreferences mState;
    private String mDate;
    /**
     * Today's count; it is paired with mDate and reset to 0 by newDay whenever the date changes.
     */
    private int mSteps;

    @Override
    public void onCreate() {
        super.onCreate();
        // The saved values must be restored before newDay runs, so that newDay can compare the
        // stored date with today and zero a count left from an earlier day.
        mState = getSharedPreferences("step_count", MODE_PRIVATE);
        mDate = mState.getString("date", "");
        mSteps = mState.getInt("steps", 0);
        newDay();
        // mStepCounter is a field initializer, so it already exists here; the detector reports
        // every step to it.
        mStepDetector = new StepDetector(mStepCounter);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME gives frequent enough samples for StepDetector's 250 ms minimum gap
        // between steps to matter.
        mSensorManager.registerListener(mStepDetector, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 被系统回收后重新创建，继续计步
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops sensor callbacks from reaching the detector after the service is
        // gone.
        mSensorManager.unregisterListener(mStepDetector);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The AIDL stub only delegates; the JSON is built by the service's own getContent.
     */
    private final IStepService.Stub mBinder = new IStepService.Stub() {
        @Override
        public String getContent() {
            return StepService.this.getContent();
        }
    };

    /** 日期变了则步数从 0 开始 */
    private void newDay() {
        String today = DateUtils.getStringToday("yyyy-MM-dd");
        if (!today.equals(mDate)) {
            mDate = today;
            mSteps = 0;
        }
    }

    /** 每一步加 1 并存下当天的步数 */
    private final StepListener mStepCounter = new StepListener() {
        @Override
        public void onStep() {
            // Checking the date on every step means the first step after midnight restarts the
            // count: a count of 5000 from the day before becomes 0, then 1.
            newDay();
            mSteps++;
            passValue();
        }

        @Override
        public void passValue() {
            // apply writes asynchronously, so the step callback does not wait on disk; the date is
            // saved with the steps so that onCreate can tell which day they belong to.
            mState.edit().putString("date", mDate).putInt("steps", mSteps).apply();
        }
    };

    /**
     * 与手环上传相同的格式：一条记录的 JSON 数组。步长按身高的 0.415 倍估算，距离为米，
     * 卡路里 = 体重(kg) × 距离(km) × 1.036
     */
    String getContent() {
        // Runs newDay so that a request after midnight reports 0 for the new date, even when no
        // step has arrived since midnight.
        newDay();
        UserDataInfo user = UserConfig.getInstance().getUserinfo();
        // Stature is in centimetres, so dividing by 100 gives metres: 1000 steps at 170 cm gives
        // 1000 × 170 × 0.415 / 100 = 705.5 m.
        float distance = mSteps * user.getStature() * 0.415f / 100;
        // Distance is converted to km first: at 60 kg, 60 × 705.5 / 1000 × 1.036 ≈ 43.85.
        float calorie = user.getWeight() * distance / 1000 * 1.036f;
        StepCountUploadEntity upload = new StepCountUploadEntity();
        upload.setStep(Integer.toString(mSteps));
        upload.setDistance(Float.toString(distance));
        upload.setCalorie(Float.toString(calorie));
        upload.setStartdate(mDate);
        // The phone tracks no walking time, so a constant "0" fills the field.
        upload.setTotaltimes("0");
        List<StepCountUploadEntity> uploads = new ArrayList<StepCountUploadEntity>();
        uploads.add(upload);
        return new Gson().toJson(uploads);
    }

    /**
     * 由加速度判步：合加速度超过重力 STEP_THRESHOLD 为一步的波峰，须先回落到重力以下才能计下一步，
     * 且两步相隔至少 MIN_STEP_INTERVAL(按传感器的时间戳)
     */
    static class StepDetector implements SensorEventListener {
        /** m/s² */
        static final float STEP_THRESHOLD = 2.0f;
        /** 纳秒，250 ms */
        static final long MIN_STEP_INTERVAL = 250L * 1000 * 1000;

        private final StepListener mListener;
        private boolean mArmed = true;
        /**
         * Starting one interval before zero lets the very first peak pass the gap check at any
         * sensor timestamp of 0 or later.
         */
        private long mLastStepTime = -MIN_STEP_INTERVAL;

        StepDetector(StepListener listener) {
            mListener = listener;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The magnitude of the acceleration vector; at rest it is about 9.81 m/s², because
            // gravity is included.
            double magnitude = Math.sqrt(x * x + y * y + z * z);
            // Peaks must exceed about 11.81 m/s² (gravity plus 2.0).
            if (magnitude > SensorManager.GRAVITY_EARTH + STEP_THRESHOLD) {
                // Both conditions are needed: mArmed blocks repeat counts within one peak, and the
                // interval blocks two peaks closer than 250 ms.
                if (mArmed && event.timestamp - mLastStepTime >= MIN_STEP_INTERVAL) {
                    mArmed = false;
                    mLastStepTime = event.timestamp;
                    mListener.onStep();
                }
            } else if (magnitude < SensorManager.GRAVITY_EARTH) {
                // Re-arming needs the reading to fall below gravity; readings between 9.81 and
                // 11.81 leave the state unchanged, which gives the detector hysteresis.
                mArmed = true;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
