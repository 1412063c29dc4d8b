/*
 * Shows a paged, pull-to-refresh list of published private-coach courses, with two pop-up filters
 * (course type and club) in a list header. getData builds an AccountCourseRequest from shared
 * fields (clubid, time, typeId, isgroup, indexPage, numOfpage) and passes this activity as the
 * callback. onSuccess appends the returned courses and refreshes both filter lists; onError and
 * non-zero statuses go to connetServiceFail. A pull-down, the refresh image or a filter choice
 * calls pullDown, which restarts at page 1, while a pull-up moves to the next page only when no
 * request is in flight. Tapping a course row opens CoachCourseDetailsActivity with that course's
 * id and store id.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.request.AccountCourseRequest;
import cn.com.mitebex.cyanbirdfit.response.AccountCourseResponse;
import cn.com.mitebex.cyanbirdfit.response.Club;
import cn.com.mitebex.cyanbirdfit.response.CourseMode;
import cn.com.mitebex.cyanbirdfit.response.CourseType;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.MyPopupWindow;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own network callback, so each request issued by getData reports back to onSuccess
 * or onError on this instance.
 */
public class CompletePrivatePublishCourseActivity extends SuperActivity implements CommonCallback<AccountCourseResponse> {

    @ViewInject(R.id.listview)
    private PullToRefreshListView refreshListView;
    /**
     * The inner list of the pull-to-refresh wrapper; the filter header and the course adapter are
     * both attached to it.
     */
    private ListView listView;
    private MyAdaper adapter;

    private RelativeLayout rl_all_course,rl_club;//全部课程
    private TextView tv_course_name,tv_club;//全部课程  全部俱乐部
    private ImageView iv_arrow_one,iv_arrow_two;
    private View v;
    private ViewPager viewPager;
    private View title_click_view;
    private View viewHeader;

    // 全部课程  全部俱乐部
    private ListView pop_listview,pop_listview_club;
    private PopupWindow popupWindowCourse,popupWindow;
    private View popup_all_course_view, popop_all_club_view;
    /**
     * Both pop-ups are sized from this value, so it must be read before they are built.
     */
    private int screenHeight;
    private Dialog aDialog;
    private View calendar_view;

