/*
 * Shows a paged list of course types fetched from the server and returns the one the user taps to
 * the calling screen. onCreate reads the "coachBuy" extra and requests page 1 through DataService,
 * and the activity itself receives the reply in onSuccess or onError. The pull-down refresh, the
 * pull-up load-more and both reply paths share the paging fields indexPage and isLoadFlag. Rows
 * build up in myCourseTypeList and are copied into the adapter. Tapping a row marks it checked,
 * sets result code 101 with its id and buyType, and closes the screen.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.AccountCourseTypeResponse;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取课程信息的类
 */
public class CaochCourseTypeActvity extends SuperActivity implements
        CommonCallback<AccountCourseTypeResponse> {

    private TitleManager titleManger;
    private View title_click_view;
    private ImageView click_image;
    @ViewInject(R.id.listview)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private MyAdaper adapter;

    private LoadProgressManager loadProgressManager;
    private DataService dataService;
    boolean isLoadFlag = false;// 判断是否正在下拉刷新或者加载更多
    /**
     * One-based page number sent with each request. pullUp raises it, pullDown resets it to 1, and
     * a failed later page lowers it again.
     */
    int indexPage = 1;
    /**
     * Page size sent with each request. A first page shorter than this turns off pull-up loading.
     */
    int numOfpage = 10;
    String isgroup = "0";
    String time = "";
    String clubid = "";
    String typeId = "";
    private String coachBuy;
    /**
     * Rows from every page loaded so far. The adapter receives the whole list after each
     * successful page.
     */
    private List<AccountCourseTypeResponse.DatasBean> myCourseTypeList = new ArrayList<AccountCourseTypeResponse.DatasBean>();

    int status = -200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.course_type_layout);
        // The loading layer is started before the first request. onSuccess ends it, and
        // connetServiceFail swaps it for a retry screen when page 1 fails.
        loadProgressManager = new LoadProgressManager(this, this);
        loadProgressManager.start();
        dataService = new DataService();
        Intent intent = getIntent();
        // Passed unchanged to the course-type request. getStringExtra gives null when the caller
        // set no such extra.
        coachBuy = intent.getStringExtra("coachBuy");
        getData();

    }

    @Override
    public void onClick(View v) {
        Intent intentC;
        switch (v.getId()) {
            case R.id.title_left_text:// 返回
                finish();
                break;

            case R.id.title_right_text://右侧按钮
                // The right title button opens the private-appointment course screen with
                // intentFlag set to true.
                intentC = CreateIntent(CompletePrivateOppintmentCourseActivity.class);
                intentC.putExtra("intentFlag", true);
                startActivity(intentC);
                break;

            case R.id.refresh_image:// 刷新
                pullDown();
                break;

            default:
        }
    }

    @Override
    public void initTitle() {
        titleManger = new TitleManager(this, "", this);
        titleManger.setTitleText("选择课程种类");
        title_click_view = titleManger.title_click_view;
        click_image = titleManger.click_image;

    }

    @Override
    public void initView() {
        // Fills refreshListView from R.id.listview. This must run before getRefreshableView on the
        // next line, or the field is still null.
        ViewUtils.inject(this, this);
        listView = refreshListView.getRefreshableView();
        // BOTH turns on pull-down refresh as well as pull-up loading.
        refreshListView.setMode(Mode.BOTH);
        adapter = new MyAdaper();
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                switch (refreshView.getCurrentMode()) {
                    case PULL_FROM_START:
                        // Puts back pull-up loading, which the end-of-data handling narrows to
                        // PULL_FROM_START.
                        refreshListView.setMode(Mode.BOTH);
                        pullDown();
                        break;
                    case PULL_FROM_END:
                        pullUp();
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取view控件的高度
     */
    public int getHeight(View view) {
        // 获取View占用空间的高度
        // 确定View大小
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED with size 0 lets the view report the height it wants with no parent limit,
        // and getMeasuredHeight then reads that value.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);

        int myHeight = view.getMeasuredHeight();
        return myHeight;
    }


    public void pullDown() {
        // The page resets to 1 and both lists are cleared before the request, so the reloaded
        // first page is not appended to the old rows. A refresh is skipped while a request is
        // still in flight, so its reply cannot land in the cleared list.
        if (isLoadFlag) {
            refreshListView.onRefreshComplete();
            return;
        }
        indexPage = 1;
        myCourseTypeList.clear();
        adapter.removeAllData();
        getData();
    }

    public void pullUp() {
        // Ignored while a request is in flight, so one reply cannot match two page increments.
        if (!isLoadFlag) {
            indexPage++;
            getData();
        }

    }

    public void getData() {
        // Set before the request goes out. It is cleared again in onSuccess or in
        // connetServiceFail.
        isLoadFlag = true;
        dataService.CourseTypeList(this, this, indexPage,
                numOfpage, coachBuy);
    }

    @Override
    public void onCancelled(CancelledException arg0) {
    }

    @Override
    public void onError(Throwable arg0, boolean arg1) {
        connetServiceFail();
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(AccountCourseTypeResponse res) {
        // For every reply, the loading layer is hidden and the pull animation stopped before the
        // status is checked.
        loadProgressManager.end();
        refreshListView.onRefreshComplete();
        isLoadFlag = false;

        status = res.getStatus();
        res.getMsg();

        // Any non-zero status is handled the same way as a network failure.
        if (status != 0) {
            connetServiceFail();
        } else {
            List<AccountCourseTypeResponse.DatasBean> courseList = res.getDatas();
            if (courseList == null) {// 解析数据失败
                connetServiceFail();
            } else if (courseList.size() == 0) {// 没有数据了
                // An empty first page shows the empty-state message. An empty later page turns off
                // further pulls and shows a toast, and indexPage keeps the advanced value.
                if (indexPage == 1) {
                    loadProgressManager.showEmpty("亲，暂时还没有约课信息!");
                } else {
                    refreshListView.setPullToRefreshEnabled(false);
                    refreshListView.setMode(Mode.PULL_FROM_START);
                    ToolBox.showToast(this, "没有更多数据了");
                }
            } else {
                // For example, a first page of 7 rows with numOfpage 10 means there is nothing
                // more, so pull-up is turned off at once. A short later page does not do this, and
                // the next pull-up then receives an empty list.
                if (courseList.size() < numOfpage && indexPage == 1) {
                    // 第一页数据小于Num条，不需要上拉刷新
                    refreshListView.setPullToRefreshEnabled(false);
                    refreshListView.setMode(Mode.PULL_FROM_START);
                }
                // New rows are appended, and the adapter's copy is then replaced with the full
                // accumulated list.
                myCourseTypeList.addAll(courseList);
                adapter.updateAdapter(myCourseTypeList);
            }
        }
    }

    /**
     * 服务器连接失败
     */
    public void connetServiceFail() {
        refreshListView.onRefreshComplete();
        // A failure on page 1 shows a full retry screen. On a later page it shows a toast and
        // steps indexPage back, so the next pull-up asks for the same page again. For example, if
        // page 3 fails, indexPage returns to 2, and the next pullUp requests page 3 again.
        if (indexPage == 1) {
            loadProgressManager.showRefresh("服务器连接失败,请重试");
        } else {
            ToolBox.showToast(this, "服务器连接失败,请重试");
            indexPage--;
        }
        isLoadFlag = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's start to the analytics helper under the class name. onPause reports
        // the matching stop.
        YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());

    }

    /**
     * Keeps its own copy of the rows. The three ViewInject fields are temporary slots, refilled
     * each time a row view is inflated.
     */
    public class MyAdaper extends BaseAdapter {
        private List<AccountCourseTypeResponse.DatasBean> listCourseList = new ArrayList<AccountCourseTypeResponse.DatasBean>();
        @ViewInject(R.id.rb_course_select)
        private RadioButton rb_course_select;
        @ViewInject(R.id.tv_course_info)
        private TextView tv_course_info;
        @ViewInject(R.id.tv_course_buy_time)
        private TextView tv_course_buy_time;
        public void updateAdapter(List<AccountCourseTypeResponse.DatasBean> listCourseList) {
            if (listCourseList != null) {
                // Marks the first incoming row as checked. These are the same objects the activity
                // holds, so after every update the first row shows as selected by default.
                listCourseList.get(0).isChecked = true;
                this.listCourseList.clear();
                this.listCourseList.addAll(listCourseList);
                notifyDataSetChanged();
            }
        }

        public void removeAllData() {
            listCourseList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listCourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoler holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(CaochCourseTypeActvity.this).inflate(R.layout.item_courseinfo_layout, null);
                // Injects the new row's views into the adapter's fields. They are copied into a
                // holder right away because the next inflation overwrites those fields.
                ViewUtils.inject(this, convertView);
                holder = new ViewHoler();


                holder.rb_check = rb_course_select;
                holder.tv_course_info = tv_course_info;
                holder.tv_course_buy_time = tv_course_buy_time;

                convertView.setTag(holder);
            } else {
                // A recycled row reuses the views cached in its tag, so no new lookup is needed.
                holder = (ViewHoler) convertView.getTag();
            }
            final AccountCourseTypeResponse.DatasBean course = listCourseList
                    .get(position);
            if (course.isChecked) {
                holder.rb_check.setChecked(true);
            } else {
                holder.rb_check.setChecked(false);
            }
            int buyType = course.buyType;
            // buyType 0, 1 and 2 select the labels for purchased, gifted and free lessons.
            if (buyType == 0) {
                holder.tv_course_info.setText("使用购买课");
            } else if (buyType == 1) {
                holder.tv_course_info.setText("使用赠送课");
            } else if (buyType == 2) {
                holder.tv_course_info.setText("使用免费课");
            }
            // The remaining lesson count is formatted into the tv_course_info string resource.
            holder.tv_course_buy_time.setText(String.format(getResources().getString(R.string.tv_course_info), String.valueOf(course.surplusNum)));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every other row's check so that only the tapped row stays selected.
                    for (int i = 0; i < listCourseList.size(); i++) {
                        if (i == position) {
                            listCourseList.get(i).isChecked = true;
                        } else {
                            listCourseList.get(i).isChecked = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("id", course.id);
                    intent.putExtra("buyType", course.buyType);
                    // Returns result code 101 with the chosen id and buyType, then closes the
                    // screen at once.
                    CaochCourseTypeActvity.this.setResult(101, intent);
                    CaochCourseTypeActvity.this.finish();
                }
            });

            return convertView;
        }

        /**
         * Caches a row's three views in its tag so that recycled rows skip the lookup.
         */
        public class ViewHoler {
            RadioButton rb_check;
            TextView tv_course_info;
            TextView tv_course_buy_time;
        }

    }
}
