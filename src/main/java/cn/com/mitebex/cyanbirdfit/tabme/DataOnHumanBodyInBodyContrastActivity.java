/*
 * Shows two body-composition measurements side by side and lets the user hide the rows where both
 * readings match. onCreate reads the measurement ids and the two chosen measurements from the
 * intent and seeds the score and conclusion rows. It then asks AccountModel for the comparison,
 * with this activity as the callback, and separately for share data. A successful reply with
 * exactly two records fills four row lists (percent, goal, fat, muscle), copies them into the temp
 * lists as a snapshot and binds them to four adapters. The check image then switches between
 * filtering the live lists in place and restoring them from the snapshot, and both paths reach the
 * adapters through handlerRefresh.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.adapter.FatAdapter;
import cn.com.mitebex.cyanbirdfit.adapter.GoalAdapter;
import cn.com.mitebex.cyanbirdfit.adapter.MuscleAdapter;
import cn.com.mitebex.cyanbirdfit.adapter.PercentAdapter;
import cn.com.mitebex.cyanbirdfit.entity.ComdataBean;
import cn.com.mitebex.cyanbirdfit.entity.MeasureListEntity;
import cn.com.mitebex.cyanbirdfit.entity.PercentdataBean;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.response.ContractInBodyResponse;
import cn.com.mitebex.cyanbirdfit.share.SharePopupWindow;
import cn.com.mitebex.cyanbirdfit.utils.BaseUtil;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.MyListView;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the CommonCallback for the comparison request only, so the onSuccess, onError,
 * onCancelled and onFinished methods below serve that request; the share request has its own
 * anonymous callback.
 */
public class DataOnHumanBodyInBodyContrastActivity extends SuperActivity implements CommonCallback<ContractInBodyResponse> {
    private static final String TAG = "<<<<<<<<<<<<<<DataOnHumanBodyInBodyContrastActivity>>>>>>>>>>>>>>>";
    TitleManager tm;
    private TextView body_left_arrt_value_tv, body_right_arrt_value_tv;
    private MyListView lv_percent, lv_weight, lv_fat, lv_muscle;
    LinearLayout data_ln;
    private ScrollView sv_layout;
    private String type;
    ContractInBodyResponse result;
    private PercentAdapter peAdapter;
    private GoalAdapter goalAdapter;
    private FatAdapter fatAdapter;
    private MuscleAdapter muscleAdapter;
    /**
     * onCreate replaces this with the "ids" extra, which may be null; the same value goes
     * unchanged into both the comparison and share requests.
     */
    String ids = "";
    private LoadProgressManager loadProgressManager;
    AccountModel accountModel;
    ShareEntity shareEntity;
    ImageView check_image;
    /**
     * True while every row is shown. It is passed to PercentAdapter when that adapter is created
     * and flipped after each check_image click, so it decides whether the next click filters or
     * restores.
     */
    boolean normal = true;
    /**
     * The two measurements chosen before this screen: index 0 feeds the left column and index 1
     * the right, so when present it must hold at least two entries.
     */
    ArrayList<MeasureListEntity.Measure> checkList = null;
    //百分比含量
    List<PercentdataBean> percents = new ArrayList<>();

    //目标数据
    List<ComdataBean> goaldataBeans = new ArrayList<>();

    //脂肪
    List<ComdataBean> fatList = new ArrayList<>();


    //肌肉
    List<ComdataBean> muscleList = new ArrayList<>();
    /**
     * Snapshot of the unfiltered rows, filled by tempSaveList. hintData only edits the live lists,
     * so these stay complete for recoverList to copy back.
     */
    List<PercentdataBean> tempPeList = new ArrayList<>();
    List<ComdataBean> tempGoList = new ArrayList<>();
    List<ComdataBean> tempfatList = new ArrayList<>();
    List<ComdataBean> tempmusList = new ArrayList<>();

