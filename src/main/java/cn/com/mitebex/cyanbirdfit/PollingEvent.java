/*
 * Tells subscribers whether polling found a new test time (true) or not.
 */
package cn.com.mitebex.cyanbirdfit;

/**
 * 轮询事件
 *
 */
public class PollingEvent {
	private boolean mMsg;

	public PollingEvent(boolean msg) {
		mMsg = msg;
	}

	public boolean ismMsg() {
		return mMsg;
	}

}
