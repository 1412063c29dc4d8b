/*
 * Shows the home tab: the user's avatar, name, title and four counters fetched from the club
 * account service, plus shortcuts for booking courses, checking in at a club and opening the band
 * screen. onCreateView inflates and binds the layout once, and initview then sizes it, sets fonts
 * and listeners, fills the user fields and starts the request through getData. The request reports
 * back to this fragment's callback methods, where onSuccess stores the counters as strings and
 * setTextStyle renders them. Each resume registers a broadcast receiver whose success signal
 * reloads user info and data, while the club list held by ApplicationInfo decides what the
 * check-in button does.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.MainActivity;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.receiver.UpdateUIListenner;
import cn.com.mitebex.cyanbirdfit.receiver.UpdateUiReceived;
import cn.com.mitebex.cyanbirdfit.response.AccountClubResponse;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ScreenUtils;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sloop.utils.fonts.FontsManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as its own click listener for the four shortcut views and as the xUtils callback for the
 * account request, so results land directly in the fields below.
 */
public class BirdHomePageFragment extends Fragment implements View.OnClickListener, Callback.CommonCallback<AccountClubResponse> {
    /**
     * Kept across onCreateView calls so the layout is inflated, injected and initialised only once
     * per fragment instance.
     */
    private View view;
    @ViewInject(R.id.tv_fit_step)
    private TextView tv_fit_step;
    @ViewInject(R.id.tv_fit_rank)
    private TextView tv_fit_rank;
    @ViewInject(R.id.iv_header)
    private ImageView iv_header;
    @ViewInject(R.id.tv_appoint_pri_course)
    private TextView tv_appoint_pri_course;
    @ViewInject(R.id.tv_appoint_team_course)
    private TextView tv_appoint_team_course;
    @ViewInject(R.id.tv_scan)
    private TextView tv_scan;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;

    @ViewInject(R.id.tv_sign)
    private TextView tv_sign;
    @ViewInject(R.id.tv_online)
    private TextView tv_online;
    @ViewInject(R.id.tv_course_no)
    private TextView tv_course_no;

    @ViewInject(R.id.ll_home_mid)
    private LinearLayout ll_home_mid;
    @ViewInject(R.id.bg_home_top)
    private ImageView bg_home_top;
    @ViewInject(R.id.ll_connect_watch)
    private LinearLayout ll_connect_watch;
    @ViewInject(R.id.tv_connect_watch)
    private TextView tv_connect_watch;

    /**
     * Starts empty and is replaced from UserConfig in initview and again whenever the receiver
     * reports success.
     */
    private String headerUrl = "";
    private String userName;
    String msg;
    /**
     * Holds the last response status; it stays at -200 until a response arrives, and only 0 counts
     * as success in onSuccess.
     */
    int status = -200;
    private UpdateUiReceived myReceiver;
    private String clubname;

    /**
     * Sizes passed to StringUtil.handleStyle: the step value uses textStepSize, the three course
     * counters use textCourseSize, and all units use textStepUnitSize.
     */
    private final static int textStepSize = 37;
    private final static int textStepUnitSize = 12;
    private final static int textColorStep = R.color.white;
    private final static int textColorGray = R.color.c_tv_course_unit;
    private final static int textColorWhite = R.color.c_tv_course_no;
    private final static int textCourseSize = 27;

    /**
     * Counters stay at "0" until a successful response overwrites them; setTextStyle always
     * renders whatever these hold.
     */
    private String step = "0";
    private String signing = "0";
    private String online = "0";
    private String courseNo = "0";

    /**
     * Re-read from ApplicationInfo on every onCreateView; its size picks the check-in behaviour in
     * onClick.
     */
    private List<clubMode> goStorelist;
    private Dialog clubdialog;
    private DataService dataService;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view may still be attached to the container from an earlier onCreateView, so
        // it is removed from that parent before being returned, or adding it again would fail.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bird_homepage, container, false);
            ViewUtils.inject(this, view);
            initview();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        goStorelist = ApplicationInfo.getInstance().getGoStorelist();

        // The picker dialog is rebuilt each time the list exists; with a null list clubdialog is
        // left as it was and onClick never shows it.
        if (goStorelist != null){
            clubdialog = dialog(goStorelist);
        }

