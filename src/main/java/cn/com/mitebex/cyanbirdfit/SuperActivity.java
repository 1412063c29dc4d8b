/*
 * Base activity whose setContentView runs initTitle and then initView right after the layout is
 * set, so subclass title objects exist when setContentView returns. The layout-ID version also
 * runs xUtils ViewUtils.inject for annotated fields first; the View version does not inject.
 */
package cn.com.mitebex.cyanbirdfit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

/**
 * 包含xUtils注解的父类， title处理
 * 
 */
public abstract class SuperActivity extends FragmentActivity implements View.OnClickListener{
	public abstract void initTitle();
	public abstract void initView();

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewUtils.inject(this, this);
		initTitle();
		initView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initTitle();
		initView();
	}
	
	/**
	 * The new intent carries every extra from the intent that started this activity.
	 */
	public Intent CreateIntent(Class<? extends Activity> cls){
		Intent intent = new Intent(this, cls);
		intent.putExtras(getIntent());
		return intent;
	}

	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
