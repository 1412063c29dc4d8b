/*
 * Builds the home tab of the fitness app: it loads the member's account summary from the server,
 * shows training figures, and lets the user switch store, pick a club, book classes or open more
 * pages. The view is inflated once and kept, so later onCreateView calls only detach it from its
 * old parent and re-register with EventBus. getData starts the request with this fragment as the
 * callback. onSuccess fills the views, then posts a delayed message that starts the sprite
 * animation, whose count-up of the experience number goes through the handlers field. The title
 * bar opens a popup store list, whose arrow is turned by animation.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.MainActivity;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.AccountClubResponse;
import cn.com.mitebex.cyanbirdfit.response.StoreMode;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.sensor.SersorEvent;
import cn.com.mitebex.cyanbirdfit.spirit.SpiritAnimation;
import cn.com.mitebex.cyanbirdfit.spirit.SpiritILAnimation;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.MyDialogStyle;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sloop.utils.fonts.FontsManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFragment extends Fragment implements OnClickListener,CommonCallback<AccountClubResponse> {
    /**
     * Each ViewInject field is filled by ViewUtils.inject in onCreateView, so they are null until
     * the first inflate.
     */
    @ViewInject(R.id.layout_go_store)
    private RelativeLayout layout_go_store;

    @ViewInject(R.id.layout_appointment)
    private RelativeLayout layout_appointment;

    @ViewInject(R.id.layout_opp_private_course)
    private RelativeLayout layout_opp_private_course;

    @ViewInject(R.id.tv_more)
    private TextView tv_more;

    @ViewInject(R.id.tv_train_name)
    private TextView tv_train_name;

    @ViewInject(R.id.textprogress)
    private TextView textprogress;

    @ViewInject(R.id.text_number)
    private TextView text_number;

    @ViewInject(R.id.text_free_course_number)
    private TextView text_free_course_number;

    @ViewInject(R.id.tv_sign_number)
    private TextView tv_sign_number;

    @ViewInject(R.id.tv_finishcourse_number)
    private TextView tv_finishcourse_number;

    @ViewInject(R.id.tv_class_hour)
    private TextView tv_class_hour;

    @ViewInject(R.id.tv_trian_rank)
    private TextView tv_trian_rank;

    @ViewInject(R.id.tv_pcoursenum)
    private TextView tv_pcoursenum;

    /**
     * Both are taken from the TitleManager in inittitle: title_click_view opens the store popup,
     * and parent_layouts is measured to place it.
     */
    private View title_click_view, parent_layouts;

    private ImageView click_image;

    private TitleManager titleManaget;

    private ListView pop_listview;

    private PopupWindow popupWindow;

    private PopAdapter adapter;

    private View view;

    /**
     * screenWidth is first read from CalazovaPreferenceManager in initview, then overwritten with
     * the display width in initSpirit, which runs later in the same call.
     */
    private int screenWidth, screenHeight;

    /**
     * Null until the first successful response, and the store popup will not open while it is
     * null.
     */
    private List<StoreMode> storeList;

    private DataService dataService;

    private String clubname;

    private EventBus eventBus;

    private WebView id_js_html;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates, injects and registers with EventBus through inittitle; when the
        // view is kept from a previous call, only the registration that onDestroyView removed is
        // restored.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_homepage, container,
                    false);
            ViewUtils.inject(this, view);

            inittitle();
            initview();
        } else if (eventBus != null) {
            eventBus.register(this);
        }
        // 从父布局中移除已缓存的view
        ViewGroup parent = (ViewGroup) view.getParent();
        // A kept view may still be attached to the container it was returned to before, and adding
        // it again while it has a parent would throw.
        if (parent != null) {
            parent.removeView(view);
        }

        // 获取玩家所在会所信息
        goStorelist = ApplicationInfo.getInstance().getGoStorelist();
        // The club dialog is built only when the club list exists, so clubdialog is non-null
        // exactly when goStorelist is.
        if (goStorelist != null) {
            clubdialog = dialog(goStorelist);
        }
        return view;
    }

    /**
     * Sets up the title bar with its first image hidden, then takes the arrow image and click
     * areas from TitleManager; the popup is built here because its touch handler uses those views.
     */
    public void inittitle() {
        titleManaget = new TitleManager(view, "", this);
        titleManaget.hideImageView(0);
        titleManaget.showImageView(1, R.drawable.arrow_left_nomal);
        titleManaget.hideImageView(1);

        click_image = titleManaget.click_image;
        parent_layouts = titleManaget.parent_layouts;
        title_click_view = titleManaget.title_click_view;
        initPopupWindow(title_click_view);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    /**
     * Wires the click targets, applies fonts, starts the sprite and issues the data request, so it
     * must run after injection and inittitle.
     */
    public void initview() {
        layout_go_store.setOnClickListener(this);
        layout_appointment.setOnClickListener(this);
        layout_opp_private_course.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        screenWidth = CalazovaPreferenceManager.getScreenWidth(getActivity());
        // Width and height, in pixels, of the sprite's start view: 40 dp converted by
        // ToolBox.dip2px.
        viewXP = ToolBox.dip2px(getActivity(), 40F);
        expText = (TextView) view.findViewById(R.id.expText);
        gifview = (ImageView) view.findViewById(R.id.gifview);
        Glide.with(this).load(R.drawable.ag).into(gifview);
        rlt_animation_layout = (RelativeLayout) view
                .findViewById(R.id.rlt_animation_layout);
        rlt_animation_layout.setVisibility(View.VISIBLE);
        alertView = view.findViewById(R.id.alertView);

        // Each initFormAssets call sets the face used by the changeFonts calls after it, so the
        // label views get the light font and the number views below get num.ttf.
        FontsManager.initFormAssets(getActivity(), "fonts/SourceHanSansCN-Light.otf");
        FontsManager.changeFonts((TextView) view.findViewById(R.id.rudianText));

        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView01));
        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView02));
        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView03));
        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView04));
        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView05));
        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView06));
        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView07));
        FontsManager.changeFonts((TextView) view.findViewById(R.id.TextView08));
        FontsManager.changeFonts(tv_train_name);
        FontsManager.changeFonts(tv_more);

        FontsManager.initFormAssets(getActivity(),"fonts/num.ttf");
        FontsManager.changeFonts(text_number);
        FontsManager.changeFonts(textprogress);

        FontsManager.changeFonts(tv_sign_number);
        FontsManager.changeFonts(tv_finishcourse_number);
        FontsManager.changeFonts(tv_class_hour);
        FontsManager.changeFonts(tv_trian_rank);
        FontsManager.changeFonts(expText);

        // 精灵动画
        initSpirit();
        // 初始化数据
        getData();
    }

    // 精灵动画
    private SpiritAnimation fllowerAnimation;
    /**
     * Gives the sprite view the screen width and a height of one third of the screen plus 20 px,
     * e.g. 1920 / 3 + 20 = 660 on a 1920 px tall display, plus MainActivity.handler and the
     * count-up handler.
     */
    private void initSpirit() {
        WindowManager wm = this.getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        fllowerAnimation = (SpiritAnimation) view.findViewById(R.id.fllowerAnimation);
        fllowerAnimation.init(getActivity(), MainActivity.handler, handlers, screenWidth, screenHeight / 3 + 20);
    }

    private RelativeLayout rlt_animation_layout;
    private int viewXP;
    private TextView expText;
    private long aveNum;
    private long experience;
    private Intent intentService;
    private View alertView;

    private SpiritILAnimation xAnimation;
    private ImageView gifview;

    /**
     * Posted from onSuccess after 500 ms; msg.what carries the progress percentage, passed to
     * startAnimation along with viewXP as both sizes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 隐藏占位图并启动精灵动画
            gifview.setVisibility(View.GONE);
            gifview.clearAnimation();
            fllowerAnimation.startAnimation(gifview, msg.what, viewXP, viewXP);
            super.handleMessage(msg);
        }
    };
    /**
     * Running value shown while counting up; each tick shows cnum and then adds aveNum.
     */
    private long cnum = 0;
    /**
     * Count-up handler given to the sprite: a message with what 1 shows the final experience and
     * resets all three counters to 0, while any other message shows the current count and advances
     * it.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With experience 1200 and a 60% ratio, aveNum is 20, so the ticks show 0, 20, 40 and
            // so on, and message 1 shows exactly 1200.
            if (msg.what == 1) {
                text_number.setText(experience + "");
                aveNum = 0;
                experience = 0;
                cnum = 0;
            } else {
                text_number.setText(cnum + "");
                cnum += aveNum;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers a new MySensorListener on the default light sensor at normal rate, so light keeps
     * the latest lux reading.
     */
    private void getlightServer() {
        sm = (SensorManager) getActivity().getSystemService(
                Context.SENSOR_SERVICE);
        ligthSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        sm.registerListener(new MySensorListener(), ligthSensor,
                SensorManager.SENSOR_DELAY_NORMAL);

    }

    public class MySensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // values[0] of a light sensor event is the illuminance in lux; it is kept as text in
            // light.
            float lux = sensorEvent.values[0];
            light = String.valueOf(lux);
        }

    }

    /**
     * Target angle of the title arrow when the popup opens; twice this value is used when it
     * closes.
     */
    int rotate = 180;
    boolean clickFlag = false;
    /**
     * Popup size in pixels, used both to build the PopupWindow and to centre it horizontally.
     */
    private int pouWidth = 500, pouHeight = 600;
    private String storeid = null;

    /**
     * Routes clicks from the title bar and from the four views wired in initview.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a MyDialogStyle with fixed course text and confirm and cancel callbacks that
            // do nothing.
            case R.id.right_image:
                MyDialogStyle dialogStyle = new MyDialogStyle(getActivity(),
                        "您的课程","《肢体动作协调性训练》","评价","好的");
                dialogStyle
                        .SetMyDialogListener(new MyDialogStyle.myDialogStyleinter() {

                            @Override
                            public void Confirm() {

                            }


                            @Override
                            public void Cancel() {

                            }
                        });
                break;
            // Opens the store popup if it is hidden and stores are loaded, otherwise closes it;
            // the title view is disabled while the popup is open and is re-enabled by the popup's
            // touch or item handlers.
            case R.id.title_click_view:
                if (!popupWindow.isShowing()) {
                    if (storeList != null) {
                        adapter.updatePopAdapter(storeList);
                        title_click_view.setEnabled(false);
                        // Left edge that centres the popup: with a 1080 px screen, (1080 - 500) /
                        // 2 = 290.
                        int mypopWidth = screenWidth - pouWidth;
                        // Places the popup one and a half title-bar heights from the top, measured
                        // with getHeight.
                        int mypopHeight = getHeight(parent_layouts) * 3 / 2;
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                                mypopWidth / 2, mypopHeight);
                        animation(rotate);
                    }
                } else {
                    // Turning to 360 degrees brings the arrow back to the same look as at 0.
                    animation(rotate * 2);
                    popupWindow.dismiss();
                }

                break;
            case R.id.layout_go_store:
                // With exactly one club, its page opens directly; with several, the picker dialog
                // is shown; with none or no list, a toast says the user has no club.
                if(goStorelist != null && goStorelist.size() == 1){
                    clubMode myclub = goStorelist.get(0);
                    Intent intent = new Intent(getActivity(), GoStoreDialogActivity.class);
                    intent.putExtra("clubid", myclub.getClubid());
                    getActivity().startActivity(intent);
                }else if(goStorelist != null && goStorelist.size() > 1){
                    clubdialog.show();
                }else{
                    ToolBox.showToast(getActivity(), "您还没有俱乐部");
                }

                break;
            case R.id.tv_more:
                Intent intentMore = new Intent(getActivity(), LeaveActivity.class);
                getActivity().startActivity(intentMore);
                break;
            // Passes the club name from the fields along with type "1" to the booking screen; the
            // private-course case below sends the same extras without the type.
            case R.id.layout_appointment:
                Intent intentO = new Intent(getActivity(), OppintmentCourseNewActivity.class);
                intentO.putExtra("storename", "storename");
                intentO.putExtra("clubname", clubname);
                intentO.putExtra("type", "1");
                getActivity().startActivity(intentO);
                break;
            case R.id.layout_opp_private_course:
                Intent intentP = new Intent(getActivity(), CaochCourseActvity.class);
                intentP.putExtra("storename", "storename");
                intentP.putExtra("clubname", clubname);
                getActivity().startActivity(intentP);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the store popup once: a list backed by a PopAdapter, focusable so a tap outside
     * closes it, with a custom animation style.
     */
    public void initPopupWindow(View v) {
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_menu, null, false);
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, pouWidth, pouHeight);
        pop_listview = (ListView) popupWindow_view
                .findViewById(R.id.pop_listview);
        adapter = new PopAdapter();
        pop_listview.setAdapter(adapter);
        popupWindow.update();
        // 点击其他地方消失
        popupWindow.setFocusable(true);
        // 样式
        popupWindow.setAnimationStyle(R.style.popupWindow_style);
        // Any touch on the popup's own view closes it, turns the arrow back and re-enables the
        // title view; returning false lets the touch still reach the list items.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                animation(rotate * 2);
                title_click_view.setEnabled(true);
                return false;
            }
        });

    }

    /**
     * view触控时切换图片的动画
     **/
    public void animation(final int rorate) {
        // Turns click_image to the absolute angle rorate over 500 ms; when the animation ends, the
        // image matrix is also set to that angle.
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
                matrix = click_image.getImageMatrix();
                matrix.setRotate(rorate);
                click_image.setImageMatrix(matrix);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }

    private Matrix matrix;

    /**
     * Measures the view with UNSPECIFIED width and height specs, so it returns the view's own
     * preferred height even before layout has run.
     */
    public int getHeight(View tv) {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv.measure(width, height);
        int myHeight = tv.getMeasuredHeight();
        return myHeight;
    }

    /**
     * Store list for the title popup; it keeps its own copy of the stores and ignores updates that
     * are null or empty, so the last list stays shown.
     */
    public class PopAdapter extends BaseAdapter {
        private List<StoreMode> listStore = new ArrayList<StoreMode>();

        public void updatePopAdapter(List<StoreMode> listStore) {
            if (listStore != null && listStore.size() > 0) {
                this.listStore.clear();
                this.listStore.addAll(listStore);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return listStore.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through a tag holder; each row shows the store name and, when clicked,
         * switches the page to that store.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.hpf_pop_listview_item, null);
                holder = new ViewHolder();
                holder.tv_context = (TextView) convertView
                        .findViewById(R.id.tv_context);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StoreMode myStore = listStore.get(position);// 初始化数据
            holder.tv_context.setText(myStore.getStorename());
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a store shows its login count, its free-class count and its name
                    // as the title, then closes the popup as the touch handler does.
                    text_number.setText(listStore.get(position).getLoginnum());
                    text_free_course_number.setText("共有"
                            + listStore.get(position).getIclassnum() + "堂免费课");
                    titleManaget.setTitleText(listStore.get(position)
                            .getStorename());
                    popupWindow.dismiss();
                    animation(rotate * 2);
                    title_click_view.setEnabled(true);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView tv_context;
        }

    }

    /**
     * Holder of the fragment's own class, used by MyAdapter; PopAdapter resolves to its nested
     * holder of the same shape.
     */
    public class ViewHolder {
        TextView tv_context;
    }

    /**
     * Starts the account request with this fragment as the callback, so the result arrives in
     * onSuccess, onError, onCancelled and onFinished.
     */
    public void getData() {
        dataService = new DataService();
        dataService.ClubAccount_GG(getActivity(), null, 0, this);
    }

    /**
     * Cancel, error and finish each send message 1 to MainActivity.handler.
     */
    @Override
    public void onCancelled(CancelledException arg0) {
        MainActivity.handler.sendEmptyMessage(1);
    }

    /**
     * Shows a connection-failed toast and logs the activity class with the error message before
     * signalling MainActivity.
     */
    @Override
    public void onError(Throwable ex, boolean arg1) {
        ToolBox.showToast(getActivity(), "服务器连接失败，请重试");
        Logger.e("onerror", getActivity().getClass().toString() +"--------->"+ ex.getMessage());
        MainActivity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFinished() {
        MainActivity.handler.sendEmptyMessage(1);
    }

    /**
     * -200 is only the starting value before any response; onSuccess overwrites it with the server
     * status, where 0 means success.
     */
    int status = -200;
    String msg;

    @Override
    public void onSuccess(AccountClubResponse res) {
        status = res.getStatus();
        msg = res.getMsg();
        // A non-zero status shows the server message and leaves every view unchanged.
        if (status != 0) {
            ToolBox.showToast(getActivity(), msg);
        } else {
            // The shown level is capped at 60: a grade of 75 shows "Lv 60".
            if (res.getMygrade() >= 60) {
                tv_trian_rank.setText("Lv " + 60);
            } else {
                tv_trian_rank.setText("Lv " + res.getMygrade());
            }
            //根据是否有未完成的课程动态显示红点
            if(res.getPcoursenum()>0){
                // A positive pending-course count is shown together with the red alert dot;
                // otherwise the dot is hidden.
                tv_pcoursenum.setText(String.valueOf(res.getPcoursenum()));
                alertView.setVisibility(View.VISIBLE);
            }else{
                tv_pcoursenum.clearComposingText();
                alertView.setVisibility(View.GONE);
            }
            tv_train_name.setText(res.getMytitle());
            // Saved for the title popup, which refuses to open while it is null.
            storeList = res.getStorelist();
            // Difference is a fraction shown as a percentage with two decimals: 0.6 shows
            // "(60.0%)".
            textprogress.setText("(" + getDouble(res.getDifference() * 100)
                    + "%)");
            tv_sign_number.setText(res.getSigning() + "");
            tv_finishcourse_number.setText(res.getAccomplish() + "");
            tv_class_hour.setText(res.getPeriod() + "");

            // The cast drops the decimals, so 0.605 becomes 60.
            int ratio = (int) (res.getDifference() * 100); // 需要循环的次数(0.6*100)
            experience = res.getExperience(); // 经验值
            // With no progress, the final experience is shown at once and the count-up step is 0.
            if (ratio <= 0) {
                aveNum = 0;
                text_number.setText(experience + "");
            } else {
                // Integer division, so the step is rounded down: 1000 / 60 gives 16.
                aveNum = res.getExperience() / ratio;
            }

            // The delay lets the page settle before the sprite starts; msg.what is the ratio
            // computed above.
            handler.sendEmptyMessageDelayed(ratio, 500);
        }
    }

    /**
     * Rounds to two decimal places, half up, working on the exact binary value of the double.
     */
    public double getDouble(double obj) {
        BigDecimal b = new BigDecimal(obj);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1;
    }

    /**
     * Club list read from the ApplicationInfo singleton in onCreateView; null when none has been
     * stored there.
     */
    private List<clubMode> goStorelist;
    private SensorManager sm;
    private Sensor ligthSensor;
    private Sensor lightIntensity;
    private SensorManager mSensorManager;
    private SensorEventListener guangxianListener;
    private String light, voice;

    private Dialog clubdialog;

    /**
     * Builds the club picker, a dialog that only its cancel button or a club choice can close; a
     * null list gives an empty picker.
     */
    public Dialog dialog(List<clubMode> clublist) {
        final Dialog dialog = new Dialog(getActivity(), R.style.selectorDialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.club_dialog, null);
        ListView listview = (ListView) view.findViewById(R.id.club_listview);
        TextView text_cancle_button = (TextView) view
                .findViewById(R.id.text_cancle_button);
        text_cancle_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (clublist != null) {
            listview.setAdapter(new MyAdapter(clublist));
        } else {
            listview.setAdapter(new MyAdapter(new ArrayList<clubMode>()));
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 点甩dialog区域不消失
        dialog.setCancelable(false);// 按返回键dialog不消失
        return dialog;
    }

    /**
     * Club rows for the picker dialog; it keeps the list it is given rather than a copy.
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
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
            // Errors while binding a row are caught, so one bad entry leaves a blank row instead
            // of breaking the list.
            try {
                clubMode club = listClubTypeList.get(position);
                holder.tv_context.setText(club.getClubname());
            } catch (Exception e) {
            }
            // Opens the chosen club's page with its clubid, then closes the picker held in
            // clubdialog.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clubMode myclub = listClubTypeList.get(position);
                    Intent intent = new Intent(getActivity(), GoStoreDialogActivity.class);
                    intent.putExtra("clubid", myclub.getClubid());
                    getActivity().startActivity(intent);
                    clubdialog.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Reports page enter and leave to YouMengSTA under this class name.
     */
    @Override
    public void onResume() {
        super.onResume();
        YouMengSTA.getInstance().Fragment_onResume(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        YouMengSTA.getInstance().Fragment_onPause(getClass().getName());
    }

    /**
     * Unregisters from EventBus each time the view is destroyed; onCreateView registers again when
     * the kept view is reused.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DestoryAction();
    }

    public void DestoryAction(){
        if(eventBus != null){
            eventBus.unregister(this);
        }
    }

    /**
     * EventBus handler for SersorEvent: it keeps the event's decibel text in voice.
     */
    @Subscribe
    public void onEventMainThread(SersorEvent event) {
        voice = event.getDecibels();
        // Empty readings become "0", so voice and light always hold text after an event.
        if(ToolBox.isEmpty(voice)){
            voice = "0";
        }

        if(ToolBox.isEmpty(light)){
            light = "0";
        }
    }


}
