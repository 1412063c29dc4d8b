/*
 * Downloads an APK named by the start intent through xUtils and shows the progress in one ongoing
 * notification under a fixed id. The download callbacks update that notification, replace it with
 * an installer launch on success or a dismissible failure message on error, and stop the service
 * in onFinished. The NotificationManager and builder are fields shared by onStartCommand and all
 * the callbacks.
 */
package cn.com.mitebex.cyanbirdfit.versionupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.updateapk.UpdateManager;

/**
 * 后台下载新版安装包，进度显示在状态栏通知里，下完打开系统的安装界面。
 * Intent 带 "Key_App_Name"(通知标题)和 "Key_Down_Url"(安装包地址)
 */
public class UpdateService extends Service {
    private static final int NOTIFICATION_ID = 100;
    private NotificationManager manager;
    private Notification.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String appName = intent.getStringExtra("Key_App_Name");
        String downUrl = intent.getStringExtra("Key_Down_Url");
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification starts ongoing with a determinate bar at 0 of 100, so the user cannot
        // swipe it away while the download runs.
        builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(appName)
                .setContentText("正在下载")
                .setProgress(100, 0, false)
                .setOngoing(true);
        // Every later update posts under the same NOTIFICATION_ID, so each one replaces this
        // notification instead of adding another.
        manager.notify(NOTIFICATION_ID, builder.build());
        download(downUrl);
        // If the system kills the process, the service is not recreated and the download does not
        // restart.
        return START_NOT_STICKY;
    }

    private void download(String downUrl) {
        x.http().get(UpdateManager.apkParams(downUrl), new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // A total of 0 or less means the length is unknown; skipping those updates also
                // avoids dividing by zero.
                if (total > 0) {
                    // Multiplying before dividing keeps the percentage in whole numbers: 3,500,000
                    // of 10,000,000 bytes gives 35.
                    int progress = (int) (current * 100 / total);
                    builder.setProgress(100, progress, false).setContentText("正在下载 " + progress + "%");
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
            }

            @Override
            public void onSuccess(File file) {
                // The progress notification is removed before the system installer opens.
                manager.cancel(NOTIFICATION_ID);
                UpdateManager.installApk(UpdateService.this, file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Setting the progress to (0, 0) removes the bar, and turning ongoing off with
                // auto-cancel lets the user clear the failure notice.
                builder.setProgress(0, 0, false).setContentText("下载失败").setOngoing(false).setAutoCancel(true);
                manager.notify(NOTIFICATION_ID, builder.build());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Called after success, error or cancel, so the service stops in every case.
                stopSelf();
            }
        });
    }
}
