/*
 * Callback contract that reports a tag, a connection flag and a tip code.
 */
package cn.com.mitebex.cyanbirdfit.utils.Lisener;

public interface IListener {
    public void notifyAllActivity(String tag, boolean connected, int tip);
}
