/*
 * Downloads a new APK to a fixed file with a progress dialog, then opens the system installer.
 * checkUpdateInfo shows the dialog before starting the request, because the progress callbacks
 * write into its views and cancelDownApk dismisses it. The Cancel button and download errors both
 * end in cancelDownApk(true), which stops the request, closes the dialog and reports true to
 * GetData. On success the result goes through CancelDown before the installer starts.
 */
package cn.com.mitebex.cyanbirdfit.updateapk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaContextKeeper;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;

/**
 * 下载新版安装包：对话框显示进度，可取消；下载完成后打开系统的安装界面。
 * 结束时回调 GetData：取消或下载失败为 true，下载完成为 false(经 CancelDown)
 */
public class UpdateManager implements CancelInterface {

    public interface GetData {
        void dataCallBack(boolean isCancel);
    }

    private Context mContext;
    private String apkUrl;
    private GetData getData;
    private AlertDialog downloadDialog;
    private ProgressBar mProgress;
    private TextView mProgressText;
    /**
     * Handle of the running request, kept so cancelDownApk(true) can stop it.
     */
    private Callback.Cancelable downloading;

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    /**
     * Optional; without it cancelDownApk only stops the request and closes the dialog.
     */
    public void setData(GetData getData) {
        this.getData = getData;
    }

    /** 显示下载对话框并开始下载 */
    public void checkUpdateInfo() {
        showDownloadDialog();
        downloadApk();
    }

    private void showDownloadDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_apk_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.update_apk_progress_bar);
        mProgressText = (TextView) view.findViewById(R.id.update_apk_progress_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载新版本");
        builder.setView(view);
        // Back key and outside touches cannot close it; it is dismissed in cancelDownApk.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownApk(true);
            }
        });
        downloadDialog = builder.show();
    }

    /** 把安装包下载到 getSavePath()/update.apk 的请求 */
    public static RequestParams apkParams(String apkUrl) {
        // Same path every time; with auto-rename off the saved file keeps that name, and with
        // auto-resume off a download does not continue from an earlier partial file.
        File apkFile = new File(CalazovaContextKeeper.getSavePath(), "update.apk");
        // Creates the save directory when it does not exist yet.
        apkFile.getParentFile().mkdirs();
        RequestParams params = new RequestParams(apkUrl);
        params.setSaveFilePath(apkFile.getAbsolutePath());
        params.setAutoRename(false);
        params.setAutoResume(false);
        return params;
    }

    private void downloadApk() {
        downloading = x.http().get(apkParams(apkUrl), new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total is not positive when the size is unknown; the bar and text then stay as
                // they are.
                if (total > 0) {
                    // The product is a long, so large files do not overflow: 512 of 2048 bytes
                    // gives 51200 / 2048 = 25%.
                    int progress = (int) (current * 100 / total);
                    mProgress.setProgress(progress);
                    mProgressText.setText(progress + "%");
                }
            }

            @Override
            public void onSuccess(File file) {
                // Completion is reported through CancelDown with this manager before the installer
                // opens.
                new CancelDown().cancelDownApk(UpdateManager.this);
                installApk(mContext, file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToolBox.showToast(mContext, "下载失败");
                // Reported as a cancel, so GetData receives true for errors as well.
                cancelDownApk(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** 打开系统的安装界面 */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed when starting an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** cancel 为 true 时停止下载；关闭对话框并回调 */
    @Override
    public void cancelDownApk(boolean cancel) {
        // false, used after a finished download, skips cancelling the request.
        if (cancel)
            downloading.cancel();
        downloadDialog.dismiss();
        if (getData != null)
            getData.dataCallBack(cancel);
    }
}
