/*
 * Shows one fixed web page under the title 隐私政策 in a WebView set up in onCreate with JavaScript,
 * cache-first loading and zoom. The back key, the title's left text and onStop each finish the
 * activity, and onResume and onPause report to YouMengSTA.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

public class AboutActivity extends SuperActivity implements View.OnClickListener
{
	private TitleManager titleManaget;
	WebView wvLoadPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		wvLoadPage = (WebView) findViewById(R.id.wb);
		// Returning false lets this WebView load every followed link itself instead of passing it
		// to another app.
		wvLoadPage.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

		WebSettings webSettings = wvLoadPage.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 缓存相关
		webSettings.setAppCacheEnabled(true);
		// A cached copy is used even when stale; the network is used only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 设置缩放支持
		webSettings.setSupportZoom(true);
		// Together with overview mode below, the page is laid out at its own width and then zoomed
		// out to fit the screen.
		webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(true);
		webSettings.setDefaultFontSize(12);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		// Loaded once per creation; resuming does not reload it.
		wvLoadPage.loadUrl("http://www.fitness-app.example/yinsi.html");
	}
	
	@Override
	protected void onStop()
	{
		// Going to the background closes this screen.
		finish();
		super.onStop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			// Back closes the screen and consumes the key instead of stepping back through web
			// history.
			finish();
			result = true;
		} else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_left_text:
			finish();
			break;
		}
	}
	
	@Override
	public void initTitle() {
		titleManaget = new TitleManager(this, "隐私政策",  this);
	}

	@Override
	public void initView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
	}



}
