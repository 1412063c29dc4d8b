/*
 * Shows a coach's planned course slots on a calendar view and lets the user pick a start time
 * inside a tapped slot, handing it back to the caller. onCreate reads coach, club and date range
 * from the launching intent, builds the picker, then sends the plan request with this activity as
 * its callback. onSuccess turns the course list into calendar events split into two year-month
 * buckets, which onMonthChange hands back to the view. A shared id-to-course map lets onEventClick
 * find the course behind a tapped event. Picking an hour and minute ends the activity with result
 * code 300 and a start date-time extra.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.CoachPlanRequest;
import cn.com.mitebex.cyanbirdfit.response.CoachPlanCourseMode;
import cn.com.mitebex.cyanbirdfit.response.CoachPlanResponse;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.bigkoo.pickerview.OptionsPickerView;
import com.date.weekview.WeekView;
import com.date.weekview.WeekViewEvent;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachScheduleActivity extends SuperActivity implements WeekView.MonthChangeListener, WeekView.EventClickListener,WeekView.EventLongPressListener, CommonCallback<CoachPlanResponse> {
	private WeekView mWeekView;
	private DataService dataService;
	private TitleManager titleManager;
	/**
	 * Filled from intent extras in onCreate; starttime and endtime become the request's date
	 * range, and clubid may be null.
	 */
	private String coachid,clubid,starttime,endtime;
	private static final int TYPE_DAY_VIEW = 1;
	private static final int TYPE_THREE_DAY_VIEW = 2;
	/**
	 * Value 5 matches the five visible days that onSuccess sets when it switches to this type.
	 */
	private static final int TYPE_WEEK_VIEW = 5;
	/**
	 * Starts at the three-day type and becomes TYPE_WEEK_VIEW on the first successful load, so the
	 * view setup in onSuccess runs once.
	 */
	private int mWeekViewType = TYPE_THREE_DAY_VIEW;
	private OptionsPickerView popup;
	private int newMonth, newYear;

	/**
	 * Picker data: hour labels at one level, and in optionsItems one minute list per hour index;
	 * optionsItemsMinite is replaced with a fresh list for each hour.
	 */
	ArrayList<String> optionsItemsHour = new ArrayList<String>();
	ArrayList<String> optionsItemsMinite = new ArrayList<String>();
	ArrayList<ArrayList<String>> optionsItems = new ArrayList<ArrayList<String>>();
	/**
	 * Date part (yyyy-MM-dd) of the last tapped slot; the picker listener joins it with the chosen
	 * hour and minute.
	 */
	String startdate = "";
	/**
	 * Fallback returned by onMonthChange for any month outside both buckets.
	 */
	private ArrayList<WeekViewEvent> events=new ArrayList<>();
	/**
	 * Status code of the last response, -200 until one arrives.
	 */
	private int status=-200;
	private ArrayList<WeekViewEvent> eventListOne=new ArrayList<WeekViewEvent>();
	private ArrayList<WeekViewEvent> eventListTwo=new ArrayList<WeekViewEvent>();
	/**
	 * Collects the courses of every response; setEvent walks the whole list each time it runs.
	 */
	private ArrayList<CoachPlanCourseMode> eventList=new ArrayList<CoachPlanCourseMode>();
	private List<CoachPlanCourseMode> listOne=new ArrayList<CoachPlanCourseMode>();
	private List<CoachPlanCourseMode> listTwo=new ArrayList<CoachPlanCourseMode>();
	/**
	 * Event id counters: n steps by 3 from 1000 and m by 2 from 100000, so the two buckets draw
	 * ids from different ranges.
	 */
	private int n=1000; 
	private int m=100000;
	/**
	 * Year-month keys ("yyyy-MM") of the two buckets, matched by onMonthChange.
	 */
	private String compareOne="",compareTwo="";
	private String month,day,hour,minite,emonth,eday,ehour,eminite;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.coachcourse_layout);
		dataService = new DataService();
		coachid = getIntent().getStringExtra("coachid");
		clubid = getIntent().getStringExtra("clubid");
		starttime = getIntent().getStringExtra("starttime");
		endtime = getIntent().getStringExtra("endtime");
		// Must run before any event click, because onEventClick fills and shows the popup created
		// here.
		selectOppTime();
		getData();
	}

	public void getData() {
		ProgressDialogManager.showWaiteDialog(this, "正在加载...");
		CoachPlanRequest acr = new CoachPlanRequest();
		// Without a club id from the intent, the first club of the logged-in user is used, so that
		// user's club list must not be empty.
		acr.setClubid(clubid != null ? clubid : ((clubMode) UserConfig.getInstance().getUserinfo().getClublist().get(0)).getClubid());
		acr.setIstoday("0");
		acr.setCoachid(coachid);
		acr.setStartdate(starttime);
		acr.setEnddate(endtime);
		// The activity is its own callback: onSuccess or onError, then onFinished.
		dataService.CoachPlan_CC(this, null, 0, this, acr);
	}

	@Override
	public void onClick(View v) {
		// Left title text closes the screen; right title text scrolls the calendar back to today.
		switch (v.getId()) {
		case R.id.title_left_text:
			this.finish();
			break;
		case R.id.title_right_text:
			mWeekView.goToToday();
			break;
		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		titleManager = new TitleManager(this, "", this);
		titleManager.setTitleText("教练时间规划");
		titleManager.showTextView(1, "查看今天");
	}

	@Override
	public void initView() {
		initWeekView();
	}

	public void initWeekView() {
		mWeekView = (WeekView) findViewById(R.id.weekView);
		// Listeners are registered after the view is found; onMonthChange supplies the events for
		// each month the view asks for.
		mWeekView.goToToday();
		mWeekView.setOnEventClickListener(this);
		mWeekView.setEventLongPressListener(this);
		mWeekView.setMonthChangeListener(this);
	}
	
	@Override
	public void onEventLongPress(WeekViewEvent event, RectF eventRect) {

	}

	/**
	 * Maps the n or m id given to each calendar event in setEvent to the course it came from.
	 */
	Map<Integer,CoachPlanCourseMode> commomMap=new HashMap<Integer,CoachPlanCourseMode>(); 
	@Override
	public void onEventClick(WeekViewEvent event, RectF eventRect) {
		// Each event shown was built in setEvent, which stored its id in commomMap first.
		int id=(int) event.getId();
		CoachPlanCourseMode comObj=commomMap.get(id);
		Intent intent = CreateIntent(CoachCourseDetailsActivity.class);
		// Stored for the picker listener, which prefixes it to the chosen time.
		startdate = getDay(comObj.getStarttime());
		intent.putExtra("startdate", comObj.getStarttime());
		intent.putExtra("enddate", comObj.getEndtime());
		String startH = getDateTwo(comObj.getStarttime());
		// getDateTwo yields "HH:mm", so "09:30" splits into hour 9 and minute 30.
		int sHour = Integer.parseInt(startH.split(":")[0].trim());
		int sMinite = Integer.parseInt(startH.split(":")[1].trim());
		String endH = getDateTwo(comObj.getEndtime());
		int eHour = Integer.parseInt(endH.split(":")[0].trim());
		int eMinite = Integer.parseInt(endH.split(":")[1].trim());
		// Lists hours from the start hour up to, but not including, the end hour. A slot from
		// 09:00 to 11:30 offers hours 9 and 10. A slot within one hour offers its start hour.
		optionsItemsHour.clear();
		optionsItems.clear();
		for (int i = sHour; i < eHour || i == sHour; i++) {
			optionsItemsHour.add(i + " ");
		}
		// Builds one minute list per hour offset from 0 to eHour - sHour, in 5-minute steps: the
		// first starts at the start minute, the last at the end minute, and the rest cover 0 to
		// 55. For 09:10 to 11:30 this gives 10–55, 0–55 and 30–55. When both times share an hour,
		// only the first list is built.
		for (int i = 0; i <= eHour - sHour; i++) {
			optionsItemsMinite = new ArrayList<String>();
			if (i == 0) {
				for (int j = sMinite; j < 60; j = j + 5) {
					optionsItemsMinite.add(j + " ");
				}
			} else if (i == eHour - sHour) {
				for (int j = eMinite; j < 60; j = j + 5) {
					optionsItemsMinite.add(j + " ");
				}
			} else {
				for (int j = 0; j < 60; j = j + 5) {
					optionsItemsMinite.add(j + " ");
				}
			}
			optionsItems.add(optionsItemsMinite);
		}
		// 小时与分钟两级联动
		popup.setPicker(optionsItemsHour, optionsItems, true);
		popup.show();
	}
	
	@Override
	public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
		// Builds the same "yyyy-MM" key that setEvent stores, padding months below 10, so month 3
		// ends in "-03".
		String date="";
		if(newMonth<10){
			date=newYear+"-"+"0"+newMonth;
		}else{
			date=newYear+"-"+newMonth;	
		}
		try {
			 if(date.equals(compareOne)){
		    return eventListOne;
		    }
		    if(date.equals(compareTwo)){
		    return eventListTwo;
		    }
		 } catch (Exception e) {
		 }
		// The view gets this list for any month that matches neither bucket.
		return events;
	}
	
	@Override
	public void onCancelled(CancelledException cex) {
		
	}

	@Override
	public void onError(Throwable throwable, boolean isOnCallback) {
		// Only a toast is shown; the calendar keeps whatever events it already had.
		showToast("加载失败");
	}

	@Override
	public void onFinished() {
		// Closes the wait dialog that getData opened.
		ProgressDialogManager.cancelWaiteDialog();
	}

	@Override
	public void onSuccess(CoachPlanResponse res) {
		status=res.getStatus();
		// Status 0 means success; any other status shows the server's message and leaves the
		// events untouched.
		if(status==0){
			setEvent(res);
			if (mWeekViewType != TYPE_WEEK_VIEW) {
				mWeekViewType = TYPE_WEEK_VIEW;
				mWeekView.setNumberOfVisibleDays(5);
				// Column gap is 2 dp and both text sizes are 10 sp, converted to pixels for the
				// current screen.
				mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
				mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
				mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
			}
			mWeekView.notifyDatasetChanged();
		}else{
			showToast(res.getMsg());
		}
	}
		
	/**
	 * 设置events集合里面的值
	 */
	public void setEvent(CoachPlanResponse res) {
		List<CoachPlanCourseMode> myList = res.getCourselist();
		if (myList != null && myList.size() > 0) {
			// Courses from earlier responses stay in eventList, so the loop below adds them to the
			// buckets again on each call.
			eventList.addAll(myList);
			String starttime=eventList.get(0).getStarttime();
			// The first course's year-month defines bucket one; getDateYM reads only the leading
			// "yyyy-MM" of the time string.
			String ym=getDateYM(starttime);
			for (int i = 0; i < eventList.size(); i++) {
				String str=eventList.get(i).getStarttime();
				String myym=getDateYM(str);
				// Slots whose start and end strings differ get the fixed label; slots with equal
				// strings get an empty name.
				if(!eventList.get(i).getStarttime().equals(eventList.get(i).getEndtime())){
					eventList.get(i).setCoursename("可约时间");;
				}else{
					eventList.get(i).setCoursename("");
				}
				// Courses in the first course's month go to listOne; every other month goes to
				// listTwo, and compareTwo ends as the last such month seen.
				if(ym.equals(myym)){
				listOne.add(eventList.get(i));
				compareOne=myym;
				System.out.println("compareOne:"+compareOne);
				}else{
				listTwo.add(eventList.get(i));
				compareTwo=myym;
				System.out.println("compareTwo:"+compareTwo);
				}			
			}
		       for(int i=0;i<listOne.size();i++){
			   // Ids run 1003, 1006, 1009 and so on, continuing across calls because n is a field.
			   n=n+3;
			   String mystarttime=listOne.get(i).getStarttime();
			   String myDateOne=getDateOne(mystarttime);
			   String year=myDateOne.split("-")[0];
			   String months=myDateOne.split("-")[1];
			   String days=myDateOne.split("-")[2];
			   String myDateTwo=getDateTwo(mystarttime);
			   myDateTwo.split(":");
			   String hours=myDateTwo.split(":")[0];
			   String minites=myDateTwo.split(":")[1];
			   
			   // Values under 10 that contain a zero lose their first character, so month "07"
			   // becomes "7" and day "05" becomes "5".
			   if(Integer.parseInt(months)<10){
					if(months.contains("0")){
						month=months.substring(1,months.length());
					}else{
						month=months;
					}
				}else{
					month=months;
				}
			   
			   if(Integer.parseInt(days)<10){
					if(days.contains("0")){
						day=days.substring(1,months.length());
					}else{
						day=days;
					}
				}else{
					day=days;
				}
			   
			    if(Integer.parseInt(hours)<10){
					if(days.contains("0")){
						hour=hours.substring(1,hours.length());
					}else{
						hour=hours;
					}
			   }else{
					hour=hours;
			   }
			    
			    if(Integer.parseInt(minites)<10){
					if(minites.contains("0")){
						minite=minites.substring(1,hours.length());
					}else{
						minite=minites;
					}
				}else{
					minite=minites;
				}
			    
		        //结束时间 
			   String myendtime=listOne.get(i).getEndtime();
			   String myendDateOne=getDateOne(myendtime);
			   String s=myendDateOne.split("-")[0];
			   String emonths=myendDateOne.split("-")[1];
			   String edays=myendDateOne.split("-")[2];
			   String emyDateTwo=getDateTwo(myendtime);
			   emyDateTwo.split(":");
			   String ehours=emyDateTwo.split(":")[0];
			   String eminites=emyDateTwo.split(":")[1];
			   
			   if(Integer.parseInt(emonths)<10){
					if(emonths.contains("0")){
						emonth=emonths.substring(1,emonths.length());
					}else{
						emonth=emonths;
					}
				}else{
					emonth=emonths;
				}
			   
			   if(Integer.parseInt(edays)<10){
					if(edays.contains("0")){
						eday=edays.substring(1,emonths.length());
					}else{
						eday=edays;
					}
				}else{
					eday=edays;
				}
			   
			   if(Integer.parseInt(ehours)<10){
					if(edays.contains("0")){
						ehour=ehours.substring(1,ehours.length());
					}else{
						ehour=ehours;
					}
			   }else{
					ehour=ehours;
			   }
			    
			    if(Integer.parseInt(eminites)<10){
					if(eminites.contains("0")){
						eminite=eminites.substring(1,ehours.length());
					}else{
						eminite=eminites;
					}
				}else{
					eminite=eminites;
				}
			    
			    // getInstance starts from the current moment, so seconds and milliseconds keep
			    // their current values.
			    Calendar startTime=Calendar.getInstance();
				startTime.set(Calendar.YEAR,Integer.parseInt(year));
				startTime.set(Calendar.MONTH,Integer.parseInt(month)-1);
				startTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
				// The hour is set eight below the parsed one: 09:30 becomes 01:30, and 05:00 gives
				// -3, which the lenient Calendar rolls to 21:00 of the previous day.
				startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour)-8);
				startTime.set(Calendar.MINUTE, Integer.parseInt(minite));
				// The end is cloned from the start and takes the start's year, month and day, so
				// only its hour and minute come from the end time.
				Calendar endTime = (Calendar) startTime.clone();
				endTime.set(Calendar.YEAR,Integer.parseInt(year));
				endTime.set(Calendar.MONTH,Integer.parseInt(month)-1);
				endTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
				endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ehour)-8);
				endTime.set(Calendar.MINUTE, Integer.parseInt(eminite));
				
				WeekViewEvent event= new WeekViewEvent(n,listOne.get(i).getCoursename(), startTime, endTime);
		        // Registered under the same id as the event so onEventClick can look the course
		        // up.
		        commomMap.put(n,listOne.get(i));
				event.setColor(getResources().getColor(R.color.schedule_line_bg));
				eventListOne.add(event);
		      }
		       
		       for(int i=0;i<listTwo.size();i++){
		    	   // Ids run 100002, 100004 and so on; otherwise this loop builds events exactly
		    	   // as the listOne loop does.
		    	   m=m+2;
				   String mystarttime=listTwo.get(i).getStarttime();
				   String myDateOne=getDateOne(mystarttime);
				   String year=myDateOne.split("-")[0];
				   String months=myDateOne.split("-")[1];
				   String days=myDateOne.split("-")[2];
				   String myDateTwo=getDateTwo(mystarttime);
				   String hours=myDateTwo.split(":")[0];
				   String minites=myDateTwo.split(":")[1];
				   
				   if(Integer.parseInt(months)<10){
						if(months.contains("0")){
							month=months.substring(1,months.length());
						}else{
							month=months;
						}
					}else{
						month=months;
					}
				   
				   if(Integer.parseInt(days)<10){
						if(days.contains("0")){
							day=days.substring(1,months.length());
						}else{
							day=days;
						}
					}else{
						day=days;
					}
				   
				    if(Integer.parseInt(hours)<10){
						if(days.contains("0")){
							hour=hours.substring(1,hours.length());
						}else{
							hour=hours;
						}
				   }else{
						hour=hours;
				   }
				    
				    if(Integer.parseInt(minites)<10){
						if(minites.contains("0")){
							minite=minites.substring(1,hours.length());
						}else{
							minite=minites;
						}
					}else{
						minite=minites;
					}
				    
				    String myendtime=listTwo.get(i).getEndtime();
					   String myendDateOne=getDateOne(myendtime);
					   String s=myendDateOne.split("-")[0];
					   String emonths=myendDateOne.split("-")[1];
					   String edays=myendDateOne.split("-")[2];
					   String emyDateTwo=getDateTwo(myendtime);
					   emyDateTwo.split(":");
					   String ehours=emyDateTwo.split(":")[0];
					   String eminites=emyDateTwo.split(":")[1];
					   
					   if(Integer.parseInt(emonths)<10){
							if(emonths.contains("0")){
								emonth=emonths.substring(1,emonths.length());
							}else{
								emonth=emonths;
							}
						}else{
							emonth=emonths;
						}
					   
					   if(Integer.parseInt(edays)<10){
							if(edays.contains("0")){
								eday=edays.substring(1,emonths.length());
							}else{
								eday=edays;
							}
						}else{
							eday=edays;
						}
					   
					   if(Integer.parseInt(ehours)<10){
							if(edays.contains("0")){
								ehour=ehours.substring(1,ehours.length());
							}else{
								ehour=ehours;
							}
					   }else{
							ehour=ehours;
					   }
					    
					    if(Integer.parseInt(eminites)<10){
							if(eminites.contains("0")){
								eminite=eminites.substring(1,ehours.length());
							}else{
								eminite=eminites;
							}
						}else{
							eminite=eminites;
						}
					    
					    Calendar startTime=Calendar.getInstance();
						startTime.set(Calendar.YEAR,Integer.parseInt(year));
						startTime.set(Calendar.MONTH,Integer.parseInt(month)-1);
						startTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
						startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour)-8);
						startTime.set(Calendar.MINUTE, Integer.parseInt(minite));
						Calendar endTime = (Calendar) startTime.clone();
						endTime.set(Calendar.YEAR,Integer.parseInt(year));
						endTime.set(Calendar.MONTH,Integer.parseInt(month)-1);
						endTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
						endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ehour)-8);
						endTime.set(Calendar.MINUTE, Integer.parseInt(eminite));
						WeekViewEvent event= new WeekViewEvent(m,listTwo.get(i).getCoursename(), startTime, endTime);
						commomMap.put(m,listTwo.get(i));
						event.setColor(getResources().getColor(R.color.schedule_line_bg));
						eventListTwo.add(event);
			      }	
		}
	}

	public String getDateOne(String starttime) {
		String s = "";
		try {
			// Reformats the leading "yyyy-MM-dd" of the input, returning an empty string when it
			// cannot be parsed.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(starttime);
			s =sdf.format(date);
		} catch (Exception e) {
		}
		return s;
	}
	
	public String getDateYM(String starttime){
		String s="";
		try {
			// Returns the leading "yyyy-MM" of the input, or an empty string when it cannot be
			// parsed.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			Date date = sdf.parse(starttime);
			s =sdf.format(date);		
		} catch (Exception e) {
		}
		return s;
	}

	public Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		// Parses from the start of the string with a ParsePosition, so trailing text is ignored
		// and a mismatch returns null.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}
	
	public String getDateTwo(String dateStr){
		Date dateDate = strToDate(dateStr);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// The input must match "yyyy-MM-dd HH:mm" so that strToDate returns a date to format.
		String dateString = formatter.format(dateDate);
		return dateString;
	}
	
	public String getDay(String dateStr){
		Date dateDate = strToDate(dateStr);
		// Keeps only the date part of a "yyyy-MM-dd HH:mm" string.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(dateDate);
		return dateString;
	}
	
	@SuppressWarnings("deprecation")
	public int[] getMonthDays(String date) {
		Calendar calendar = Calendar.getInstance();
		// Expects a "yyyy-MM" prefix; the result lists 1 through the month's length, so February
		// of a leap year gives 29 entries.
		calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
		calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int[] days = new int[maxDay];
		for (int i = 1; i <= maxDay; i++) {
			days[i - 1] = i;
		}
		return days;
	}

	public void selectOppTime() {
		popup = new OptionsPickerView<String>(this);
		popup.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				Intent intent = CreateIntent(CoachCourseDetailsActivity.class);
				// options1 indexes the hour list and option2 the minute list stored for that hour.
				String hour = optionsItemsHour.get(options1).trim();
				if (Integer.parseInt(hour.trim()) < 10) {
					// Pads single digits, so hour "9" and minute "5" give "09:05".
					hour = "0" + hour;
				}
				String minite = optionsItems.get(options1).get(option2).trim();
				if(Integer.parseInt(minite.trim()) < 10) {
					minite = "0" + minite;
				}
				intent.putExtra("startdate", startdate + " " + hour + ":" + minite);
				// The intent only carries data back to the calling activity under result code 300;
				// no activity is started with it.
				setResult(300, intent);
				finish();
			}
		});
	}

	/**
	 * 设置屏幕透明度 0.0-1.0 1 全不透明 0全透明
	 */

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Alpha runs from 0.0, fully transparent, to 1.0, fully opaque, and takes effect once the
		// attributes are set back on the window.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Restores full window opacity when a popup window closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports each resume to the statistics helper singleton under this class's name.
		YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports each pause the same way, pairing with the call in onResume.
		YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
	}
}
