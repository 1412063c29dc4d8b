/*
 * Shows a paged, pull-to-refresh list of fitness proficiency grades fetched through DataService.
 * initViews sets up the list and calls initData, which requests page `page` with 10 items. The
 * shared callBack appends each result to gradelistAll, and RecordLvAdapter draws each row, using
 * myProgress to size the bar and place the percentage label. Pulling down clears the accumulated
 * rows and the mapStatus flags and restarts at page 1, while onPullUpToRefresh records the current
 * row count and requests the next page. A popup menu, with an arrow image rotated by animation,
 * can also clear the list and reload it.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.MainActivity;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.AccountLevelResponse;
import cn.com.mitebex.cyanbirdfit.response.gradeMode;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健身熟练度
 */
public class FitnessProficiencyActivity extends SuperActivity implements
        OnClickListener, OnRefreshListener2<ListView> {
    private TitleManager titleManaget;
    private View parent_layouts;
    /**
     * Base angle in degrees; callers pass rotate * 2, which is 360, to animation, so the arrow
     * turns a full circle back to its starting orientation.
     */
    int rotate = 180;
    private Matrix matrix;
    private int progressWidh;
    /**
     * The progress value actually applied to the bar, after myProgress raises anything below 1 to
     * 1.
     */
    int progressNo;
    /** 屏幕宽 **/
    private int screenWidth;
    private ImageView click_image;
    private View title_click_view;
    /**
     * Pixel width and height passed to the PopupWindow constructor in initPopupWindow.
     */
    private int pouWidth = 500;
    private int pouHeight = 600;
    private PopAdapter adapter;
    private ListView pop_listview;
    private PopupWindow popupWindow;
    private MainActivity mainActivity;
    private RecordLvAdapter recordLvAdapter;

    /** 网络请求 **/
    private DataService dataService;

    /** 熟练度集合 **/
    private List<gradeMode> gradelist = new ArrayList<gradeMode>();
    /**
     * Holds every row loaded so far across pages and is what RecordLvAdapter reads; gradelist
     * holds only the latest response's page.
     */
    private List<gradeMode> gradelistAll = new ArrayList<gradeMode>();
    /** 健身熟练对象 **/
    private AccountLevelResponse accountLevelResponse;
    /** 页码 **/
    private int page = 1;
    /** 刷新列表 **/
    private PullToRefreshListView pullToReListView;
    private ListView record_fm_two_lv;
    /** 刷新前集合数量 **/
    private int listSizeSX = 0;
    /**
     * Per-row flags keyed by position in gradelistAll: after page 1 every key is false, and on
     * later pages positions that already existed become true while new ones are false.
     */
    private Map<Integer, Boolean> mapStatus = new HashMap<Integer, Boolean>();
    /** LoadProgressManager **/
    private LoadProgressManager loadProgressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_frament_two);
        initViews();
    }

    private void initViews() {
        loadProgressManager = new LoadProgressManager(this, this);
        // Shows the loading state until callBack calls end() or showEmpty.
        loadProgressManager.start();
        dataService = new DataService();
        screenWidth = CalazovaPreferenceManager.getScreenWidth(this);// 获取屏幕宽
        pullToReListView = (PullToRefreshListView) findViewById(R.id.record_fm_two_lv);
        // Only the top pull gesture is enabled, and it is routed to onPullDownToRefresh.
        pullToReListView.setMode(Mode.PULL_FROM_START);
        ILoadingLayout startLabels = pullToReListView.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚开始拉动的时候显示的文本
        startLabels.setRefreshingLabel("正在载入...");// 正在刷新时显示的文本
        startLabels.setReleaseLabel("放开刷新...");// 拉到可释放位置时显示的文本
        pullToReListView.setOnRefreshListener(this);
        record_fm_two_lv = pullToReListView.getRefreshableView();
        // Turns off the list's own over-scroll effect, so the pull-to-refresh header gives the
        // only feedback at the edges.
        record_fm_two_lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recordLvAdapter = new RecordLvAdapter();
        page = 1;
        initData();
    }

    private void initData() {
        // Requests page `page` with a page size of 10; the reply goes to callBack, which handles
        // the first load, refreshes, page loads and popup reloads alike.
        dataService.LevelAccount_GG(this, null, 0, callBack, page, 10);
    }

    /**
     * Handles every grade request: on status 0 it merges the page into gradelistAll and rebuilds
     * mapStatus, otherwise it shows a failure state, and each outcome ends the refresh animation.
     */
    private CommonCallback<AccountLevelResponse> callBack = new CommonCallback<AccountLevelResponse>() {

        @Override
        public void onSuccess(AccountLevelResponse arg0) {
            accountLevelResponse = arg0;
            // Status 0 is treated as success; any other status shows the failure message and a
            // toast.
            if (accountLevelResponse.getStatus() == 0) {
                gradelist = accountLevelResponse.getGradelist();
                // An empty page is detected by its string form being "[]"; in that case the empty
                // message is shown and end() is not called.
                if (gradelist.toString().equals("[]")) {
                    loadProgressManager.showEmpty("暂时没有熟练度");
                } else {
                    gradelistAll.addAll(gradelist);
            		// The adapter is set again on every successful page; setAdapter scrolls the
            		// list back to the top, which is why later pages restore the position below.
            		record_fm_two_lv.setAdapter(recordLvAdapter);
                  
                    // First page: every loaded row gets false, e.g. 10 rows give keys 0–9 set to
                    // false.
                    if (page == 1) {
                        for (int i = 0; i < gradelistAll.size(); i++) {
                            mapStatus.put(i, false);
                        }
                    }
                    // Later pages: size is read on each pass, so keys below the old count become
                    // true and each new key extends the map before the next check; e.g. 10 old
                    // plus 10 new rows give keys 0–9 true and 10–19 false.
                    if (page >= 2) {
                        for (int i = 0; i < gradelistAll.size(); i++) {
                            int position = i;
                            int size = mapStatus.size();
                            if (position < size) {
                                mapStatus.put(position, true);
                            } else {
                                mapStatus.put(position, false);
                            }
                        }
                        // listSizeSX is the row count from before the request, which is also the
                        // index of the first new row; scrolling there puts the new rows at the top
                        // with a 2 px offset.
                        record_fm_two_lv.setSelectionFromTop(listSizeSX, 2);
                    }
                    // Hides the loading state only once rows are bound.
                    loadProgressManager.end();
                }
            } else {
                loadProgressManager.showEmpty("亲、数据请求失败！");
                ToolBox.showToast(FitnessProficiencyActivity.this, "数据请求失败！");
            }
        }

        @Override
        public void onFinished() {
            // Stops the pull-to-refresh header spinning after the request completes.
            pullToReListView.onRefreshComplete();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // A network or parsing failure shows the same message as a non-zero status but without
            // the toast.
            loadProgressManager.showEmpty("亲、数据请求失败！");
            pullToReListView.onRefreshComplete();
        }

        @Override
        public void onCancelled(CancelledException arg0) {
            pullToReListView.onRefreshComplete();
        }
    };

    /**
     * PopupWindow
     * 
     * @param title_line
     */
    public void initPopupWindow(View title_line) {
        // The popup uses pouWidth × pouHeight (500 × 600 px) and is made focusable so it takes
        // input until dismissed.
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_menu, null);
        popupWindow = new PopupWindow(popupWindow_view, pouWidth, pouHeight);
        pop_listview = (ListView) popupWindow_view
                .findViewById(R.id.pop_listview);
        adapter = new PopAdapter();
        pop_listview.setAdapter(adapter);
        popupWindow.update();
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupWindow_style);// 设置动画
        // Any touch on the popup's root view closes it, spins the arrow back and re-enables the
        // title view; returning false leaves the touch unconsumed.
        popupWindow_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                animation(rotate * 2);
                title_click_view.setEnabled(true);// 让点击的事件的激活
                return false;
            }
        });
    }

    /**
     * 点击弹出动画
     * 
     * @param rorate
     */
    public void animation(final int rorate) {
        // rotation() animates to an absolute angle over 500 ms, so passing the same target twice
        // does not rotate further.
        ViewPropertyAnimator.animate(click_image).rotation(rorate)
                .setDuration(500).setListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // After the animation, the image matrix is replaced by a pure rotation
                        // about the image's origin at the same angle.
                        matrix = click_image.getImageMatrix();
                        // 按给定角度旋转图片矩阵
                        matrix.setRotate(rorate);
                        click_image.setImageMatrix(matrix);
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });
    }

    /**
     * 
     * @Description 设置进度条及百分比文字
     */
    public void myProgress(ProgressBar progress, TextView tv_text,
            int progressNum, int percentContext) {
        // 进度条
        if (progressNum < 1) {
            // A percentage below 1 is raised to 1, so the bar is never set to 0; e.g. gradeplan
            // 0.004 gives 0 and is drawn as 1.
            progressNo = 1;
        } else {
            progressNo = progressNum;
        }
        // Logs the argument as received, before clamping.
        Logger.i("", "progressNo=" + progressNum);
        progress.setProgress(progressNo);

        // 百分比
        if (percentContext == 0) {
            tv_text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_text.setTextColor(Color.parseColor("#ffffff"));
        }
        // The label shows the unclamped percentage, so a 0% grade reads " 0%" while the bar is set
        // to 1.
        tv_text.setText(" " + percentContext + "%");

        // Bar width is the screen width minus 32 px, with a height of 5 px and 25 px side margins;
        // e.g. a 1080 px screen gives 1048 px.
        progressWidh = screenWidth - 32;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                progressWidh, 5);
        params.leftMargin = 25;
        params.topMargin = 15;
        params.rightMargin = 25;
        params.gravity = Gravity.CENTER;
        progress.setLayoutParams(params);

        // 百分比文字跟随进度位置
        int myL = progressWidh * progress.getProgress() / 100;
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.leftMargin = myL;
        tv_text.setLayoutParams(p);

    }

    // 当前窗口获得焦点的时候调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
		// Redraws all rows whenever the window regains focus, for example after the popup closes
		// or another screen returns.
		recordLvAdapter.notifyDataSetChanged();
	}
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        // title_left_text closes the screen; linear_refresh calls initData for the current page
        // without clearing gradelistAll first.
        switch (v.getId()) {
        // 返回
        case R.id.title_left_text:
            finish();
            break;
        case R.id.linear_refresh:
            initData();
            break;
        default:
            break;
        }
    }

    /**
     * Binds gradelistAll directly, so callers must call notifyDataSetChanged after they change
     * that list.
     */
    public class RecordLvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gradelistAll.size();
        }

        @Override
        public Object getItem(int position) {
            return gradelistAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions in gradelistAll.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches row views once; each label's layout colours are saved here so
            // that recycled rows greyed for a zero grade can get them back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(
                        FitnessProficiencyActivity.this).inflate(
                        R.layout.record_two_item, null);
                viewHolder.my_progressbar = (ProgressBar) convertView
                        .findViewById(R.id.my_progressbar);
                viewHolder.record_two_item_name = (TextView) convertView
                        .findViewById(R.id.record_two_item_name);
                viewHolder.record_two_item_jibie = (TextView) convertView
                        .findViewById(R.id.record_two_item_jibie);
                viewHolder.my_progressbar_textview = (TextView) convertView
                        .findViewById(R.id.my_progressbar_textview);
                viewHolder.left_textview_d = (TextView) convertView
                        .findViewById(R.id.left_textview_d);
                viewHolder.left_textview_d_color = viewHolder.left_textview_d.getTextColors();
                viewHolder.record_two_item_name_color = viewHolder.record_two_item_name.getTextColors();
                viewHolder.record_two_item_jibie_color = viewHolder.record_two_item_jibie.getTextColors();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The grey colour is set when gradeplan is 0. Other values get the layout's original colours.
            if (gradelistAll.get(position).getGradeplan() == 0) {
                viewHolder.left_textview_d.setTextColor(Color
                        .parseColor("#8B8B8B"));
                viewHolder.record_two_item_name.setTextColor(Color
                        .parseColor("#8B8B8B"));
                viewHolder.record_two_item_jibie.setTextColor(Color
                        .parseColor("#8B8B8B"));
            } else {
                viewHolder.left_textview_d.setTextColor(viewHolder.left_textview_d_color);
                viewHolder.record_two_item_name.setTextColor(viewHolder.record_two_item_name_color);
                viewHolder.record_two_item_jibie.setTextColor(viewHolder.record_two_item_jibie_color);
            }
            // gradeplan is a fraction scaled to a percentage and truncated by the int cast, e.g.
            // 0.456 becomes 45; the bar and the label get the same value.
            myProgress(viewHolder.my_progressbar,
                    viewHolder.my_progressbar_textview, (int) (gradelistAll
                            .get(position).getGradeplan() * 100),
                    (int) (gradelistAll.get(position).getGradeplan() * 100));
            // Shows the nickname in parentheses and the level as " · LV" plus cgrade, e.g. cgrade
            // 3 gives " · LV3".
            viewHolder.record_two_item_jibie.setText("("
                    + gradelistAll.get(position).getGradenick() + ")");
            viewHolder.record_two_item_name.setText(gradelistAll.get(position)
                    .getItems());
            viewHolder.left_textview_d.setText(" · LV"
                    + String.valueOf(gradelistAll.get(position).getCgrade()));

            return convertView;
        }

        /**
         * Holds a row's views together with their original layout colours.
         */
        class ViewHolder {
            private TextView record_two_item_name;
            private TextView record_two_item_jibie;
            private TextView my_progressbar_textview;
            private ProgressBar my_progressbar;
            private TextView left_textview_d;
            private ColorStateList left_textview_d_color;
            private ColorStateList record_two_item_name_color;
            private ColorStateList record_two_item_jibie_color;
        }

    }

    /**
     * 测量控件高度
     */
    public int getHeight(View tv) {
        // Measures with UNSPECIFIED in both directions, so the result is the view's natural height
        // whatever its parent allows, and it works before layout.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tv.measure(width, height);
        int myHeight = tv.getMeasuredHeight();
        return myHeight;
    }

    @Override
    public void initTitle() {
        // Passes the activity as the title's click listener, so its back button reaches onClick as
        // title_left_text.
        titleManaget = new TitleManager(this, "健身熟练度", FitnessProficiencyActivity.this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears the rows and notifies before the request so stale rows vanish at once; clearing
        // mapStatus and resetting page lets callBack rebuild from page 1.
        if (!gradelistAll.isEmpty()) {
            gradelistAll.clear();
            recordLvAdapter.notifyDataSetChanged();
        }
        if (!mapStatus.isEmpty()) {
            mapStatus.clear();
        }
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 记录集合数量
        listSizeSX = gradelistAll.size();
        // listSizeSX, recorded just above, is the position callBack scrolls to once the next page
        // is appended.
        page++;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the YouMengSTA singleton under the class name; onPause reports the
        // matching pause.
        YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
    }

    /**
     * Backs the popup list with 10 fixed rows and no data source; getItem returns null and every
     * id is 0.
     */
    public class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 10;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        FitnessProficiencyActivity.this).inflate(
                        R.layout.hpf_pop_listview_item, null);
                holder = new ViewHolder();
                holder.tv_context = (TextView) convertView
                        .findViewById(R.id.tv_context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 块内容
            holder.tv_context.setText("示例商圈-示例店");

            // 点击事件
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    animation(rotate * 2);
                    title_click_view.setEnabled(true);// 让点击的事件的激活
                    if (!gradelistAll.isEmpty()) {
                        gradelistAll.clear();
                        recordLvAdapter.notifyDataSetChanged();
                    }
                    if (!mapStatus.isEmpty()) {
                        mapStatus.clear();
                    }
                    initData();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            // 商圈中文字
            TextView tv_context;
        }

    }

}
