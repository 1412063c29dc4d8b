/*
 * Records from the default audio source and, every three seconds while recording, turns the
 * recorder's peak amplitude into a decibel value posted on the default EventBus as a SersorEvent.
 * startRecord starts the recorder and the polling loop. stopRecord releases the recorder and sets
 * it to null, which also ends the loop, because each poll reschedules itself only while the
 * recorder is non-null.
 */
package cn.com.mitebex.cyanbirdfit.sensor;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.mitebex.cyanbirdfit.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 描述：录音并定时计算分贝值
 */

public class MediaRecorderVioce {
    private long startTime;
    private long endTime;
    private MediaRecorder mMediaRecorder;
    /**
     * 86,400,000 ms, i.e. 24 hours.
     */
    public static final int MAX_LENGTH = 1000 * 60 * 60 * 24;// 最大录音时长1000*60*60*24;
    private final String TAG="MediaRecord";
    private Message message;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };
    // 缺省值 1
    private int BASE = 1;
    // 3000毫秒
    private int SPACE = 3000;


    public MediaRecorderVioce() {
    }

    /**
     * With the default constructor the encoded audio goes to /dev/null and is discarded; only the
     * amplitude readings are used.
     */
    private String filePath = "/dev/null";

    public MediaRecorderVioce(File file) {
        this.filePath = file.getAbsolutePath();
    }

    public void startRecord() {
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        try {
            // 设置录音的声音来源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            // 设置录制的声音输出格式（必须在设置声音编码格式之前设置）
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            //  设置声音编码的格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 设置录音保存的文件
            mMediaRecorder.setOutputFile(filePath);
            // 设置录音最大时长
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            // 准备、开始
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // 记录开始录音时间
            startTime = System.currentTimeMillis();
            // Takes the first reading at once; from then on the poll reposts itself every SPACE
            // ms.
            updateMicStatus();
            Logger.e("ACTION_START", "startTime" + startTime);
        } catch (IllegalStateException | IOException e) {
            Logger.e(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            // Resetting, releasing and nulling the recorder makes the next startRecord build a
            // fresh one instead of reusing one left in a failed state.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public long stopRecord() {
        if (mMediaRecorder == null)
            return 0L;
        endTime = System.currentTimeMillis();
        Log.i("ACTION_END", "endTime" + endTime);
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example when
            // it is called right after start; catching it lets the release below still run.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Logger.e(TAG, "call stopRecord failed!" + e.getMessage());
        }
        mMediaRecorder.reset();

        mMediaRecorder.release();
        mMediaRecorder = null;

        // Wall-clock duration in ms from start to stop.
        return endTime - startTime;
    }
    /**
     * 更新麦克风
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            message = new Message();
            // getMaxAmplitude returns the peak since its previous call, and with BASE 1 the ratio
            // equals that peak. Example: a peak of 1000 gives 20 × log10(1000) = 60 dB, while a
            // peak of 0 or 1 leaves db at 0.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            Logger.e(TAG, "分贝值：" + db);
            EventBus.getDefault().post(new SersorEvent(String.valueOf(db)));
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
}
