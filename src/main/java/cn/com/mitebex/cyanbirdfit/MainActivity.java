/*
 * Main screen of the app: a four-page pager with a bottom tab bar, plus the glue between a bound
 * BLE service, a bound step-counting service and the upload code in ExerciseRecordModel. Bracelet
 * callbacks (today's totals, sleep and exercise history) become entities. They reach the home page
 * through the static handler and callback, and are sent as JSON uploads. A ten-minute runnable
 * saves the latest non-zero heart reading into a short history kept in SharedPreferences. A Timer
 * re-arms the step upload every minute after a two-hour delay. Receivers and bindings made in
 * onCreate and onResume are released in onDestroy and onPause.
 */
package cn.com.mitebex.cyanbirdfit;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.k3.BleParentActivity;
import cn.com.k3.BluetoothLeService;
import cn.com.mitebex.cyanbirdfit.adapter.MiddleViewPagerAdapter;
import cn.com.mitebex.cyanbirdfit.aidl.IStepService;
import cn.com.mitebex.cyanbirdfit.entity.BaseEntity;
import cn.com.mitebex.cyanbirdfit.entity.Contans;
import cn.com.mitebex.cyanbirdfit.entity.ExiciseEntity;
import cn.com.mitebex.cyanbirdfit.entity.HeartEntity;
import cn.com.mitebex.cyanbirdfit.entity.SleepEntity;
import cn.com.mitebex.cyanbirdfit.model.ExerciseRecordModel;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.receiver.UpdateUIListenner;
import cn.com.mitebex.cyanbirdfit.receiver.UpdateUiReceived;
import cn.com.mitebex.cyanbirdfit.response.AccountMembershiptypeResponse;
import cn.com.mitebex.cyanbirdfit.tabclub.MyClubFragment;
import cn.com.mitebex.cyanbirdfit.tabhome.MainTabFragment;
import cn.com.mitebex.cyanbirdfit.tabme.MyHomeFragment;
import cn.com.mitebex.cyanbirdfit.tabranking.RankingMainFragment;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.DateUtils;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.StringUtil;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.utils.stepcount.StepService;
import cn.com.mitebex.cyanbirdfit.widget.BanSlidingViewPager;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.peddemo.sdk.BLEServiceOperate;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BleParentActivity implements OnClickListener, OnPageChangeListener, CommonCallback<BaseEntity> {
    private static final String TAG = "MainActivity";
    /**
     * Set to the newest instance in onCreate and never cleared in this class.
     */
    public static MainActivity activity;
    /**
     * 600 * 1000 = 600,000 ms, i.e. ten minutes between heart-history checks.
     */
    private static final long duration =  600 * 1000;
    ApplicationInfo app;
    private RelativeLayout[] relativLayouts;
    private TextView[] textViews;
    private ImageView[] Btns;
    public BluetoothLeService mBluetoothLeService;
    private PagerAdapter mAdapter;
    private ArrayList<Fragment> fragmentList;
    // 首页
    private MainTabFragment hpfragment = null;
    // 我的俱乐部
    private MyClubFragment myclubFragment = null;
    // 排行
    private RankingMainFragment rkhFragment = null;
    // 我的home
    private MyHomeFragment mhFragment = null;
    private BanSlidingViewPager viewpage;
    private int[] drawablec = new int[]{R.drawable.ic_home_p, R.drawable.ic_club_p, R.drawable.ic_rank_p,
            R.drawable.ic_mine_p};
    private int[] drawableo = new int[]{R.drawable.ic_home_n, R.drawable.ic_club_n, R.drawable.ic_rank_n,
            R.drawable.ic_mine_n};
    public boolean isStartService = false;
    /**
     * Static, so it is shared by every instance; onCreate resets it to false, and the first
     * message the handler receives sets it to true for good.
     */
    private static boolean isclickable = false;
    /**
     * Static handler shared by the whole class. Any message, whatever its what, also unlocks
     * page-selection syncing through isclickable. Only what == 1004, posted by OnTodayData, is
     * forwarded to the static callback, and only if one has been set.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            isclickable = true;
            Logger.e("skun", "MainActivity--handler-->"+isclickable);
            switch(msg.what)
            {
                case 1004:
                    if (callback != null) {
                        callback.uopdateStepK3UI((ExiciseEntity) msg.obj);
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        };
    };

    /**
     * JSON of the heart history last built by saveSearchHis; upLoadHisData sends it with each
     * upload, so it stays null until the first save.
     */
    String strHeart;

    /**
     * 与动态服务进行绑定的代码
     */

    public ServiceConnection mServiceConnection = new ServiceConnection() {
        // Runs after bindService in startK3Service succeeds. Local binder cast gives the
        // in-process BluetoothLeService instance.
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            Log.e(TAG, "初始化蓝牙，连接蓝牙.......");
            // If the service cannot initialise, the activity closes itself; isStartService is
            // still set to true below in both branches.
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            } else {
                // Connects only when a bracelet MAC was stored earlier; an empty string means no
                // bracelet is bound, and nothing is attempted.
                if(!SharedPreferencesUtils.getBlueMacAddress(MainActivity.this).isEmpty())
                {
                    mBluetoothLeService.connect(SharedPreferencesUtils.getBlueMacAddress(MainActivity.this));
                    Log.e(TAG, "初始化蓝牙，连接蓝牙11......................");
                }
                else{
                    Log.e(TAG, "未绑定蓝牙");
                }
            }
            isStartService = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // disconnected.
            Logger.i(TAG, "服务已断开。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
            isStartService = false;
            mBluetoothLeService = null;
        }
    };

    @ Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_main);
        // The application object is cast to ApplicationInfo, so this only works while the manifest
        // names that class as the application.
        app = (ApplicationInfo) getApplicationContext();
        app.mActivity=this;
        // Reset because the field is static and may still be true from an earlier instance.
        isclickable = false;

        activity = this;
        exerciseRecordModel = new ExerciseRecordModel(this);
        initView();
        getData();//获取会籍信息（是否是会员）
        initBracelet();

        //2s后获取蓝牙对象
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Creates the shared BluetoothUtils only once; a later instance finds it set and
                // leaves it alone.
                if(ApplicationInfo.utils == null)
                {
                    ApplicationInfo.utils = BluetoothUtils.getInstance(getApplicationContext());
                }
            }
        }, 2 * 1000);
        //开启K3服务
        startK3Service();
        // Binding of the BLE service (startK3Service) happens just above; this second service is
        // started, not bound, so onDestroy does not stop it.
        startService(new Intent(this, PolingService.class));// 轮询体测数据
        // Schedules the repeating step upload; the Timer is cancelled in onDestroy.
        startTask();
        // Reads the stored heart-monitor switch and starts or stops the ten-minute heart runnable
        // accordingly.
        setHeartState();
        registerUpdateUi();
        registerK3BroadCast();
    }

    private void registerK3BroadCast() {
        // Both receivers registered here are unregistered in onDestroy; removing either
        // registration without the matching unregister call would make onDestroy throw.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        registerReceiver(monitorHeartReceiver, new IntentFilter(Contans.IS_MONITOR_HEART));
    }

    // HeartListActivity's measuring popup switches the bracelet's real-time heart rate on and off.
    private final BroadcastReceiver monitorHeartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false, so the call sends 22; only an explicit true sends
            // 11.
            setCurrentHeart(intent.getBooleanExtra("isMonitor", false) ? (byte) 11 : (byte) 22);
        }
    };

    /**
     * A stored value of "1" turns the heart task on. Any other value, or no value at all, removes
     * pending runs of the runnable. The runnable is a field initialiser, so it is already non-null
     * here.
     */
    private void setHeartState() {
        if(!SharedPreferencesUtils.getK3ComData(this, "heart_rat_state").isEmpty())
        {
            if(SharedPreferencesUtils.getK3ComData(this, "heart_rat_state").equals("1"))
            {

                startHeartTask();
            }else
            {
                if(runnable != null)
                    handler.removeCallbacks(runnable);
            }
        }
        else
        {
            if(runnable != null)
                handler.removeCallbacks(runnable);
        }
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed; mServiceConnection then
     * connects to the stored bracelet.
     */
    private void startK3Service() {
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 初始化手环
     */
    private void initBracelet() {
        // Only reports missing BLE 4.0 support with a toast; the rest of onCreate continues either
        // way.
        BLEServiceOperate mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            Toast.makeText(this, "Device does not support Bluetooth4.0",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The three arrays share one index per tab: 0 home, 1 club, 2 ranking, 3 mine. This order must
     * match fragmentList in initFragment.
     */
    public void initView() {
        textViews = new TextView[4];
        textViews[0] = (TextView) findViewById(R.id.main_main_text);
        textViews[1] = (TextView) findViewById(R.id.main_course_text);
        textViews[2] = (TextView) findViewById(R.id.main_square_text);
        textViews[3] = (TextView) findViewById(R.id.main_friends_text);
        // 底部图片
        Btns = new ImageView[4];
        Btns[0] = (ImageView) findViewById(R.id.main_main);
        Btns[1] = (ImageView) findViewById(R.id.main_course);
        Btns[2] = (ImageView) findViewById(R.id.main_square);
        Btns[3] = (ImageView) findViewById(R.id.main_friends);
        // 底部父布局
        relativLayouts = new RelativeLayout[4];
        relativLayouts[0] = (RelativeLayout) findViewById(R.id.rl_main);
        relativLayouts[1] = (RelativeLayout) findViewById(R.id.rl_course);
        relativLayouts[2] = (RelativeLayout) findViewById(R.id.rl_square);
        relativLayouts[3] = (RelativeLayout) findViewById(R.id.rl_friends);

        // All four tab containers share this activity's onClick, which finds the tapped tab by
        // comparing view ids.
        for (int i = 0; i < relativLayouts.length; i++) {
            relativLayouts[i].setOnClickListener(this);
        }
        // Only marks the first icon selected; the icon image and text colour stay as the layout
        // defines them until the first tab tap.
        Btns[0].setSelected(true);
        initFragment();
        setCurrentItem(0);
    }

    /**
     * Fragments are added in the same index order as the tab arrays, so tab i shows page i.
     */
    private void initFragment() {

        hpfragment = new MainTabFragment();

        myclubFragment = new MyClubFragment();
        rkhFragment = new RankingMainFragment();
        mhFragment = new MyHomeFragment();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(hpfragment);

        fragmentList.add(myclubFragment);
        fragmentList.add(rkhFragment);
        fragmentList.add(mhFragment);
        viewpage = (BanSlidingViewPager) findViewById(R.id.viewpager);
        mAdapter = new MiddleViewPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(this);
        // A limit of 3 keeps the three pages beside the current one alive as well, so all four
        // fragments stay in memory and none is rebuilt when switching tabs.
        viewpage.setOffscreenPageLimit(3);
    }

    /**
     * Walks every tab on each tap. The tapped tab gets its drawableo image and red text #d82539;
     * every other tab gets its drawablec image and grey #cecece text.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < relativLayouts.length; i++) {
            if (relativLayouts[i].getId() == v.getId()) {
                setCurrentItem(i);
                Btns[i].setSelected(true);
                Btns[i].setImageResource(drawableo[i]);
                textViews[i].setTextColor(Color.parseColor("#d82539"));
            } else {
                Btns[i].setSelected(false);
                Btns[i].setImageResource(drawablec[i]);
                textViews[i].setTextColor(Color.parseColor("#cecece"));

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Until the static handler has received a message, isclickable is false and page changes
        // from the pager are not echoed back through setCurrentItem.
        if(isclickable){
            setCurrentItem(position);
        }
    }

    /**
     * Selecting page 0 also broadcasts "is.on.close" with key true, the action this activity's
     * myReceiver listens for, before the pager moves.
     */
    public void setCurrentItem(int num) {
        if (num == 0) {
            updateStatus(true);


        }
        viewpage.setCurrentItem(num);
    }
    ProgressBar progress;
    TextView tv_text;
    int progressNum;
    double percentContext;

    /**
     * Only stores the four values in the fields above.
     */
    public void setProgressDate(ProgressBar progress, TextView tv_text, int progressNum, double percentContext){
        this.progress = progress;
        this.tv_text = tv_text;
        this.progressNum = progressNum;
        this.percentContext = percentContext;
    }
    public interface MesureProgressListener{
        public void mesureProgress(ProgressBar progress,TextView tv_text,int progressNum, double percentContext);
    }
    MesureProgressListener mesureProgressListener;

    long back_time = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press always shows the toast, because back_time starts at 0. A second
        // press within 5000 ms exits. For example, a press at t and another at t + 3000 exits; one
        // at t + 6000 only shows the toast again and restarts the window.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (System.currentTimeMillis() - back_time > 5000) {// 如果两次按键时间间隔大于5000毫秒，则不退出
                    back_time = System.currentTimeMillis();// 更新back_time
                    ToolBox.showToast(this, "再次点击退出程序");
                } else {// 两次按键小于5000毫秒，退出
                    // The current phone step count is uploaded (if the step service is connected)
                    // before the task is moved back and the process ends.
                    stopServices();
                    moveTaskToBack(false);
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    // Ends the whole process, so onPause and onDestroy may not run after this
                    // point.
                    System.exit(0);   //返回值为0代表正常退出
                    ret = true;
                }
                break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isVision gates OnSleepData and updateHisData, so bracelet history is collected only
        // while this activity is in the foreground.
        isVision = true;
        YouMengSTA.getInstance().FragmentActivity_onResume(this,getClass().getName());

        try {
            // Each resume rebinds the step service; its onServiceConnected then uploads the
            // current phone step count once.
            bindStepService();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        // Stops the repeating step-upload task scheduled in startTask.
        timer.cancel();
        stopServices();
        // Releases the BLE service binding made in onCreate; its connection callback clears
        // mBluetoothLeService only if the service disconnects.
        unbindService(mServiceConnection);
        JPushInterface.stopPush(this);
        unregisterReceiver(myReceiver);
        if(runnable != null)
            handler.removeCallbacks(runnable);
        unregisterReceiver(mGattUpdateReceiver);
        unregisterReceiver(monitorHeartReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVision = false;
        // isStepBound holds bindService's return value, so unbinding is skipped when the earlier
        // bind failed.
        if (isStepBound) {
            unbindService(conn);
            isStepBound = false;
        }
        YouMengSTA.getInstance().FragmentActivity_onPause(this,getClass().getName());
    }

    /**
     * Despite its name, it only uploads the current phone step count; nothing is unbound here.
     */
    public void stopServices() {
        try {
            unbindStepService();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private IStepService iService = null;
    private boolean isStepBound = false;
    private ExerciseRecordModel exerciseRecordModel;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder into the IStepService interface, so calls go through the AIDL
            // proxy and may throw RemoteException.
            iService = IStepService.Stub.asInterface(service);
            try {

                // getContent is called twice, once for the upload and once for the log, so the two
                // values can differ if the count changes in between.
                exerciseRecordModel.uploadSteps("phone",
                        iService.getContent(), MainActivity.this);
                System.out.println("首页实时步数=="
                        + iService.getContent());

            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Throws is declared for symmetry with unbindStepService; bindService itself reports failure
     * through its boolean result.
     */
    private void bindStepService() throws RemoteException {
        isStepBound = bindService(new Intent(MainActivity.this, StepService.class), conn,
                Context.BIND_AUTO_CREATE);
    }

    private void unbindStepService() throws RemoteException {
        // 计步服务尚未连接时无数据可上传
        if (iService == null)
            return;
        // Uploads whatever count the last connected step service reports; iService is not cleared
        // on pause, so this can use the interface from an earlier binding.
        exerciseRecordModel.uploadSteps("phone", iService.getContent(),
                MainActivity.this);
        System.out.println(iService.getContent());
        Logger.i(TAG, "iService.getContent()"+iService.getContent());
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(BaseEntity result) {

    }

    private CommonCallback<AccountMembershiptypeResponse> callBack = new CommonCallback<AccountMembershiptypeResponse>() {

        @Override
        public void onSuccess(AccountMembershiptypeResponse response) {
            // Stores the club list in the application-wide ApplicationInfo instance; errors and
            // cancellations are ignored.
            ApplicationInfo.getInstance().setClublist(response.getClublist());
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }
    };

    private void getData() {
        DataService dataService = new DataService();
        // Membership request; its result only arrives through callBack.onSuccess.
        dataService.MembershiptypeAccount_GG(this, null, 0, callBack);
    }

    /**
     * Latest non-zero heart reading; 0 means nothing new to save.
     */
    private int heart = 0;
    private List<HeartEntity> hisHeartList = new ArrayList<HeartEntity>();
    private List<ExiciseEntity> hisList = new ArrayList<ExiciseEntity>();
    /**
     * Starts true, so the first OnTodayData after launch uploads right away; afterwards only the
     * timer re-arms it.
     */
    private boolean isUpLoad = true;
    private String upLoadData;
    /**
     * heartTime is when the current reading arrived; savedHeartTime is when the last reading was
     * put into the history.
     */
    private String heartTime;
    private String savedHeartTime;
    private TimerTask task;
    private final Timer timer = new Timer();


    /**
     * Called with today's bracelet totals. It rebuilds hisList as a single entry, remembers a
     * non-zero heart value with its timestamp, sends the entry to the UI through the handler and,
     * if isUpLoad is set, uploads it once.
     */
    @Override
    public void OnTodayData(int steps, float distance, int calories,
                            int activeTime, int heart, int battery) {
        hisList.clear();
        Logger.i(TAG, "k3\u00a0实时运动数据==" + "," + "steps=" + steps + ",distance" + distance + ",calories=" + calories
                + "heart=" + heart
        );
        ExiciseEntity entry = new ExiciseEntity();
        entry.setCalorie(Integer.toString(calories));
        DecimalFormat df2  = new DecimalFormat("0.00");
        // Distance is multiplied by 10 and formatted to two decimals: a reported 0.5 becomes
        // "5.00", 1.234 becomes "12.34".
        entry.setDistance(df2.format(distance*10));
        entry.setStatdate(DateUtils.getStringToday("yyyy-MM-dd"));
        entry.setStep(Integer.toString(steps));
        entry.setTotaltimes("0");
        hisList.add(entry);
        // A zero heart value keeps the previous reading and its timestamp.
        if (heart != 0) {
            MainActivity.this.heart = heart;
            heartTime = getCurrentTime();
        }

        // Delivered as what 1004 on the static handler, which calls uopdateStepK3UI on the
        // registered callback.
        Message msg = handler.obtainMessage();
        msg.what = 1004;
        msg.obj = entry;
        Logger.i(TAG, "k3\u00a0实时运动数据==" + "," + "steps=" + steps + ",distance" + distance + ",calories=" + calories
                + "entry="  + entry.toString()
        );
        handler.sendMessage(msg);

        // The flag is cleared after one upload, so later OnTodayData calls only update the UI
        // until the timer sets it again.
        if (isUpLoad) {
            upLoadData = new Gson().toJson(hisList);
            upLoadHisData();
            isUpLoad = false;
        }
    }

    /**
     * savedHeartTime is set before the upload, so upLoadHisData's success check can tell whether
     * heart still holds this same reading.
     */
    private void saveHisHeartRat() {
        HeartEntity item = new HeartEntity();
        item.setHeartrate(String.valueOf(heart));
        item.setStatdate(heartTime);
        savedHeartTime = heartTime;
        // 保存心率记录
        saveSearchHis(item, "his_heart_rate");
    }

    /**
     * Loads the stored history for hisName from the preference file named by getBluethName, merges
     * item into it, keeps at most 10 entries, uploads it and writes it back. A null item does
     * nothing.
     */
    public void saveSearchHis(HeartEntity item, String hisName) {
        if (null == item)
            return;
        hisHeartList.clear();
        List<HeartEntity> mHisList = null;
        String strJson = null;
        if (!StringUtil.isEmpty((String) SharedPreferencesUtils.getParam(this, hisName, "",
                SharedPreferencesUtils.getBluethName(this)))) {
            strJson = (String) SharedPreferencesUtils.getParam(this, hisName, "",
                    SharedPreferencesUtils.getBluethName(this));
            Logger.i(TAG, "定时历史及记录strJson=" + strJson);
            // The stored JSON is parsed back into a list of HeartEntity through a TypeToken, since
            // a plain List class would lose the element type.
            mHisList = new Gson().fromJson(strJson,
                    new TypeToken<List<HeartEntity>>() {
                    }.getType());
            Logger.i(TAG, "历史及记录=" + mHisList.toString());
            hisHeartList.addAll(mHisList);
        } else {
            // With no stored history the list starts as just this item; removeRepeatData then
            // removes it and adds it back, so it appears once.
            hisHeartList.add(item);
        }

        if (hisHeartList.size() > 0) {
            removeRepeatData(item);
        }
        // Only one entry is removed, which holds the cap because each call adds at most one net
        // entry. For example, 10 stored plus a new time gives 11, and the oldest is dropped back
        // to 10; a repeated time replaces an entry and the size stays 10.
        if (hisHeartList.size() > 10) {
            hisHeartList.remove(0);
        }
        // Upload happens before the history is written back; the write to preferences does not
        // wait for the upload result.
        strHeart = new Gson().toJson(hisHeartList);
        upLoadHisData();
        Logger.i(TAG, "k3实时步数上传成功上传心率");
        SharedPreferencesUtils.setParam(this, hisName, strHeart, SharedPreferencesUtils.getBluethName(this));
        Logger.i(TAG, "定时heart历史记录="
                + SharedPreferencesUtils.getParam(this, hisName, "",
                SharedPreferencesUtils.getBluethName(this)));
    }

    /**
     * 去除重复数据
     *
     * @param item
     */
    private void removeRepeatData(HeartEntity item) {
        // Iterator.remove deletes while iterating without a ConcurrentModificationException.
        Iterator<HeartEntity> iterator = hisHeartList.iterator();
        while (iterator.hasNext()) {
            HeartEntity entry = iterator.next();
            // Entries count as the same when their statdate strings are equal; the list is
            // appended to, so item ends up newest.
            if (item.getStatdate().equals(entry.getStatdate())) {
                iterator.remove();
            }
        }
        hisHeartList.add(item);
    }

    /**
     * Static so the static handler can reach it; whichever object called setCallback last receives
     * updates.
     */
    static K3BluetoothCallback callback;

    public K3BluetoothCallback getCallback() {
        return callback;
    }

    public void setCallback(K3BluetoothCallback callback) {
        MainActivity.callback = callback;
    }

    public interface K3BluetoothCallback {
        public void uopdateStepK3UI(ExiciseEntity entry);
    }

    private void upLoadHisData() {
        // Sends the step JSON (upLoadData) and heart JSON (strHeart) together; either may be null
        // if it has not been built yet.
        new ExerciseRecordModel(MainActivity.this).uploadHisData("k3",
                upLoadData, null, strHeart,
                new CommonCallback<BaseEntity>() {

                    @Override
                    public void onSuccess(BaseEntity result) {
                        // Only status 0 counts as success. Resetting heart to 0 once the reading
                        // has been saved stops the periodic runnable from saving the same reading
                        // again until a new non-zero heart arrives.
                        if (result.getStatus() == 0) {
                            Logger.i(TAG, "k3实时步数上传成功" + result.getMsg());
                            updateHeart();
                            if (heart != 0 && heartTime.equals(savedHeartTime))
                                heart = 0;
                        }
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                });
    }

    /**
     * Broadcasts "is.update.ui" with key true after a successful upload.
     */
    private void updateHeart() {
        Intent it = new Intent();
        it.putExtra("key", true);
        it.setAction("is.update.ui");
        sendBroadcast(it);
    }

    /**
     * First run after 2 * 60 * 60 * 1000 = 7,200,000 ms (two hours), then every 60,000 ms. Each
     * run re-arms isUpLoad and uploads the stored step and heart JSON again.
     */
    private void startTask() {
        task = new TimerTask() {

            @Override
            public void run() {

                isUpLoad = true;
                upLoadHisData();
            }
        };
        timer.schedule(task, 2 * 60 * 60 * 1000, 1 * 60 * 1000);

    }
    private UpdateUiReceived myReceiver;

    /**
     * Listens for "is.on.close", the same action updateStatus sends, and turns the heart runnable
     * on or off from the listener's boolean.
     */
    private void registerUpdateUi() {
        myReceiver = new UpdateUiReceived();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("is.on.close");
        registerReceiver(myReceiver, intentFilter);
        myReceiver.SetOnUpdateUIListenner(new UpdateUIListenner() {

            @Override
            public void UpdateUI(Boolean isSucess) {
                if (isSucess) {
                    //打开监测心率
                    startHeartTask();
                } else {
                    //停止监测心率
                    handler.removeCallbacks(runnable);
                }
            }
        });
    }

    /**
     * The boolean travels as extra "key".
     */
    private void updateStatus(boolean isClose) {
        Intent it = new Intent();
        it.putExtra("key", isClose);
        it.setAction("is.on.close");
        sendBroadcast(it);
    }
    /**
     * 监测心率
     */
    private void startHeartTask() {
        Logger.i(TAG, "k3实时步数上传成功常驻心率是已开启");
        // The first check runs one duration (10 minutes) later. Each call replaces any pending
        // instance. removeCallbacks(runnable) clears every pending instance at once.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,duration);
    }

    // 后台实时监测心率
    Runnable runnable = new Runnable() {
        // Reposts itself before doing any work, so the ten-minute cycle continues even when there
        // is nothing to save. A reading is saved only when heart is non-zero.
        @Override
        public void run() {
            // handler自带方法实现定时器
                handler.postDelayed(this, duration);
            if (heart != 0) {
                Logger.i(TAG, "定时获取心率数据1==" + heart + ",time==" + heartTime);
                // Times are formatted to the second, so this skips saving only when the reading
                // arrived within the same second as the check.
                if (!heartTime.equals(getCurrentTime())) {
                    saveHisHeartRat();
                }
            }
        }
    };

    /**
     * True between onResume and onPause.
     */
    private boolean isVision;

    @Override
    public void OnSleepData(SleepEntity sleepEntity) {
        super.OnSleepData(sleepEntity);
        if (isVision) {
            Logger.i(TAG, "睡眠数据" + sleepEntity.getStatdate());
            // A statdate of "0-0-0" marks the end of the sleep records; it triggers the combined
            // upload instead of being stored.
            if (!sleepEntity.getStatdate().equals("0-0-0")) {
                sleepList.add(sleepEntity);
            } else {
                upLoadData();

            }
        }
    }

    /**
     * Both lists only grow in this class; each upload sends everything collected so far.
     */
    private List<SleepEntity> sleepList = new ArrayList<SleepEntity>();

    private List<ExiciseEntity> mhisList = new ArrayList<ExiciseEntity>();
    @Override
    public void updateHisData(ExiciseEntity hiList) {
        super.updateHisData(hiList);
        if (isVision) {
            // Same "0-0-0" end marker as for sleep. Here it triggers upLoadHisData, which sends
            // upLoadData and strHeart, not mhisList.
            if (!hiList.getStatdate().equals("0-0-0")) {
                mhisList.add(hiList);
            } else {
                upLoadHisData();
            }

        }
    }

    private void upLoadData() {
        if(sleepList != null && mhisList != null)
        {
            // Sends collected exercise history and sleep records together, with no heart JSON.
            new ExerciseRecordModel(MainActivity.this).uploadHisData("k3",
                    new Gson().toJson(mhisList), new Gson().toJson(sleepList), null,
                    new CommonCallback<BaseEntity>() {

                        @Override
                        public void onSuccess(BaseEntity result) {
                            // Only status 0 stores the last-sync time under "syn_data_last_time".
                            if (result.getStatus() == 0) {
                                Logger.i(TAG, "初始化同步数据成功" + result.getMsg());
                                saveSynDataTime();
                            }
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }
                    });
        }
    }

    /**
     * Local time formatted to the second, e.g. "2000-01-02 03:04:05", used both as heart
     * timestamps and for the sync time.
     */
    private String getCurrentTime() {
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String calTime = df.format(date);
        return calTime;
    }

    private void saveSynDataTime() {
        SharedPreferencesUtils.setParam(MainActivity.this,
                "syn_data_last_time", getCurrentTime(),
                SharedPreferencesUtils.getBluethName(this));
    }
    /**
     * Holds the characteristic found by displayGattServices.
     */
    public BluetoothGattCharacteristic mNotifyCharacteristic = null;
    /**
     * Matches actions by exact string. Discovered services lead to the notification setup. A
     * connection starts synData after a 2 s delay. RSSI and disconnect events are only logged.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            System.out.println("action = "+ action);
            if ("com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.i(TAG,"bluetooth is discovered!"+"ACTION_GATT_SERVICES_DISCOVERED");
                if(mBluetoothLeService!= null)
                    displayGattServices(mBluetoothLeService.getSupportedGattServices());
            }
            if ("com.ble.activity.ACTION_RSSI_REFRESH".equals(action)) {
                Log.i(TAG,"bluetooth is "+"ACTION_RSSI_REFRESH!");
            }
            // The delayed Runnable reads mBluetoothLeService when it runs, so it sees the service
            // field as it is two seconds later.
            if ("com.ble.activity.ACTION_GATT_CONNECTED".equals(action)) {
                Log.i(TAG,"bluetooth is "+"ACTION_GATT_CONNECTED!");
                Log.i(TAG,"bluetooth is "+"ACTION_RSSI_REFRESH!"+"k3开始同步数据。。。。。。。。。。。。。。。");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synData(mBluetoothLeService);
                    }
                }, 2 * 1000);//连接2s后同步数据
            }
            if ("com.ble.activity.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.i(TAG,"bluetooth is "+"ACTION_GATT_DISCONNECTED!");
            }
        }
    };
    /**
     * Walks every characteristic of every discovered service. A null list returns at once.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        String uuid = null;
        if(gattServices!= null){
            // The maps and lists built per service and characteristic are filled only with
            // characteristics.
            for (BluetoothGattService gattService : gattServices) {

                HashMap<String, String> currentServiceData = new HashMap<String, String>();
                uuid = gattService.getUuid().toString();

                Log.i(TAG,"service:"+uuid);

                ArrayList<HashMap<String, String>> gattCharacteristicGroupData =
                        new ArrayList<HashMap<String, String>>();
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();
                ArrayList<BluetoothGattCharacteristic> charas =
                        new ArrayList<BluetoothGattCharacteristic>();
                // Loops through available Characteristics.
                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    charas.add(gattCharacteristic);

                    HashMap<String, String> currentCharaData = new HashMap<String, String>();
                    uuid = gattCharacteristic.getUuid().toString();

                    {

                        Log.i(TAG,"characteristic:"+uuid);
					  // UUID.toString yields lowercase hex, so the constant must stay lowercase to
					  // match. Every characteristic with this UUID gets notifications enabled, and
					  // the last one found stays in mNotifyCharacteristic.
					  if(uuid.equals("14702853-620a-3973-7c78-9cfff0876abd"))
					  {
						  Log.i(TAG,"==>setNotify:"+uuid);
						  mNotifyCharacteristic = gattCharacteristic;
						  mBluetoothLeService.setCharacteristicNotification(gattCharacteristic,true);
					  }
                    }
                }

            }


        }
    }
}
