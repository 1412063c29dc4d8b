/*
 * Builds the user's personal page: a pull-to-zoom scroll view whose header shows the avatar, name,
 * points, level and a progress bar, and whose content rows each open another screen. Each time the
 * view is created it requests account details through DataService and fills the header in the
 * success callback. The fragment stores itself in the static userNameln so other code can push a
 * new name through UserName, and onDestroy clears that reference only if it still points to this
 * instance. The bracelet row picks a screen based on the saved device name, the connection
 * history, the service connection and the Bluetooth state.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.k3.BluetoothLeService;
import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.MainActivity;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.UserDataInfo;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtil;
import cn.com.mitebex.cyanbirdfit.utils.BluetoothUtils;
import cn.com.mitebex.cyanbirdfit.utils.JumpUtils;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.PullAndZoomScrollView;
import cn.com.mitebex.cyanbirdfit.widget.RoundImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyHomeFragment extends Fragment implements View.OnClickListener,changeUserNameln{
    private static final String TAG = "MyHomeFragment";
    private TextView title_left_text, fitness_degree_text, motion_records_text, home_personal_data_tv,
            fitness_record_text, consume_bracelet_ll, consume_setting_ll, consume_recode_tv, take_exercise_text,
            databody_mine_text;
    private View view;
    private PullAndZoomScrollView scroll_view;
    private MyHomeProgressBar progress_dengji_pb;
    private View headview;
    private TextView myhome_username_tv;
    private DataService dataService;
    private RoundImageView homefragment_head_imageview, homefragment_head_white_imageview;
    /**
     * Static handle to the live fragment. It is set in initView and cleared in onDestroy, so
     * callers must check it for null before calling UserName.
     */
    public static changeUserNameln userNameln = null;
    private TextView levelText, integralText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls. A reused view may still be attached to an
        // earlier container, and adding a view that already has a parent throws, so it is detached
        // first.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_my, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, even when the view is reused, so the header parts, listeners
        // and the account request are all set up again each time.
        initView();
        return view;
    }

    private void initView() {
        userNameln = this;
        TitleManager tm = new TitleManager(view, "我", this);
        tm.title_left_image.setVisibility(View.GONE);
        dataService = new DataService();
        title_left_text = (TextView) view.findViewById(R.id.title_left_text);
        title_left_text.setVisibility(View.GONE);
        scroll_view = (PullAndZoomScrollView) view.findViewById(R.id.scroll_view);
        // Header, zoom and content are inflated as three separate trees and handed to the scroll
        // view, so each widget below must be looked up in the tree that holds it, or findViewById
        // returns null.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_head_view, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.home_zoom_view, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.home_content_view, null, false);
        scroll_view.setHeaderView(headView);
        scroll_view.setZoomView(zoomView);
        scroll_view.setScrollContentView(contentView);

        headview = headView.findViewById(R.id.headview);
        homefragment_head_imageview = (RoundImageView) headView.findViewById(R.id.homefragment_head_imageview);
        homefragment_head_imageview.setType(1);
        homefragment_head_white_imageview = (RoundImageView) headView.findViewById(R.id.homefragment_head_white_imageview);
        homefragment_head_white_imageview.setType(1);

        progress_dengji_pb = (MyHomeProgressBar) headView.findViewById(R.id.progress_dengji_pb);
        // The level bar always animates up to a fixed 35, whatever the account data says.
        progress_dengji_pb.setStartProgress("35");

        home_personal_data_tv = (TextView) contentView.findViewById(R.id.home_personal_data_tv);
        home_personal_data_tv.setOnClickListener(this);
        take_exercise_text = (TextView) contentView.findViewById(R.id.take_exercise_text);
        take_exercise_text.setOnClickListener(this);
        databody_mine_text = (TextView) contentView.findViewById(R.id.databody_mine_text);
        databody_mine_text.setOnClickListener(this);
        motion_records_text = (TextView) contentView.findViewById(R.id.motion_records_text);
        motion_records_text.setOnClickListener(this);
        fitness_degree_text = (TextView) contentView.findViewById(R.id.fitness_degree_text);
        fitness_degree_text.setOnClickListener(this);
        consume_recode_tv = (TextView) contentView.findViewById(R.id.consume_recode_tv);
        consume_recode_tv.setOnClickListener(this);
        consume_setting_ll = (TextView) contentView.findViewById(R.id.consume_setting_ll);
        consume_setting_ll.setOnClickListener(this);
        fitness_record_text = (TextView) contentView.findViewById(R.id.fitness_record_text);
        fitness_record_text.setOnClickListener(this);
        consume_bracelet_ll = (TextView) contentView.findViewById(R.id.consume_bracelet_ll);
        consume_bracelet_ll.setOnClickListener(this);
        myhome_username_tv = (TextView) headView.findViewById(R.id.myhome_username_tv);
        levelText = (TextView) headView.findViewById(R.id.levelText);
        integralText = (TextView) headView.findViewById(R.id.integralText);
        // The name stays blank until the account request succeeds or UserName supplies one.
        myhome_username_tv.setText("");
        getData();
    }

    private void getData() {
        // The result arrives asynchronously in callBack, which fills the header.
        dataService.AccountdDetailinfo_GG(getActivity(), null, 0, callBack);
    }

    //获取用户详情
    Callback.CommonCallback<UserDataInfo> callBack = new Callback.CommonCallback<UserDataInfo>() {

        // Cancel, error and finish do nothing, so a failed request leaves the header as initView
        // set it, with no message to the user.
        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onSuccess(UserDataInfo uinfo) {
            // A null result is ignored. Status 0 fills the header, and any other status shows the
            // server's message as a toast.
            if (uinfo != null) {
                if (uinfo.getStatus() == 0) {
                    integralText.setText(uinfo.getIntegral() + "");
                    myhome_username_tv.setText(uinfo.getUsername());
                    // The level text is only replaced when gradeplan is positive, and it then
                    // shows the points. For example, 120 points gives "积分：120".
                    if (uinfo.getGradeplan() > 0.0) {
                        levelText.setText("积分：" + uinfo.getIntegral());
                    }
                    // The avatar is loaded only for a non-empty headurl, and the mmen drawable is
                    // shown if loading fails. Otherwise the layout's default image stays.
                    if (!ToolBox.isEmpty(uinfo.getHeadurl())) {
                        ImageOptions options = new ImageOptions.Builder()
                                .setIgnoreGif(false)// 是否忽略gif图
                                .setFailureDrawable(x.app().getResources().getDrawable(R.drawable.mmen))
                                .setImageScaleType(ImageView.ScaleType.MATRIX).build();// 图片缩放模式
                        x.image().bind(homefragment_head_imageview,
                                uinfo.getHeadurl(), options);
                    }
                } else {
                    ToolBox.showToast(getActivity(), uinfo.getMsg());
                }
            }
        }
    };

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each row opens its own activity, except the bracelet row, which goes through
        // toJumpBraceletCon.
        switch (v.getId()) {
            case R.id.home_personal_data_tv:
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            case R.id.take_exercise_text:
                startActivity(new Intent(getActivity(), TakeExerciseActivity.class));
                break;
            case R.id.motion_records_text:
                startActivity(new Intent(getActivity(), FitnessDataActivity.class));
                break;
            case R.id.fitness_degree_text:
                startActivity(new Intent(getActivity(), FitnessProficiencyActivity.class));
                break;
            case R.id.databody_mine_text:
                startActivity(new Intent(getActivity(), DataOnHumanBodyListActivity.class));
                break;
            case R.id.consume_recode_tv:
                startActivity(new Intent(getActivity(), ConsumeRecodeActivity.class));
                break;
            case R.id.consume_bracelet_ll:
                // The host must be MainActivity or the cast throws. The service is fetched before
                // toJumpBraceletCon because its later branches call it.
                mBlueService = ((MainActivity) getActivity()).mBluetoothLeService;
                toJumpBraceletCon();
                Logger.i(TAG,"k2 connected status=="+BluetoothUtils.getInstance(getActivity()).getStatus());
                break;
            case R.id.consume_setting_ll:
                startActivity(new Intent(getActivity(), MineSetActivity.class));
                break;

            default:
                break;
        }

    }

    /**
     * The checks run in order. With no saved name and an empty history, the connect screen opens.
     * Any history opens the device list, even if a device is connected. Otherwise a connected
     * service opens the already-connected screen. If Bluetooth is on, the service reconnects and
     * that same screen opens. If not, only Bluetooth is turned on and the page stays.
     */
    private void toJumpBraceletCon() {
        if (SharedPreferencesUtils.getBluethName(getActivity()).isEmpty()
                && ApplicationInfo.utils.getHistory().isEmpty()) {
            startActivity(new Intent(getActivity(), BraceletK3ConnectActivity.class));
        }else if (ApplicationInfo.utils.getHistory() != null
                && !ApplicationInfo.utils.getHistory().isEmpty()){
            Logger.i(TAG,"k2 history data list==="+ApplicationInfo.utils.getHistory().toString());
            JumpUtils.JumpTo(getActivity(),BraceletLIstActivity.class);
        }else if (mBlueService.isConnected()) {
            JumpUtils.JumpTo(getActivity(),BraceletK3AlConnectActivity.class);
        }else if (BluetoothUtil.isBluetoothEnabled()) {
            mBlueService.reconnect();
            JumpUtils.JumpTo(getActivity(),BraceletK3AlConnectActivity.class);
        }else {
            BluetoothUtil.turnOnBluetooth();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page analytics are reported under the class name, and onPause closes each onResume.
        YouMengSTA.getInstance().Fragment_onResume(this.getClass().getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        YouMengSTA.getInstance().Fragment_onPause(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer instance's registration from being wiped when an older
        // one is destroyed.
        if (userNameln == this) {
            userNameln = null;
        }
        super.onDestroy();
    }

    @Override
    public void UserName(String userName) {
        // An empty name keeps the current text. The avatar is reloaded from UserConfig whenever it
        // holds a headurl, whatever name is passed.
        if (!ToolBox.isEmpty(userName)) {
            myhome_username_tv.setText(userName);
        }
        if (!ToolBox.isEmpty(UserConfig.getInstance().getUserinfo().getHeadurl())) {
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(false)// 是否忽略gif图
                    .setFailureDrawable(getActivity().getResources().getDrawable(R.drawable.mmen))
                    .setImageScaleType(ImageView.ScaleType.MATRIX).build();// 图片缩放模式
            x.image().bind(homefragment_head_imageview,
                    UserConfig.getInstance().getUserinfo().getHeadurl(), options);
        }
    }

    /**
     * Assigned on each bracelet click and null before the first one.
     */
    BluetoothLeService mBlueService;
}
