/*
 * Shows one club's summary inside a tab: its counts, the advisor's name, the user's membership
 * cards for this club, and rows that open related screens. The inflated view is kept in a field
 * and reused across onCreateView calls. onActivityCreated reads the serialized club from the
 * arguments and fills the views, so initViews must have run before it. Taps go through onClick,
 * which builds intents from the same club object, and onResume and onPause report the class name
 * to YouMengSTA.
 */
package cn.com.mitebex.cyanbirdfit.tabclub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.WebViewActivity;
import cn.com.mitebex.cyanbirdfit.adapter.CardAdaper;
import cn.com.mitebex.cyanbirdfit.entity.MyClubEntity;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.tabhome.LeaveActivity;
import cn.com.mitebex.cyanbirdfit.usermanager.UserConfig;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import java.util.ArrayList;

public class MyClubItemFragment extends Fragment implements View.OnClickListener {

    TextView new_activity_num_tv, my_activity_num_tv, my_member_type_tv, tel_by_name_tv;
    RelativeLayout new_activity_rl, my_activity_rl, store_record_rl, my_member_type_rl, tel_by_rl, tel_by_qj;
    LinearLayout card_list_ln;

    /**
     * Set in onActivityCreated from the "club" argument and read by the onClick branches, so taps
     * rely on that method having run first.
     */
    MyClubEntity.Club club;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and bind listeners only the first time; later calls reuse the same view and the
        // field references that point into it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_club_item, container, false);
            initViews();
        }
        // A reused view may still be attached to the container of an earlier call, and a View can
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initViews() {
        new_activity_rl = (RelativeLayout) view.findViewById(R.id.new_activity_rl);
        my_activity_rl = (RelativeLayout) view.findViewById(R.id.my_activity_rl);
        store_record_rl = (RelativeLayout) view.findViewById(R.id.store_record_rl);
        my_member_type_rl = (RelativeLayout) view.findViewById(R.id.my_member_type_rl);
        tel_by_rl = (RelativeLayout) view.findViewById(R.id.tel_by_rl);
        tel_by_qj = (RelativeLayout) view.findViewById(R.id.tel_by_qj);
        new_activity_num_tv = (TextView) view.findViewById(R.id.new_activity_num_tv);
        my_activity_num_tv = (TextView) view.findViewById(R.id.my_activity_num_tv);
        my_member_type_tv = (TextView) view.findViewById(R.id.my_member_type_tv);
        tel_by_name_tv = (TextView) view.findViewById(R.id.tel_by_name_tv);
        card_list_ln = (LinearLayout) view.findViewById(R.id.card_list_ln);
        // All six rows share this fragment as their listener; onClick tells them apart by view id.
        new_activity_rl.setOnClickListener(this);
        my_activity_rl.setOnClickListener(this);
        store_record_rl.setOnClickListener(this);
        my_member_type_rl.setOnClickListener(this);
        tel_by_rl.setOnClickListener(this);
        tel_by_qj.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry a Serializable under "club"; without it club is null and the
        // next line throws a NullPointerException.
        club = (MyClubEntity.Club) getArguments().getSerializable("club");
        // Each count is shown with the suffix 个, so "3" becomes "3个"; an empty or null value
        // leaves the layout's own text unchanged.
        if (!TextUtils.isEmpty(club.getActivitynum()))
            new_activity_num_tv.setText(club.getActivitynum() + "个");
        if (!TextUtils.isEmpty(club.getMyactivitynum()))
            my_activity_num_tv.setText(club.getMyactivitynum() + "个");
        if (!TextUtils.isEmpty(club.getMembershiptypenum()))
            my_member_type_tv.setText(club.getMembershiptypenum() + "个");
        if (!TextUtils.isEmpty(club.getAdvisorname()))
            tel_by_name_tv.setText(club.getAdvisorname());
        // 本俱乐部的会籍卡，点一张进入俱乐部服务（MineClubActivity）
        CardAdaper cards = new CardAdaper(getContext());
        ArrayList<clubMode> clubCards = new ArrayList<>();
        // Keeps only the app-wide cards whose club id equals this club's id, so three cards of
        // which two match give two rows; this club's getClubid() must not be null.
        for (clubMode c : ApplicationInfo.getInstance().getClublist()) {
            if (club.getClubid().equals(c.getClubid())) {
                clubCards.add(c);
            }
        }
        cards.setList(clubCards);
        // Rows are built through the adapter's getView with no recycled view and added to a plain
        // LinearLayout. Clearing first stops a repeated onActivityCreated on the cached view from
        // adding the same rows twice.
        card_list_ln.removeAllViews();
        for (int i = 0; i < cards.getCount(); i++) {
            card_list_ln.addView(cards.getView(i, null, card_list_ln));
        }
        // The activity, my-activity and store-record rows show only when clubtype is exactly "1";
        // for any other type they stay hidden.
        new_activity_rl.setVisibility(View.GONE);
        my_activity_rl.setVisibility(View.GONE);
        store_record_rl.setVisibility(View.GONE);
        if (club.getClubtype().equals("1")) {
            new_activity_rl.setVisibility(View.VISIBLE);
            my_activity_rl.setVisibility(View.VISIBLE);
            store_record_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_activity_rl:
                Intent webViewIt = new Intent(getActivity(), WebViewActivity.class);
                // The member id is appended as a userid query parameter, so an activity url U and
                // member id 7 give U?userid=7.
                webViewIt.putExtra("url", club.getActivityurl() + "?userid=" + club.getClubmemberid());
                startActivity(webViewIt);
                break;
            case R.id.my_activity_rl:
                Intent myAct = new Intent(getActivity(), WebViewActivity.class);
                // Same pattern as above, with the logged-in user's phone from UserConfig added as
                // a second parameter.
                myAct.putExtra("url", club.getMyactivityurl() + "?userid=" + club.getClubmemberid() + "&phone="
                        + UserConfig.getInstance().getUserinfo().getPhone());
                startActivity(myAct);
                break;
            case R.id.store_record_rl:
                Intent it = new Intent(getContext(), StoreRecordListActivity.class);
                it.putExtra("clubid", club.getClubid());
                startActivity(it);
                break;
            case R.id.my_member_type_rl:
                Intent memberIt = new Intent(getContext(), MyMemberListActivity.class);
                memberIt.putExtra("clubid", club.getClubid());
                startActivity(memberIt);
                break;
            case R.id.tel_by_rl:
                // Asks for confirmation first; setCancelable(false) means the dialog closes only
                // through one of its two buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage("是否呼叫" + club.getAdvisorphone())
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The CALL action dials at once instead of opening the dialer, and
                                // Android allows it only with the CALL_PHONE permission.
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + club.getAdvisorphone()));
                                startActivity(phoneIntent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false);
                builder.create().show();
                break;
            case R.id.tel_by_qj:
                // Opens the leave screen with no extras, whatever the club is.
                Intent intent = new Intent(getContext(), LeaveActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume under this class's fully qualified name; onPause uses the same name,
        // so the two events pair up.
        YouMengSTA.getInstance().Fragment_onResume(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        YouMengSTA.getInstance().Fragment_onPause(this.getClass().getName());
    }

}
