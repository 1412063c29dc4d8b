/*
 * Shows a web page in a WebView, taking its address from the "url" intent extra, under a title bar
 * with back, close and share controls. The page calls back through a WebHost object exposed to
 * JavaScript as "android", and its callbacks updateUI and callPhone post their view work to the UI
 * thread. Links on the same host as the starting url stay in this WebView, and links to any other
 * host go to an external app. Going back in the page history clears the stored share data and
 * hides the share icon, so the icon returns only when a page reports share data again.
 */
package cn.com.mitebex.cyanbirdfit;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.entity.H5ShareEntity;
import cn.com.mitebex.cyanbirdfit.share.SharePopupWindow;
import cn.com.mitebex.cyanbirdfit.utils.BaseUtil;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.WebHost;

public class WebViewActivity extends SuperActivity implements WebHost.JsCallBack {
	WebView webView;
	String url;
	private ProgressBar progressbar;
	TextView title_left_text_close;
	TitleManager tm;
	H5ShareEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_webview);
		// finish only asks the activity to close and does not return from onCreate, so initTitle
		// and initView still run after the toast.
		url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, "url地址错误，请重试", Toast.LENGTH_LONG).show();
			finish();
		}
		initTitle();
		initView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_text) {
			goBack();
		} else if (v.getId() == R.id.right_image) {// 分享
			if (entity != null) {
				SharePopupWindow win = new SharePopupWindow("");
				win.initViews(this);
				win.setUrl(entity.getShareurl());
				win.setImgUrl(entity.getPictureurl());
				win.setTitle(entity.getTitle());
				win.setContent(entity.getContent());
				win.showAsDropDown(findViewById(R.id.parent_layouts));
				BaseUtil.addScreenBg(win, this);
			}

		} else if (v.getId() == R.id.title_left_text_close) {
			finish();
		}
	}

	@Override
	public void initTitle() {
		// tm must exist before initView and before any bridge callback, because updateUI, goBack
		// and onKeyDown all use it; right_image is the share control that onClick handles.
		tm = new TitleManager(this, "", this);
		tm.right_image.setOnClickListener(this);
	}

	@Override
	public void initView() {
		title_left_text_close = (TextView) findViewById(R.id.title_left_text_close);
		title_left_text_close.setOnClickListener(this);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebViewChromeClient());
		webView.setWebViewClient(new CustomerWebViewClient());
		WebHost webHost = new WebHost(this);
		webHost.setCallBack(this);
		// Both the callback and the JavaScript interface are set before loadUrl, so scripts on the
		// first page can already reach updateUI and callPhone.
		webView.addJavascriptInterface(webHost, "android");
		// 支持js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		// The app cache is off and the cache mode is LOAD_NO_CACHE, so every load fetches from the
		// network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings websettings = webView.getSettings();
		websettings.setUseWideViewPort(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setAllowFileAccess(true);
		websettings.setDomStorageEnabled(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setAppCacheEnabled(false);

		webView.loadUrl(url);

	}

	@Override
	public void updateUI(H5ShareEntity entity) {
		// The entity is stored at once, but the icon change is posted with runOnUiThread because
		// JavaScript bridge calls arrive on a WebView background thread; slot 1 is the same slot
		// that goBack and onKeyDown hide.
		this.entity = entity;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tm.showImageView(1, R.drawable.webview_share);
			}
		});

	}

	public class CustomerWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link whose host matches the starting url's host, ignoring case, loads here. A link
			// with no host, such as tel:, or with another host is sent as ACTION_VIEW, and a
			// missing handler is silently ignored. Returning true tells the WebView that this
			// method handled the navigation itself.
			String host = Uri.parse(url).getHost();
			if (host != null && host.equalsIgnoreCase(Uri.parse(WebViewActivity.this.url).getHost())) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
			}
			return true;
		}
	}

	public class WebViewChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; any lower value shows it again and sets the value, so a new
			// navigation after a finished one brings the bar back.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Back first walks the page history and drops the share data just as goBack does; with no
	 * history it finishes and still passes the key to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				entity = null;
				tm.hideImageView(1);
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used by the title-bar back button and matches the back-key branch in onKeyDown.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			entity = null;
			tm.hideImageView(1);
		} else {
			finish();
		}
	}

	/**
	 * The dialog is built on the UI thread because the bridge calls from a background thread.
	 * setCancelable(false) forces a choice between the two buttons. ACTION_CALL places the call
	 * directly rather than opening the dialer, which Android allows only with the CALL_PHONE
	 * permission.
	 */
	@Override
	public void callPhone(final String phone) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 弹出对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this).setMessage("是否呼叫" + phone).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
						startActivity(phoneIntent);
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false);
				AlertDialog ad = builder.create();
				ad.show();

			}
		});
	}
}
