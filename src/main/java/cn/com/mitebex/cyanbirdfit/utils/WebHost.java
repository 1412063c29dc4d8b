/*
 * Bridge for WebView JavaScript: each @JavascriptInterface method parses its JSON argument into an
 * H5ShareEntity with Gson and keeps it in entity. It then forwards to the registered JsCallBack:
 * callPhone passes only the phone, and startFunction passes the whole entity. Calls are dropped
 * while no callback is set.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.com.mitebex.cyanbirdfit.entity.H5ShareEntity;

import com.google.gson.Gson;

public class WebHost {

	public Context context;
	H5ShareEntity entity;
JsCallBack callBack;


	
	public JsCallBack getCallBack() {
	return callBack;
}

public void setCallBack(JsCallBack callBack) {
	this.callBack = callBack;
}

	public WebHost(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void callPhone(String share) {
		
		
		entity = new Gson().fromJson(share,H5ShareEntity.class);
		
		if(callBack!=null){
		callBack.callPhone(entity.getPhone());
		}

		
	}

	@JavascriptInterface
	public void startFunction(String share) {

		entity = new Gson().fromJson(share,H5ShareEntity.class);
		
		if(callBack!=null){
			callBack.updateUI(entity);
			}


		
	}

	
	
	public  interface JsCallBack{
		public void callPhone(String phone);
		public void updateUI(H5ShareEntity entity);
		
	}
}