    /**
     * Created while the activity is being constructed, so it delivers on the main thread. This
     * lets the filter hand its result to the adapters as a message.
     */
    Handler handlerRefresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 follows hintData: the live lists, already filtered in place, go to
                    // the adapters.
                    notyAdapter(percents, goaldataBeans, fatList, muscleList);
                    break;
                case 1:
                    // Message 1 follows recoverList: the adapters are pointed at the snapshot
                    // lists themselves, which stay whole because filtering never touches them.
                    notyAdapter(tempPeList, tempGoList, tempfatList, tempmusList);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_inbodycontrast);
        // getStringExtra yields null when the extra is absent, and TextUtils.isEmpty below treats
        // that the same as an empty string.
        ids = getIntent().getStringExtra("ids");
        type = "inbody";
        checkList = (ArrayList<MeasureListEntity.Measure>) getIntent().getExtras().getSerializable("list");
        Logger.i(TAG, "ids==" + ids + "type==" + type);
        // Only warns the user; the code goes on and still sends both requests.
        if (TextUtils.isEmpty(ids)) {
            Toast.makeText(this, "参数错误，请重试", Toast.LENGTH_LONG).show();
        }
        if (checkList != null) {
            // The text views must already be bound by initView at this point. Each space becomes a
            // line break, so a "date time" value shows the date above the time.
            body_left_arrt_value_tv.setText(checkList.get(0).getBodytime().replace(" ", "\n"));
            body_right_arrt_value_tv.setText(checkList.get(1).getBodytime().replace(" ", "\n"));
        }
        if (checkList != null) {
            // Adds two header rows, score for i == 0 and body type for i == 1. These rows sit
            // ahead of the server rows that resetData appends later, so they also end up in the
            // snapshot.
            for (int i = 0; i < 2; i++) {
                PercentdataBean peBean = new PercentdataBean();
                if (i == 0) {
                    peBean.setItems("体测评分");
                    peBean.setLeftnvalue(checkList.get(0).getScore());
                    peBean.setNvalue(checkList.get(1).getScore());
                } else {
                    peBean.setItems("体测结论");
                    peBean.setLeftnvalue(checkList.get(0).getBodytype());
                    peBean.setNvalue(checkList.get(1).getBodytype());
                }
                percents.add(peBean);
                Logger.i(TAG, percents.get(i).toString());
            }
        }
        accountModel = new AccountModel(this);
        // The reply arrives in this activity's onSuccess/onError/onCancelled/onFinished.
        accountModel.getContrastInBody(ids, this, type);

        // Stays empty when no store is listed; otherwise it is the club of the first store.
        String clubid = "";
        if (ApplicationInfo.getInstance().getGoStorelist().size() > 0) {
            clubid = ApplicationInfo.getInstance().getGoStorelist().get(0).getClubid();

        }
        // The result is kept only for the share button. Failures are ignored, so the button does
        // nothing until this request succeeds.
        accountModel.getShare("7", clubid, ids, "", type, new CommonCallback<ShareEntity>() {
            @Override
            public void onCancelled(CancelledException cancelled) {

            }

            @Override
            public void onError(Throwable error, boolean fromCache) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(ShareEntity result) {
                shareEntity = result;
            }
        });
    }

    @Override
    public void initView() {
        loadProgressManager = new LoadProgressManager(this, this);
        data_ln = (LinearLayout) findViewById(R.id.data_ln);
        check_image = (ImageView) findViewById(R.id.check_image);
        body_left_arrt_value_tv = (TextView) findViewById(R.id.body_left_arrt_value_tv);
        body_right_arrt_value_tv = (TextView) findViewById(R.id.body_right_arrt_value_tv);
        lv_percent = (MyListView) findViewById(R.id.lv_percent);
        lv_muscle = (MyListView) findViewById(R.id.lv_muscle);
        lv_weight = (MyListView) findViewById(R.id.lv_weight);
        lv_fat = (MyListView) findViewById(R.id.lv_fat);
        sv_layout = (ScrollView) findViewById(R.id.sv_layout);
        // Keeps the list from taking focus; the ScrollView is then sent to the top.
        lv_percent.setFocusable(false);
        sv_layout.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_text) {
            finish();
        } else if (v.getId() == R.id.right_image) {
            // Does nothing while the share request has not delivered a result.
            if (shareEntity != null) {
                SharePopupWindow win = new SharePopupWindow("");
                win.initViews(this);
                win.setUrl(shareEntity.getShareurl());
                Logger.i(TAG, "体测分享链接=" + shareEntity.getShareurl());
                win.setImgUrl(shareEntity.getPictureurl());
                win.setTitle(shareEntity.getTitle());
                win.setContent(shareEntity.getContent());
                win.showAsDropDown(findViewById(R.id.top_title));
                BaseUtil.addScreenBg(win, this);
            }
        } else if (v.getId() == R.id.check_image) {
            // When normal is true, the rows are filtered; otherwise the snapshot is copied back
            // into the live lists and message 1 refreshes the adapters.
            if (normal) {
                check_image.setImageResource(R.drawable.body_title_checked);
                removeData();
            } else {
                check_image.setImageResource(R.drawable.body_title_check);
                recoverList();
                Message msg = handlerRefresh.obtainMessage();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);
            }

            // Flipped after either branch, so two clicks return the screen to its starting state.
            normal = !normal;
        }
    }

    @Override
    public void initTitle() {
        tm = new TitleManager(this, "人体成分检测", this);
        tm.right_image.setImageResource(R.drawable.share_img);
        tm.right_image.setVisibility(View.VISIBLE);
        tm.right_image.setOnClickListener(this);
    }

    @Override
    public void onCancelled(CancelledException cancelled) {
        loadProgressManager.end();
    }

    @Override
    public void onError(Throwable error, boolean fromCache) {
        // The loading indicator is ended on error as well as on success, so it never stays up
        // after a failed request.
        loadProgressManager.end();

    }

    @Override
    public void onFinished() {
        loadProgressManager.end();
    }

    @Override
    public void onSuccess(ContractInBodyResponse result) {
        this.result = result;
        // resetData reads records 0 and 1 by index, so any other count leaves the screen without
        // rows and without a working filter toggle.
        if (result.getStatus() == 0 && result.getInbodys().size() == 2) {
            // The toggle is enabled only here, after the adapters exist, which keeps notyAdapter
            // from running before fillData.
            check_image.setOnClickListener(this);
            resetData();
            fillData();
            Logger.i(TAG, "....." + result.getInbodys().get(0).getGoaldata().toString());
        }
        loadProgressManager.end();
    }

    /**
     * Builds one row per entry of record 0 in each group: the left value comes from record 0 and
     * the right value from record 1 at the same index, so record 1's lists must be at least as
     * long. Units come from record 0.
     */
    private void resetData() {
        for (int i = 0; i < result.getInbodys().get(0).getPercentdata().size(); i++) {
            PercentdataBean percentdataBean = new PercentdataBean();
            percentdataBean.setItems(result.getInbodys().get(0).getPercentdata().get(i).getItems());
            percentdataBean.setLeftnvalue(String.valueOf(result.getInbodys().get(0).getPercentdata().get(i).getNvalue()));
            percentdataBean.setNvalue(String.valueOf(result.getInbodys().get(1).getPercentdata().get(i).getNvalue()));
            percentdataBean.setNvalue_units(result.getInbodys().get(0).getPercentdata().get(i).getNvalue_units());
            percents.add(percentdataBean);
        }

        // Only the first catadata entry is used; it is appended after the percent rows.
        PercentdataBean percentdataBean = new PercentdataBean();
        percentdataBean.setItems(result.getInbodys().get(0).getCatadata().get(0).getItems());
        percentdataBean.setLeftnvalue(String.valueOf(result.getInbodys().get(0).getCatadata().get(0).getNvalue()));
        percentdataBean.setNvalue(String.valueOf(result.getInbodys().get(1).getCatadata().get(0).getNvalue()));
        percentdataBean.setNvalue_units(result.getInbodys().get(0).getCatadata().get(0).getNvalue_units());
        percents.add(percentdataBean);
        Logger.i(TAG, percents.toString());

        for (int i = 0; i < result.getInbodys().get(0).getGoaldata().size(); i++) {
            ComdataBean comdataBean = new ComdataBean();
            comdataBean.setItems(result.getInbodys().get(0).getGoaldata().get(i).getItems());
            comdataBean.setLeftnvalue(result.getInbodys().get(0).getGoaldata().get(i).getNvalue());
            comdataBean.setNvalue(result.getInbodys().get(1).getGoaldata().get(i).getNvalue());
            comdataBean.setNvalue_units(result.getInbodys().get(0).getGoaldata().get(0).getNvalue_units());
            goaldataBeans.add(comdataBean);
        }
        for (ComdataBean bean : goaldataBeans) {
            Logger.i(TAG, "目标数据" + bean.toString());
        }
        //脂肪
        for (int i = 0; i < result.getInbodys().get(0).getFatdata().size(); i++) {
            ComdataBean comdataBean = new ComdataBean();
            comdataBean.setItems(result.getInbodys().get(0).getFatdata().get(i).getItems());
            comdataBean.setLeftnvalue(result.getInbodys().get(0).getFatdata().get(i).getNvalue());
            comdataBean.setNvalue(result.getInbodys().get(1).getFatdata().get(i).getNvalue());
            comdataBean.setNvalue_units(result.getInbodys().get(0).getFatdata().get(i).getNvalue_units());
            fatList.add(comdataBean);
        }

        for (int i = 0; i < result.getInbodys().get(0).getMuscledata().size(); i++) {
            ComdataBean comdataBean = new ComdataBean();
            comdataBean.setItems(result.getInbodys().get(0).getMuscledata().get(i).getItems());
            comdataBean.setLeftnvalue(result.getInbodys().get(0).getMuscledata().get(i).getNvalue());
            comdataBean.setNvalue(result.getInbodys().get(1).getMuscledata().get(i).getNvalue());
            comdataBean.setNvalue_units(result.getInbodys().get(0).getMuscledata().get(i).getNvalue_units());
            muscleList.add(comdataBean);
        }
        // Takes the snapshot right after the rows are built, before any filtering can change them.
        tempSaveList(percents, goaldataBeans, fatList, muscleList);
    }

    /**
     * The first call creates each adapter and binds it to its list view; later calls swap in the
     * current list and notify.
     */
    private void fillData() {
        //百分比含量
        if (peAdapter == null) {
            peAdapter = new PercentAdapter(this, percents, normal);
            lv_percent.setAdapter(peAdapter);
        } else {
            peAdapter.moisturecontent = percents;
            peAdapter.notifyDataSetChanged();
        }
        //目标数据
        if (goalAdapter == null) {
            goalAdapter = new GoalAdapter(this, goaldataBeans);
            lv_weight.setAdapter(goalAdapter);
        } else {
            goalAdapter.moisturecontent = goaldataBeans;
            goalAdapter.notifyDataSetChanged();
        }


        if (fatAdapter == null) {
            fatAdapter = new FatAdapter(this, fatList);
            lv_fat.setAdapter(fatAdapter);
        } else {
            fatAdapter.moisturecontent = fatList;
            fatAdapter.notifyDataSetChanged();
        }


        if (muscleAdapter == null) {
            muscleAdapter = new MuscleAdapter(this, muscleList);
            lv_muscle.setAdapter(muscleAdapter);
        } else {
            muscleAdapter.moisturecontent = muscleList;
            muscleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * addAll appends, so each call adds to whatever the snapshot already holds.
     */
    private void tempSaveList(List<PercentdataBean> peList, List<ComdataBean> golList, List<ComdataBean> fatlList, List<ComdataBean> muslList) {
        tempPeList.addAll(peList);
        tempGoList.addAll(golList);
        tempfatList.addAll(fatlList);
        tempmusList.addAll(muslList);

    }

    /**
     * Clears and refills the live lists from the snapshot rather than replacing them, so the next
     * hintData starts again from the full rows.
     */
    private void recoverList() {
        percents.clear();
        goaldataBeans.clear();
        fatList.clear();
        muscleList.clear();
        percents.addAll(tempPeList);
        goaldataBeans.addAll(tempGoList);
        fatList.addAll(tempfatList);
        muscleList.addAll(tempmusList);

    }

    /**
     * Filtering runs on the main thread, next to the adapters; hintData posts message 0 to show
     * the result in the UI.
     */
    private void removeData() {
        hintData();
    }

    // Drops the rows whose two measurements are equal, then refreshes the lists
    private void hintData() {
        Iterator<PercentdataBean> perIter = percents.iterator();
        while (perIter.hasNext()) {
            PercentdataBean per = perIter.next();
            // Percent rows hold text, so they are compared as strings: "12.5" and "12.5" drop the
            // row, while "12.5" and "12.50" keep it.
            if (per.getLeftnvalue().equals(per.getNvalue())) {
                perIter.remove();
            }
        }

        Iterator<ComdataBean> golIter = goaldataBeans.iterator();
        while (golIter.hasNext()) {
            ComdataBean per = golIter.next();
            // Goal rows are compared as numbers: 20.0 against 20.0 removes the row, and a NaN
            // right-hand value always keeps it.
            if (!Double.isNaN(per.getNvalue()) && per.getLeftnvalue() == per.getNvalue()) {
                golIter.remove();
            }
        }

        Iterator<ComdataBean> fatIter = fatList.iterator();
        while (fatIter.hasNext()) {
            ComdataBean per = fatIter.next();
            if (!Double.isNaN(per.getNvalue()) && per.getLeftnvalue() == per.getNvalue()) {
                fatIter.remove();
            }
        }

        Iterator<ComdataBean> musIter = muscleList.iterator();
        while (musIter.hasNext()) {
            ComdataBean per = musIter.next();
            if (!Double.isNaN(per.getNvalue()) && per.getLeftnvalue() == per.getNvalue()) {
                musIter.remove();
            }
        }
        // The filtered lists reach the adapters through message 0 of handlerRefresh.
        Message msg = handlerRefresh.obtainMessage();
        msg.what = 0;
        handlerRefresh.sendMessage(msg);


    }


    /**
     * Points all four adapters at the given lists and redraws them. All adapters must already
     * exist; the click listener set in onSuccess ensures this.
     */
    private void notyAdapter(List<PercentdataBean> peList, List<ComdataBean> golList, List<ComdataBean> fatlList, List<ComdataBean> muslList) {
        peAdapter.moisturecontent = peList;
        peAdapter.notifyDataSetChanged();


        goalAdapter.moisturecontent = golList;
        goalAdapter.notifyDataSetChanged();


        fatAdapter.moisturecontent = fatlList;
        fatAdapter.notifyDataSetChanged();


        muscleAdapter.moisturecontent = muslList;
        muscleAdapter.notifyDataSetChanged();


    }

}