    private TitleManager titleManger;
    private LoadProgressManager loadProgressManager;
    /**
     * True from getData until onSuccess or connetServiceFail runs; while it is true, pullUp
     * ignores pulls, so a page cannot be requested twice or skipped.
     */
    boolean isLoadFlag = false;
    private DataService dataService;
    /**
     * indexPage is 1-based and numOfpage is the page size sent to the server.
     */
    int indexPage = 1,numOfpage = 10;
    /**
     * typeId starts empty and is replaced by the course-type pop-up; time and isgroup are never
     * changed in this class.
     */
    String isgroup = "1",time = "2015-11-01",typeId = "";
    /**
     * Course types are appended per response and cleared by pullDown; clubs are replaced
     * wholesale; courses accumulate across pages until pullDown clears them.
     */
    private List<CourseType> myCourseTypeList = new ArrayList<>();
    private List<Club> myClubList = new ArrayList<>();
    private List<CourseMode> myCourseList = new ArrayList<>();
    private PopAllCourseAdapter adapter_all_course;
    private PopAllClubAdapter adapter_club;
    /**
     * clubid scopes every request and is replaced when a club is picked in the pop-up.
     */
    private String clubid,clubname;
    /**
     * Holds the status of the last response; it stays at -200 until the first response arrives.
     */
    int status = -200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oppintmentcourse_layout);

        loadProgressManager = new LoadProgressManager(this,this);
        loadProgressManager.start();
        loadProgressManager.end();

        // getStringExtra returns null when the extra is absent, and that null is then sent as the
        // club id.
        clubid = getIntent().getStringExtra("clubid");
        clubname = getIntent().getStringExtra("clubname");

        // titleManger is created in initTitle, so initTitle must already have run by this point or
        // this call throws.
        titleManger.setTitleText("私教已发布课程");

        dataService = new DataService();
        // Initial load of page 1 with the intent's club.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_text:
                finish();
                break;
            case R.id.right_image:
                Intent intent = CreateIntent(CourseCalendarActivity.class);
                startActivity(intent);
                break;
            case R.id.refresh_image:
                pullDown();
                break;
            case R.id.rl_all_course:
                // Tapping an open pop-up closes it. Opening one disables its header row, and only
                // an item click in the pop-up's adapter enables the row again.
                if (popupWindowCourse != null && popupWindowCourse.isShowing()) {
                    popupWindowCourse.dismiss();
                } else {
                    rl_all_course.setEnabled(false);
                    // Drops the list 10 px below the header row and turns the arrow 180 degrees;
                    // an item click turns it to 360 again.
                    popupWindowCourse.showAsDropDown(v, 0, 10);//设置显示的位置
                    MyPopupWindow.animation(180, iv_arrow_one);
                }
                break;
            case R.id.rl_club:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    rl_club.setEnabled(false);
                    popupWindow.showAsDropDown(v, 0, 10);//设置显示的位置
                    MyPopupWindow.animation(180, iv_arrow_two);
                }
                break;
        }
    }

    @Override
    public void initTitle() {
        // Must run before onCreate sets the title text, because it assigns titleManger.
        titleManger = new TitleManager(this, "", this);
        title_click_view = titleManger.title_click_view;
        titleManger.showImageView(1,R.drawable.calendar_icon);
    }

    @Override
    public void initView() {
        screenHeight = CalazovaPreferenceManager.getScreenHeight(this);//获取屏幕高度
        // The injection fills refreshListView from its @ViewInject annotation, so it must come
        // before getRefreshableView.
        ViewUtils.inject(this, this);
        listView = refreshListView.getRefreshableView();
        // BOTH allows pull-down refresh and pull-up paging; onSuccess narrows this to
        // PULL_FROM_START once no more pages remain.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MyAdaper();
        listView.setAdapter(adapter);

        // The header is inflated with no parent and added to the list, so the filter rows scroll
        // with the courses.
        viewHeader = LayoutInflater.from(this).inflate(R.layout.opp_course_header, null);
        rl_all_course = (RelativeLayout) viewHeader.findViewById(R.id.rl_all_course);
        rl_club = (RelativeLayout) viewHeader.findViewById(R.id.rl_club);
        rl_all_course.setOnClickListener(this);
        rl_club.setOnClickListener(this);
        tv_course_name = (TextView) viewHeader.findViewById(R.id.tv_course_name);
        tv_club = (TextView) viewHeader.findViewById(R.id.tv_club);
        iv_arrow_one = (ImageView) viewHeader.findViewById(R.id.iv_arrow_one);
        iv_arrow_two = (ImageView) viewHeader.findViewById(R.id.iv_arrow_two);
        listView.addHeaderView(viewHeader);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The direction of the pull is taken from the mode the gesture is currently in.
                switch (refreshView.getCurrentMode()) {
                    case PULL_FROM_START:
                        // Restores BOTH so that pull-up paging works again after onSuccess
                        // narrowed the mode at the end of the data.
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        pullDown();
                        break;
                    // 上拉事件
                    case PULL_FROM_END:
                        pullUp();
                        break;
                }
            }
        });
        //全部俱乐部弹出框
        initAllClub();
        // initAllClub must run first because it creates popop_all_club_view. The height is a third
        // of the screen, for example 1920 / 3 = 640 px.
        popupWindow = MyPopupWindow.initPopupWindow(this, rl_club, popop_all_club_view, WindowManager.LayoutParams.MATCH_PARENT, screenHeight / 3, iv_arrow_two, true);
        // 全部课程弹出框
        initAllCourse();
        popupWindowCourse = MyPopupWindow.initPopupWindow(this, rl_all_course, popup_all_course_view, WindowManager.LayoutParams.MATCH_PARENT, screenHeight / 3, iv_arrow_one, true);
    }

    /**
     * Measures the view with UNSPECIFIED specs on both axes, so the result is its natural height,
     * ignoring any parent limits.
     */
    public int getHeight(View tv) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(w, h);
        int height = tv.getMeasuredHeight();
        return height;
    }

    /**
     *  下拉出发的事件
     */
    public void pullDown() {
        // Resets to page 1, drops the accumulated courses and types, and empties the adapter at
        // once so old rows vanish before the new page arrives. The club list is not cleared here
        // because onSuccess replaces it.
        indexPage = 1;
        myCourseTypeList.clear();
        myCourseList.clear();
        adapter.removeAllData();
        getData();
    }

    /**
     *  上拉触发的事件
     */
    public void pullUp() {
        // The page is advanced before the request; if the request fails, connetServiceFail steps
        // it back, for example from 3 to 2, so the next pull retries the same page.
        if (isLoadFlag == false){
            ++indexPage;
            getData();
        }
    }


    /**
     *  请求数据
     */
    public void getData() {
        // Set before sending so that a second pull-up is ignored until the response arrives.
        isLoadFlag = true;
        AccountCourseRequest acr = new AccountCourseRequest();
        acr.setClubid(clubid);
        acr.setTime(time);
        acr.setTypeid(typeId);
        acr.setIsgroup(isgroup);
        acr.setPage(indexPage);
        acr.setNum(numOfpage);
        // The response is delivered to this activity's CommonCallback methods.
        dataService.CourseAccount_GG(this,null,0,this,acr);
    }

    @Override
    public void onSuccess(AccountCourseResponse result) {
        loadProgressManager.end();
        refreshListView.onRefreshComplete();
        // Cleared here so that pullUp can page again.
        isLoadFlag = false;
        AccountCourseResponse res = result;
        // 0 means success; any other status takes the failure path.
        status = res.getStatus();
        res.getMsg();
        if (status == 0){
            List<CourseMode> courseList = res.getCourselist();
            // A missing list is handled as a server failure, not as an empty result.
            if (courseList == null){
                connetServiceFail();
            }else if (courseList.size() == 0){
                // An empty first page shows the empty overlay. An empty later page marks the end
                // of the data: pulling is disabled and the mode is limited to pull-down.
                if (indexPage == 1){
                    loadProgressManager.showEmpty("亲，暂时还没有约课信息!");
                }else{
                    refreshListView.setPullToRefreshEnabled(false);
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ToolBox.showToast(this, "没有更多数据了");
                }
            }else{
                // Compares against the literal 10, which matches numOfpage. For example, 7 courses
                // on page 1 means no further page, so pull-up is turned off.
                if (courseList.size() < 10 && indexPage == 1){
                    refreshListView.setPullToRefreshEnabled(false);
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // The whole accumulated list is handed over, and updateAdapter copies it into the
                // adapter's own list.
                myCourseList.addAll(courseList);
                adapter.updateAdapter(myCourseList);

                // Clubs are refreshed only when course types were returned, and they replace the
                // old club list instead of being appended.
                List<CourseType> courseTypeList = res.getCoursetypelist();
                if (courseTypeList == null){
                    adapter_all_course.updateAdapter(myCourseTypeList);
                }else {
                    myCourseTypeList.addAll(courseTypeList);
                    adapter_all_course.updateAdapter(myCourseTypeList);

                    List<Club> clubList = res.getClublist();
                    if (clubList == null){
                        adapter_club.updateAdapter(myClubList);
                    }else {
                        myClubList.clear();
                        myClubList.addAll(clubList);
                        adapter_club.updateAdapter(myClubList);
                    }
                }
            }
        }else{
            connetServiceFail();
        }
    }

    /**
     * On page 1, a retry overlay replaces the list. On later pages, a toast is shown and indexPage
     * is rolled back. In both cases isLoadFlag is cleared so that loading can resume.
     */
    public void connetServiceFail(){
        refreshListView.onRefreshComplete();
        if (indexPage == 1){
            loadProgressManager.showRefresh("服务器连接失败,请重试");
        }else{
            ToolBox.showToast(this, "服务器连接失败,请重试");
            --indexPage;
        }
        isLoadFlag = false;
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // Network errors reuse the same failure handling as a bad status.
        connetServiceFail();
    }

    @Override
    public void onCancelled(CancelledException e) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Must run before the club PopupWindow is built and before any onSuccess, because both use
     * popop_all_club_view and adapter_club.
     */
    public void initAllClub(){
        popop_all_club_view = LayoutInflater.from(this).inflate(R.layout.popup_all_club,null);
        pop_listview_club = (ListView) popop_all_club_view.findViewById(R.id.pop_listview_club);
        adapter_club = new PopAllClubAdapter();
        pop_listview_club.setAdapter(adapter_club);
    }

    /**
     *  pop 全部课程
     */
    public void initAllCourse(){
        // Must run before popupWindowCourse is created in initView, because that call takes this
        // view.
        popup_all_course_view = LayoutInflater.from(this).inflate(R.layout.popup_all_course,null);
        pop_listview = (ListView) popup_all_course_view.findViewById(R.id.pop_listview);
        adapter_all_course = new PopAllCourseAdapter();
        pop_listview.setAdapter(adapter_all_course);
    }

    /**
     * 课程列表适配器，点击条目进入课程详情
     */
    public class MyAdaper extends BaseAdapter {
        private List<CourseMode> listCourseList = new ArrayList<CourseMode>();
        @ViewInject(R.id.tv_course_name)
        private TextView  tv_course_name;
        @ViewInject(R.id.tv_club_name)
        private TextView tv_club_name;
        @ViewInject(R.id.tv_number)
        private TextView  tv_number;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;
        @ViewInject(R.id.tv_time)
        private TextView  tv_time;
        @ViewInject(R.id.tv_opp_status)
        private TextView  tv_opp_status;

        public MyAdaper() {
            super();
        }

        /**
         * 更新适配器
         * @param listCourseList
         */
        public void updateAdapter(List<CourseMode> listCourseList) {
            // A null list is ignored, so the current rows stay.
            if(listCourseList!=null){
                this.listCourseList.clear();
                this.listCourseList.addAll(listCourseList);
                this.notifyDataSetChanged();
            }

        }

        public void removeAllData(){
            listCourseList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listCourseList.size();
        }

        @Override
        public Object getItem(int i) {
            // No item objects are exposed; row clicks read listCourseList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHoler {
            TextView  tv_course_name;
            TextView  tv_club_name;
            TextView  tv_number;
            TextView  tv_date;
            TextView  tv_time;
            TextView  tv_opp_status;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is injected into the adapter's @ViewInject fields, and those fields are
            // copied into a holder stored as the row's tag. A reused row keeps its existing
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(CompletePrivatePublishCourseActivity.this).inflate(R.layout.oppintment_course_list_item, null);
                ViewUtils.inject(this,convertView);

                ViewHoler holer = new ViewHoler();
                holer.tv_course_name = tv_course_name;
                holer.tv_club_name = tv_club_name;
                holer.tv_number = tv_number;
                holer.tv_date = tv_date;
                holer.tv_time = tv_time;
                holer.tv_opp_status = tv_opp_status;
                convertView.setTag(holer);
            }else{
                ViewHoler holer = (ViewHoler) convertView.getTag();
            }

            // The listener is set again on every call, so a recycled row opens the course at its
            // current position, passing courseId and storeId as clubid.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = CreateIntent(CoachCourseDetailsActivity.class);
                    intent.putExtra("isintentflag",false);
                    intent.putExtra("courseid", listCourseList.get(position).courseId);
                    intent.putExtra("clubid", listCourseList.get(position).storeId);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     *  全部俱乐部
     */
    public class PopAllClubAdapter extends BaseAdapter{
        private List<Club> listClubTypeList = new ArrayList<>();
        public PopAllClubAdapter(){
            super();
        }

        /**
         * 更新适配器
         * @param listClubTypeList
         */
        public void updateAdapter(List<Club> listClubTypeList) {
            // A null list is ignored. Otherwise a "全部俱乐部" entry with an empty club id is put at
            // position 0, so three clubs produce four rows, and choosing the first row sends an
            // empty clubid.
            if(listClubTypeList!=null){
                this.listClubTypeList.clear();
                Club cObj = new Club();
                cObj.setClubname("全部俱乐部");
                cObj.setClubid("");
                this.listClubTypeList.add(0,cObj);
                this.listClubTypeList.addAll(listClubTypeList);
                this.notifyDataSetChanged();
            }
        }

        public void removeAllData(){
            listClubTypeList.clear();
        }

        @Override
        public int getCount() {
            return listClubTypeList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public class ViewHolder{
            TextView tv_context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(CompletePrivatePublishCourseActivity.this).inflate(R.layout.hpf_pop_listview_item, null);
                holder = new ViewHolder();
                holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Club cType = listClubTypeList.get(position);
            holder.tv_context.setText(cType.getClubname());

            // Updates the header label and the screen title, enables the header row again, closes
            // the pop-up and turns the arrow back. It then stores the chosen club id and reloads
            // from page 1.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_club.setText(listClubTypeList.get(position).getClubname());

                    rl_club.setEnabled(true);
                    popupWindow.dismiss();
                    MyPopupWindow.animation(360, iv_arrow_two);

                    clubid = listClubTypeList.get(position).getClubid();
                    titleManger.setTitleText(listClubTypeList.get(position).getClubname());
                    pullDown();
                }
            });
            return convertView;
        }
    }

    /**
     *  适配器，添加数据并显示到课程类型pop中
     */
    public class PopAllCourseAdapter extends BaseAdapter {
        private List<CourseType> listCourseTypeList = new ArrayList<>();

        public PopAllCourseAdapter(){
            super();
        }

        /**
         * 更新适配器
         * @param CourseTypeList
         */
        public void updateAdapter( List<CourseType> CourseTypeList) {
            // Works like the club list: a "全部" entry with an empty type id is put first, so
            // choosing it requests all course types.
            if(CourseTypeList!=null){
                this.listCourseTypeList.clear();
                CourseType cObj = new CourseType();
                cObj.setCoursetype("全部");
                cObj.setTypeid("");
                this.listCourseTypeList.add(0,cObj);
                this.listCourseTypeList.addAll(CourseTypeList);
                this.notifyDataSetChanged();
            }
        }

        public void removeAllData(){
            listCourseTypeList.clear();
        }

        @Override
        public int getCount() {
            return listCourseTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder{
            TextView tv_context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(CompletePrivatePublishCourseActivity.this).inflate(R.layout.hpf_pop_listview_item, null);
                holder = new ViewHolder();
                holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CourseType cType = listCourseTypeList.get(position);
            holder.tv_context.setText(cType.getCoursetype());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_course_name.setText(listCourseTypeList.get(position).getCoursetype());

                    rl_all_course.setEnabled(true);
                    popupWindowCourse.dismiss();
                    MyPopupWindow.animation(360, iv_arrow_one);

                    // typeId is read by the next getData, which pullDown triggers with page 1.
                    typeId = listCourseTypeList.get(position).getTypeid();
                    pullDown();
                }
            });
            return convertView;
        }
    }

    /**
     * 将字符串转为时间戳
     * @param strDate
     * @return
     */
    public java.util.Date strToDate(String strDate) {
        // Parsing with a ParsePosition returns null instead of throwing on bad input, for example
        // input that lacks the time part of "2015-11-01 09:30".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ParsePosition pos = new ParsePosition(0);
        java.util.Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }
    public String getTime(String dateStr){
        // Formatting a null date throws, so dateStr must match yyyy-MM-dd HH:mm. For example,
        // "2015-11-01 09:30" gives "09:30".
        java.util.Date dateDate = strToDate(dateStr);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(dateDate);
        return dateString;
    }
    public String getDate(String dateStr){
        // Same precondition as getTime; "2015-11-01 09:30" gives "2015-11-01".
        java.util.Date dateDate = strToDate(dateStr);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to the analytics singleton under the class name; paired with the call
        // in onPause.
        YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
    }

}
