/*
 * Process-wide singleton that passes each message to every registered IListener in registration
 * order.
 */
package cn.com.mitebex.cyanbirdfit.utils.Lisener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把消息(标签、是否连接、数值)转发给所有登记的 IListener
 */
public class ListenerManager {
    private static ListenerManager instance;
    /**
     * Copy-on-write, so listeners may register or unregister during a broadcast; the loop sees the
     * list as it was when it began.
     */
    private final List<IListener> listeners = new CopyOnWriteArrayList<IListener>();

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public void registerListener(IListener listener) {
        // Registering the same listener twice keeps one entry.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void unRegisterListener(IListener listener) {
        listeners.remove(listener);
    }

    /** 在调用者的线程上通知，各监听者自己按 tag 过滤 */
    public void sendBroadCastMsg(String tag, boolean connected, int tip) {
        for (IListener listener : listeners) {
            listener.notifyAllActivity(tag, connected, tip);
        }
    }
}
