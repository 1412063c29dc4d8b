/*
 * A started service keeps a background thread that, while ApplicationInfo.PollingFlag is true,
 * waits 10 seconds and then, unless ApplicationInfo.status is "100", asks DataService for the
 * latest test date. The callback compares the server time with the time stored in preferences
 * under the current user ID. A missing or different stored time posts PollingEvent(true) on
 * EventBus and, when ApplicationInfo.pollingPush is "no", shows a status-bar notification. An
 * equal time or a nonzero status posts PollingEvent(false). Destroying the service clears the
 * shared flag so the loop ends.
 */
package cn.com.mitebex.cyanbirdfit;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.LastTestDateResponse;
import cn.com.mitebex.cyanbirdfit.tabme.DataOnHumanBodyActivity;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.Logger;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;

/**
 * 轮询服务
 *
 */
public class PolingService extends Service{

	/**
	 * Every notification uses this same ID, so a later one replaces the earlier one instead of
	 * stacking.
	 */
	private static final int NOTIFICATION_FLAG = 1;
	
	private PendingIntent pi;
	private NotificationManager manager;
	private Notification notification;
	  
	private MyThread myThread;
	private DataService dataService ;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}


	@Override
	public void onCreate() {
		// onCreate runs once per service instance, so repeated start requests on a running service
		// do not add threads.
		myThread = new MyThread();//创建服务就开启线程
	    myThread.start();
		super.onCreate();
	}

	/** 
	 * 销毁时把轮询标志修改为false，停止轮询线程
	 */
	@Override
	public void onDestroy() {
		// The thread checks this flag only at the top of each pass, so it stops after finishing
		// its current sleep and request, not at once.
		ApplicationInfo.PollingFlag = false;
		super.onDestroy();
	}


	private class MyThread extends Thread{//后台轮询体测数据的线程

		@Override
		public void run() {
			// The loop runs only while the flag is true, so the flag must already be true when the
			// service is created or the thread exits at once.
			while(ApplicationInfo.PollingFlag) {//设置通过标志可以选择停止循环
				
				//通过请求来完成时间的轮询，只要服务器返回的时间与存储的时间不一致就发送通知
				Logger.e("Polling...", "发送请求");
				try {
					// The sleep comes before the request, so the first request goes out about 10
					// seconds after start; an interrupt is only logged and the request still
					// follows.
					sleep(10000);//设置轮询后线程的休眠时间
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				//当status != 100时，发送请求
				if(!ApplicationInfo.status.equals("100")) {
						dataService = new DataService();
						dataService.SniffersData_GG(getApplicationContext(),null,0,callBack);
				}
			}
		}
	}

	private Callback.CommonCallback<LastTestDateResponse> callBack = new Callback.CacheCallback<LastTestDateResponse>() {

		@Override
		public void onSuccess(LastTestDateResponse result) {
			// Only status 0 reaches the comparison and the write-back of the stored time.
			if(result.getStatus() == 0){
				Logger.e("请求的数据为：：：", result.getMsg());
				
				ApplicationInfo.ServicePollingTime = result.getTime();
				
				// The key is the user ID, so each user keeps a separate last-seen time; an empty
				// value means this user has no stored time and counts as new data.
				String pollingtime = (String) ApplicationInfo.getInstance().getPreferences().getString(UserConfig.getInstance().getUserID());
				Logger.e("pollingtime::::::::::::::::::", "@@@@@@@"+pollingtime);
				//当未存储推送时间时，发送通知
				if(TextUtils.isEmpty(pollingtime)) {
					
					//没有任何推送处理时，发送通知
					if(ApplicationInfo.pollingPush.equals("no")) {
						notification("", "", "");
					}
					
					EventBus.getDefault().post(new PollingEvent(true));
				}else{//判断pollingTime 与 服务器的时间是否一样，不一样发送通知，
					//一样则不作处理
					
					//时间不同时
					if(!pollingtime.equals(ApplicationInfo.ServicePollingTime)) {
						
						//没有任何推送处理时，发送通知
						if(ApplicationInfo.pollingPush.equals("no")) {
							notification("", "", "");
						}
						
						EventBus.getDefault().post(new PollingEvent(true));
					}else if(pollingtime.equals(ApplicationInfo.ServicePollingTime)) {//时间相同时
						EventBus.getDefault().post(new PollingEvent(false));
					}
				}
				
				//每次轮询完成后修改存储里的时间
				ApplicationInfo.getInstance().getPreferences().putString(UserConfig.getInstance().getUserID(),ApplicationInfo.ServicePollingTime);
			}else{
				// A nonzero status leaves the stored time unchanged.
				EventBus.getDefault().post(new PollingEvent(false));
				Logger.e("状态不为零：：", result.getMsg());
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			
		}

		@Override
		public void onFinished() {
			
		}

		// Returning false means a cached result is not accepted in place of a fresh request.
		@Override
		public boolean onCache(LastTestDateResponse result) {
			return false;
		}
	};

	/**
	 * 状态栏通知 
	 * @param title
	 * @param content
	 * @param ticker
	 */
	@SuppressLint("NewApi")
	private void notification(String title,String content,String ticker){
		//创建一个NotificationManager的引用
		manager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  

		// Tapping the notification opens DataOnHumanBodyActivity.
		PendingIntent pi3 = PendingIntent.getActivity(this, 0, new Intent(
				this, DataOnHumanBodyActivity.class), 0); 
		Notification notify3 = new Notification.Builder(this) 
				.setSmallIcon(R.drawable.ic_launcher)// 设置状态栏中的小图片
				.setTicker("Kisfit提示：你有一条新的体测数据,点击查看")// 设置在status bar上显示的提示文字
				.setContentTitle("Kisfit提示") // 设置在下拉状态栏中显示的标题
				.setContentText("你有一条新的体测数据,点击查看") // TextView中显示的详细内容
				.setContentIntent(pi3) // 关联PendingIntent
				.setNumber(1) // 在通知右侧显示的数字
				.build(); // 需要注意build()是在API level16及之后增加的
		// The notification clears itself once tapped.
		notify3.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知后自动清除
		manager.notify(NOTIFICATION_FLAG, notify3);
	}
	
}
