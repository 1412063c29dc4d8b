/*
 * Callback that UpdateUiReceived invokes with the boolean it reads from each broadcast.
 */
package cn.com.mitebex.cyanbirdfit.receiver;

public interface UpdateUIListenner {
	public void UpdateUI(Boolean flag);
}
