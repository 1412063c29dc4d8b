/*
 * Forwards a download cancellation to the given listener, always passing false.
 */
package cn.com.mitebex.cyanbirdfit.updateapk;

/**
 * 取消下载
 */
public class CancelDown {
    public void cancelDownApk(CancelInterface cancleInterface){
        cancleInterface.cancelDownApk(false);
    }
}
