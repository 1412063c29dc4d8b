/*
 * A full-width popup that shows a month calendar you can swipe. Five calendar views from
 * CalendarViewBuilder sit in a ViewPager, and the left and right buttons move it one page each.
 * The popup is also the calendar's callback. changeDate writes a "年/月" header into the date
 * TextView, while clickDate builds a zero-padded "-" date and passes it to DateChooseInterface
 * only on every sixth call. Both callbacks write the shared myDate field. The constructor stores
 * the context before init runs, because initView casts that field to Activity.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.calendar.CalendarView;
import cn.com.calendar.CalendarViewBuilder;
import cn.com.calendar.CalendarViewPagerLisenter;
import cn.com.calendar.CustomDate;
import cn.com.calendar.CustomViewPagerAdapter;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;

public class CanlenderPopwindow extends PopupWindow implements View.OnClickListener, CalendarView.CallBack {
    private static final String TAG = CanlenderPopwindow.class.getSimpleName();
    private View mView;
    private Context mContext;
    private LinearLayout ll_canlender;
    private int mywidht, myheight;
    private View parent_layout;
    private TextView tvDate;
    private ImageView iv_calender;
    private TextView tv_date_calendar;
    private int screenWidth;
    private int screenHeight;
    private String mDate;
    private CalendarViewBuilder builder = new CalendarViewBuilder();
    private CalendarView views[];
    private ViewPager viewPager;
    private DateChooseInterface dateChooseInterface;
    private String userId;
    private Context context;

    /**
     * The context must be an Activity. this.context is assigned before init because initView reads
     * the field, not the parameter.
     */
    public CanlenderPopwindow(Context context, DateChooseInterface dateChooseInterface) {
        super(context);
        this.context = context;
        this.dateChooseInterface = dateChooseInterface;
        init(context);
        setPopupWindow();
    }

    private void init(Context context) {

        mView = LayoutInflater.from(context).inflate(R.layout.popwindow_calendar_view, null);
        tvDate = (TextView) mView.findViewById(R.id.tv_date);
        iv_calender = (ImageView)mView.findViewById(R.id.iv_calender);
        ll_canlender = (LinearLayout)mView.findViewById(R.id.ll_canlender);
        // 初始化界面
        initView();

    }

    private void setPopupWindow() {

        // Width fills the screen and height wraps the inflated layout. The zero-alpha
        // ColorDrawable gives the popup a background, which older Android versions need before
        // outside touches and the back key will dismiss it.
        this.setContentView(mView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(0x0000000));

        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A release whose y, relative to mView, lies above the top of parent_layout counts
                // as a tap outside the panel and closes the popup. Returning true on ACTION_DOWN
                // is what lets the later ACTION_UP reach this listener.
                int height = mView.findViewById(R.id.parent_layout)
                        .getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Turns Chinese unit markers into separators: "Y年" becomes "Y-", "M月D日" becomes "M-D ", and
     * then "hour:minute" is appended. Numbers are not zero-padded.
     */
    private String strTimeToDateFormat(String year, String month, String hour, String minute) {
        String strTime = "";
        strTime = year.replace("年", "-");
        strTime += month.replace("月", "-").replace("日", " ");
        strTime += hour + ":" + minute;
        return strTime;
    }

    /**
     * Same conversion without a time: "日" is removed instead of becoming a space, so "Y年" and
     * "M月D日" give "Y-M-D".
     */
    private String strTimeToDateFormat(String year, String month) {
        String strTime = "";
        strTime = year.replace("年", "-");
        strTime += month.replace("月", "-").replace("日", "");
        return strTime;
    }

    @Override
    public void onClick(View v) {
        // Left and right step the pager one item back or forward. Tapping the calendar icon or the
        // outer container closes the popup.
        switch (v.getId()) {

            case R.id.ll_left:

                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                break;

            case R.id.ll_right:

                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                break;
            case R.id.iv_calender:
                dismiss();
                break;

            case R.id.ll_canlender:
                dismiss();
                break;
            default:
                break;

        }
    }

    // 初始化视图
    public void initView() {

        // The top of the visible display frame is taken as the status bar height, and it is
        // subtracted from the stored screen height.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        screenWidth = CalazovaPreferenceManager.getScreenWidth((Activity) context);

        screenHeight = CalazovaPreferenceManager.getScreenHeight((Activity) context) - statusBarHeight;

        mView.findViewById(R.id.ll_left).setOnClickListener(this);

        mView.findViewById(R.id.ll_right).setOnClickListener(this);

        tv_date_calendar = (TextView) mView.findViewById(R.id.tv_date);

        iv_calender.setOnClickListener(this);
        ll_canlender.setOnClickListener(this);

        viewPager = (ViewPager) mView.findViewById(R.id.viewpager);

        // Passing this as the callback makes the five views report clicks and month changes to
        // clickDate and changeDate. viewPager must already be looked up, because setViewPager uses
        // it.
        views = builder.createMassCalendarViews((Activity) context, 5, this);
        setViewPager();

    }

    private void setViewPager() {

        CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(
                views);

        viewPager.setAdapter(viewPagerAdapter);
        // Opens at item 498 rather than 0, so the left button and backward swipes have pages to
        // move to. ViewPager clamps this to the adapter's item count.
        viewPager.setCurrentItem(498);
        viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(
                viewPagerAdapter));

    }

    /**
     * i counts clickDate calls between callbacks. myDate is shared by clickDate and changeDate.
     */
    int i = 0;
    String myDate = "";

    @Override
    public void clickDate(CustomDate date) {
        // mDate keeps the month unpadded. For month 3 it ends in "3月", while myDate below becomes
        // "Y-03-07" for day 7.
        mDate = new StringBuilder(String.valueOf(date.getYear())).append("年")
                .append(date.getMonth()).append("月").toString();

        int dateM = date.getMonth();
        int dateD = date.getDay();
        String dataSM, dataSD;
        if (dateM < 10) {
            dataSM = "0" + dateM;
        } else {
            dataSM = new StringBuilder(String.valueOf(dateM)).toString();
        }
        if (dateD < 10) {
            dataSD = "0" + dateD;
        } else {
            dataSD = new StringBuilder(String.valueOf(dateD)).toString();
        }
        myDate = new StringBuilder(String.valueOf(date.getYear())).append("-")
                .append(dataSM).append("-").append(dataSD).toString();
        System.out.println("myDate:" + myDate);
        i++;

        // Only the sixth call since the last reset reaches the listener; calls one to five just
        // refresh myDate and mDate. The padded date goes in as time, the "年/月" string as
        // timeSlash, and isChange is always false.
        if (i == 6) {
            i = 0;
            if (dateChooseInterface != null) {
                dateChooseInterface.getDateTime(myDate, mDate, false);
            }
        }
    }

    @Override
    public void onMesureCellHeight(int cellSpace) {
    }

    /**
     * Builds the header text from year and zero-padded month, e.g. month 3 gives "Y年03月". This
     * overwrites myDate, which clickDate rebuilds before it uses it.
     */
    @Override
    public void changeDate(CustomDate date) {

        int dateM = date.getMonth();
        int dateD = date.getDay();

        String dataSM, dataSD;
        if (dateM < 10) {
            dataSM = "0" + dateM;
        } else {
            dataSM = new StringBuilder(String.valueOf(dateM)).toString();
        }
        if (dateD < 10) {
            dataSD = "0" + dateD;
        } else {
            dataSD = new StringBuilder(String.valueOf(dateD)).toString();
        }

        myDate = new StringBuilder(String.valueOf(date.getYear())).append("年")
                .append(dataSM).append("月").toString();
        tv_date_calendar.setText(myDate);
    }

    /**
     * Implemented by the caller to receive the chosen date from clickDate.
     */
    public interface DateChooseInterface {
        void getDateTime(String time, String timeSlash, boolean isChange);
    }

}
