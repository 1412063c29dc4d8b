package cn.com.mitebex.cyanbirdfit.updateapk;

/**
 * 取消下载回调接口
 */
public interface CancelInterface {
    /**
     * 取消或退出下载
     */
    public void cancelDownApk(boolean cancel);
}
