/*
 * Broadcast receiver that reads the boolean extra "key", false when absent, and passes it to the
 * listener set through SetOnUpdateUIListenner.
 */
package cn.com.mitebex.cyanbirdfit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateUiReceived extends BroadcastReceiver {
	/**
	 * Must be set through SetOnUpdateUIListenner before a broadcast arrives, since onReceive calls
	 * it without a null check.
	 */
	UpdateUIListenner updateUIListenner;
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean key = intent.getBooleanExtra("key", false);
		updateUIListenner.UpdateUI(key);
		
	}
	
	/**
	 * 设置更新UI的回调
	 * @param updateUIListenner
	 */
	public void SetOnUpdateUIListenner(UpdateUIListenner updateUIListenner){
		this.updateUIListenner = updateUIListenner;
	}
}
