/*
 * Started (not bound) service that measures noise levels while it runs: each start request begins
 * recording on a new thread, and onDestroy stops it. The stopped flag is checked and set under the
 * service's lock, so a start thread that runs after onDestroy does not begin a new recording.
 */
package cn.com.mitebex.cyanbirdfit.sensor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SensorService extends Service {
    private MediaRecorderVioce mediaRecorderVioce;
    private boolean stopped;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate on the main thread, so the recorder's Handler posts later polls to the
        // main looper.
        mediaRecorderVioce = new MediaRecorderVioce();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        new Thread(){
            @Override
            public void run() {
                synchronized (SensorService.this) {
                    if (!stopped) {
                        mediaRecorderVioce.startRecord();
                    }
                }
            }
        }.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            stopped = true;
            mediaRecorderVioce.stopRecord();
        }
    }
}