        return view;
    }

    private void initview() {
        // Sizing and fonts must run after ViewUtils.inject, since they read the injected views.
        setParamsHigh();
        initTextFont();
        initLisener();
        headerUrl = UserConfig.getInstance().getUserinfo().getHeadurl();
        userName = UserConfig.getInstance().getUserinfo().getUsername();
        tv_user_name.setText(userName);
        getData();
        loadImage();
    }

    private void setTextStyle() {
        // Each line passes the value, its unit, value and unit text sizes, then value and unit
        // colours; the step line uses the same colour for both.
        tv_fit_step.setText(StringUtil.handleStyle(getActivity(), step,  "EXP", textStepSize, textStepUnitSize, textColorStep, textColorStep));
        tv_sign.setText(StringUtil.handleStyle(getActivity(), signing,  "次", textCourseSize, textStepUnitSize, textColorWhite, textColorGray));
        tv_online.setText(StringUtil.handleStyle(getActivity(), online,  "节", textCourseSize, textStepUnitSize, textColorWhite, textColorGray));
        tv_course_no.setText(StringUtil.handleStyle(getActivity(), courseNo,  "时", textCourseSize, textStepUnitSize, textColorWhite, textColorGray));

        // The gradient runs vertically from y 0 to one text height, from the light orange to
        // white, and CLAMP keeps the end colours beyond that range; it is set on the paint after
        // the text so the whole step value is drawn with it.
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, tv_fit_step.getPaint().getTextSize(), Color.parseColor("#ffc4a9"), Color.WHITE, Shader.TileMode.CLAMP);
        tv_fit_step.getPaint().setShader(mLinearGradient);
    }

    private void initLisener() {
        tv_appoint_pri_course.setOnClickListener(this);
        tv_appoint_team_course.setOnClickListener(this);
        ll_connect_watch.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
    }

    private void initTextFont() {
        // Loads the font from assets before changeFonts applies it to the four counter views.
        FontsManager.initFormAssets(getActivity(), "fonts/AlternateGothicNo2BT-Regular.otf");
        FontsManager.changeFonts(tv_course_no);
        FontsManager.changeFonts(tv_sign);
        FontsManager.changeFonts(tv_online);
        FontsManager.changeFonts(tv_fit_step);
    }

    private void setParamsHigh() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_home_mid.getLayoutParams();
        // Both heights are fractions of the screen height, truncated by the cast; on a 1920 px
        // screen the middle strip gets 288 px and the top background 576 px.
        params.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.15f);
        ll_home_mid.setLayoutParams(params);

        // The background sits in a RelativeLayout and the middle strip in a LinearLayout, so each
        // cast must match its parent type or it throws.
        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) bg_home_top.getLayoutParams();
        paramsImage.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.3f);
        bg_home_top.setLayoutParams(paramsImage);
    }

    /**
     * Binds the avatar as a circular, centre-cropped image from memory cache when possible,
     * showing the default header while loading and if loading fails, including when headerUrl is
     * empty.
     */
    private void loadImage() {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCrop(true)// 很多时候设置了合适的scaleType也不需要它.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                // 设置加载过程中的图片
                .setLoadingDrawableId(R.drawable.iv_defult_header)
                // 设置加载失败后的图片
                .setFailureDrawableId(R.drawable.iv_defult_header)
                        // 设置使用缓存
                .setUseMemCache(true)
                        // 是否忽略gif格式的图片
                .setIgnoreGif(false)
                        // 设置支持圆形
                .setCircular(true)
                        // 设置方形
                .setSquare(false)
                .build();
        x.image().bind(iv_header, headerUrl, imageOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_appoint_pri_course:
                Intent intentP = new Intent(getActivity(), CaochCourseActvity.class);
                intentP.putExtra("storename", "storename");
                intentP.putExtra("clubname", clubname);
                getActivity().startActivity(intentP);
                break;
            case R.id.tv_appoint_team_course:
                Intent intentO = new Intent(getActivity(),OppintmentCourseNewActivity.class);
                intentO.putExtra("storename", "storename");
                intentO.putExtra("clubname", clubname);
                intentO.putExtra("type", "1");
                getActivity().startActivity(intentO);
                break;
            case R.id.tv_scan:
                // With exactly one club the check-in screen opens directly for it; with several
                // the picker built in onCreateView is shown; with none or no list a toast tells
                // the user they have no club.
                if(goStorelist != null && goStorelist.size() == 1){
                    clubMode myclub = goStorelist.get(0);
                    Intent intent = new Intent(getActivity(),GoStoreDialogActivity.class);
                    intent.putExtra("clubid", myclub.getClubid());
                    getActivity().startActivity(intent);
                }else if(goStorelist != null && goStorelist.size() > 1){
                    clubdialog.show();
                }else{
                    ToolBox.showToast(getActivity(), "您还没有俱乐部");
                }
                break;
            case R.id.ll_connect_watch:
                Bundle bundle = new Bundle();
                // Passes whether MainActivity's service is running; the host activity must be
                // MainActivity or the cast throws ClassCastException.
                bundle.putBoolean("isOn",((MainActivity) getActivity()).isStartService);
                JumpUtils.JumpTo(getActivity(), BraceDataActvity.class, bundle);
                break;
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Every terminal path of the request sends message 1 to MainActivity's handler; xUtils
        // calls onFinished after onSuccess, onError or onCancelled, so that path sends it a second
        // time.
        MainActivity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ToolBox.showToast(getActivity(), "服务器连接失败，请重试");
        Logger.e("onerror",getActivity().getClass().toString()+"--------->"+ex.getMessage());
        MainActivity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFinished() {
        MainActivity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(AccountClubResponse res) {
        // Any non-zero status shows the server's message and leaves the counters and rank
        // untouched.
        status = res.getStatus();
        msg = res.getMsg();
        if(status != 0){
            ToolBox.showToast(getActivity(), msg);
        }else{
            tv_fit_rank.setText(res.getMytitle());
            // Numbers are converted to strings because setTextStyle and StringUtil.handleStyle
            // work on text.
            step = String.valueOf(res.getExperience());
            signing = String.valueOf(res.getSigning()) ;
            online = String.valueOf(res.getAccomplish());
            courseNo = String.valueOf(res.getPeriod());
            setTextStyle();
        }
    }

    /**
     * Rounds half up to two decimals through BigDecimal; 3.14159 gives 3.14 and 0.125, exact in
     * binary, gives 0.13.
     */
    public double getDouble(double d) {
        BigDecimal b = new BigDecimal(d);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1;
    }

    public Dialog dialog(final List<clubMode> clublist) {
        // Builds the club picker: a list of club names with a cancel button that dismisses it.
        final Dialog dialog = new Dialog(getActivity(), R.style.selectorDialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.club_dialog, null);
        ListView listview = (ListView) view.findViewById(R.id.club_listview);
        TextView text_cancle_button = (TextView) view.findViewById(R.id.text_cancle_button);
        text_cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A null list gets an empty adapter so the ListView always has one.
        if(clublist != null){
            listview.setAdapter(new MyAdapter(clublist));
        }else{
            listview.setAdapter(new MyAdapter(new ArrayList<clubMode>()));
        }

        dialog.setContentView(view);
        // Neither a touch outside nor the back key closes the dialog, so the cancel button is the
        // way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
    @Override
    public void onResume() {
        super.onResume();
        YouMengSTA.getInstance().Fragment_onResume(this.getClass().getName());
        // Registration happens on each resume, so the receiver is replaced every time the fragment
        // returns to the foreground.
        registerUpdateUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        YouMengSTA.getInstance().Fragment_onPause(this.getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters whichever receiver the last resume registered.
        getActivity().unregisterReceiver(myReceiver);
    }

    private void registerUpdateUi(){
        // drop the receiver registered by an earlier resume before replacing it
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
        myReceiver = new UpdateUiReceived();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        intentFilter.addAction("is.on.close");
        getActivity().registerReceiver(myReceiver, intentFilter);
        myReceiver.SetOnUpdateUIListenner(new UpdateUIListenner() {
            @Override
            public void UpdateUI(Boolean isSucess) {
                // On success the name, avatar and counters are reloaded from UserConfig and the
                // server; false is ignored.
                if(isSucess){
                    headerUrl = UserConfig.getInstance().getUserinfo().getHeadurl();
                    userName = UserConfig.getInstance().getUserinfo().getUsername();
                    tv_user_name.setText(userName);
                    getData();
                    loadImage();
                }
            }
        });
    }

    /**
     * Feeds the picker's ListView straight from the given list; getItem and getItemId are not
     * used, and clicks read the list by position.
     */
    public class MyAdapter extends BaseAdapter {
        private List<clubMode> listClubTypeList = new ArrayList<clubMode>();

        public MyAdapter(List<clubMode> listClubTypeList) {
            this.listClubTypeList = listClubTypeList;
        }

        @Override
        public int getCount() {
            return listClubTypeList.size();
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
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.club_listview_item, null);
                holder = new ViewHolder();
                holder.tv_context = (TextView) convertView
                        .findViewById(R.id.tv_context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                clubMode club = listClubTypeList.get(position);
                holder.tv_context.setText(club.getClubname());
            } catch (Exception e) {
            }
            // The listener is reset on every bind so a recycled row opens the club at its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clubMode myclub = listClubTypeList.get(position);
                    Intent intent = new Intent(getActivity(),GoStoreDialogActivity.class);
                    intent.putExtra("clubid", myclub.getClubid());
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's TextView so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tv_context;
    }

    /**
     * 请求俱乐部账户数据，结果回调到本页面
     */
    public void getData(){
        // A new DataService is made for each call; this fragment is passed as the callback, so the
        // result arrives in onSuccess, onError, onCancelled and onFinished.
        dataService = new DataService();
        dataService.ClubAccount_GG(getActivity(), null,0,this);
    }
}
