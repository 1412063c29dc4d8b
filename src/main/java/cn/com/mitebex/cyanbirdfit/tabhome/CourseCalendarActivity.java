/*
 * Shows a month calendar as pages in a ViewPager, lets the user page through it with left and
 * right buttons, and returns a picked date to the calling screen. initView stores the screen size,
 * and onWindowFocusChanged stores the size of the calendar layout. onTouchEvent uses both to close
 * the screen when a touch lands outside the centered layout. Date callbacks from the calendar
 * views update the month header. A pick that brings the counter to six sends the date back as
 * result code 200.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.calendar.CalendarView;
import cn.com.calendar.CalendarViewBuilder;
import cn.com.calendar.CalendarViewPagerLisenter;
import cn.com.calendar.CustomDate;
import cn.com.calendar.CustomViewPagerAdapter;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

public class CourseCalendarActivity extends SuperActivity implements
		CalendarView.CallBack {
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	private ViewPager viewPager;

	private TextView tv_date_calendar;
	private View parent_layout;
	private TitleManager titleManger;

	/**
	 * Five calendar views are built once in initView, and the pager adapter pages over them.
	 */
	private CalendarView[] views;
	/**
	 * Counts clickDate calls. Only every sixth call returns a result.
	 */
	private int i=0;
	String myDate="";
	private int screenWidth, myheight, screenHeight, mywidht;

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.calendar_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			// Moves the pager one page back. ll_right moves it one page forward.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.ll_right:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
		case R.id.title_left_text:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		titleManger = new TitleManager(this, "", this);
		titleManger.setTitleText(getIntent().getStringExtra("title") + "");
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float myX=event.getRawX();
		float myY=event.getRawY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.e("myX", myX+"");
			Logger.e("myY", myY+"");
			// Close when the touch falls outside the centered calendar layout
			if(!(myX>((screenWidth-mywidht)/2)&&myX<(mywidht+(screenWidth-mywidht)/2)&&myY>((screenHeight-myheight)/2)&&myY<(myheight+(screenHeight-myheight)/2))){
				finish();
				overridePendingTransition(0, 0);
			}
		}
		
		return super.onTouchEvent(event);
	}
	@Override
	public void initView() {
		Rect rect= new Rect();  
		Window window = getWindow();  
		window.getDecorView().getWindowVisibleDisplayFrame(rect);  
		// The top of the visible frame is taken as the status bar height. It is subtracted so that
		// screenHeight covers only the area below it.
		int statusBarHeight = rect.top; 
		screenWidth =CalazovaPreferenceManager.getScreenWidth(this);
		screenHeight = CalazovaPreferenceManager.getScreenHeight(this)-statusBarHeight;
		findViewById(R.id.ll_left).setOnClickListener(this);
		findViewById(R.id.ll_right).setOnClickListener(this);
		parent_layout=findViewById(R.id.parent_layout);
		tv_date_calendar = (TextView) findViewById(R.id.tv_date);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		views = builder.createMassCalendarViews(this, 5, this);
		setViewPager();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The layout has real sizes only after it has been laid out, so they are read here rather
		// than in initView.
		mywidht = parent_layout.getWidth();
		myheight = parent_layout.getHeight();
	}
	
	 private void setViewPager() {
		    CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		    viewPager.setAdapter(viewPagerAdapter);
		    viewPager.setCurrentItem(498);
		    // The listener gets the adapter so it can react to page changes against the same
		    // views.
		    viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
		  }
	 
	@Override
	public void onMesureCellHeight(int cellSpace) {

	}


	@Override
	public void clickDate(CustomDate date) {
		myDate=date.getYear() + "年" + date.getMonth() + "月";
		int dateM=date.getMonth();
		int dateD=date.getDay();
		String dataSM="";
		String dataSD="";
		if(dateM<10){
			dataSM="0"+dateM;
		}else{
			dataSM=dateM+"";
		}
		if(dateD<10){
			dataSD="0"+dateD;
		}else{
			dataSD=dateD+"";
		}
		// Only when the counter reaches 6 is it reset and the date returned. Smaller counts change
		// nothing but myDate.
		i++;
		if(i==6){
			i=0;
			// Pads month and day to two digits. For example, month 3 and day 7 give "-03-07" after
			// the year.
			myDate=
					 date.getYear() + "-" + dataSM + "-" +dataSD;
			System.out.println("myDate:"+myDate);
			Intent intent = new Intent(this, OppintmentCourseActivity.class);
			intent.putExtra("date", myDate);
			setResult(200, intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void changeDate(CustomDate date) {
		myDate=date.getYear() + "年" + date.getMonth() + "月";
		// The header shows the year and month in the format built above. The padded values below
		// are not used.
		tv_date_calendar.setText(myDate);
		int dateM=date.getMonth();
		int dateD=date.getDay();
		String dataSM="";
		String dataSD="";
		if(dateM<10){
			dataSM="0"+dateM;
		}else{
			dataSM=dateM+"";
		}
		if(dateD<10){
			dataSD="0"+dateD;
		}else{
			dataSD=dateD+"";
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reports the resume to YouMengSTA under this class's full name. onPause reports the
		// matching pause.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
	}
}
