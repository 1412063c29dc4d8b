/*
 * Tab page that shows the user's clubs as swipeable pages, one MyClubItemFragment per club, under
 * a strip of tabs named after the clubs. The inflated view is cached, so repeated onCreateView
 * calls reuse it. The club list is fetched through AccountModel whenever the fragment becomes
 * visible, either via setUserVisibleHint(true) or via onResume while the hint is true. Each
 * successful reply installs a new pager adapter and binds the indicator to it.
 */
package cn.com.mitebex.cyanbirdfit.tabclub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.MyClubEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;
import cn.com.mitebex.cyanbirdfit.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 我的俱乐部
 *
 */
public class MyClubFragment extends Fragment implements View.OnClickListener {
    private View view;
    private AccountModel accountModel;
    ViewPager vp_main;
    TabPageIndicator tpi_title;

    /**
     * Only success is handled. Errors and cancellations leave the pager and the indicator
     * unchanged.
     */
    private Callback.CommonCallback<MyClubEntity> callBack = new Callback.CommonCallback<MyClubEntity>() {

        @Override
        public void onSuccess(MyClubEntity result) {
            // The child fragment manager is used because the page fragments are nested inside this
            // fragment. A null club list yields zero pages.
            vp_main.setAdapter(new TagAdapter(getChildFragmentManager(),result.getClublist()));
            tpi_title.setViewPager(vp_main);
            tpi_title.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, and its title set up, only once. Later calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.mine_different_card, container, false);
            initViews();
            initTitle();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned. Adding it to a new parent would otherwise throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the club list is fetched again.
        if (isVisibleToUser) {
            getData();
        }
    }
    private void initViews() {
        vp_main = (ViewPager) view.findViewById(R.id.vp_main);
        tpi_title = (TabPageIndicator) view.findViewById(R.id.tpi_title);
    }

    public void getData() {
        accountModel = new AccountModel(getActivity());
        accountModel.getMyClub(callBack);
    }

    @Override
    public void onClick(View v) {
    }
    public void initTitle() {
        // The title bar gets this fragment as its click listener, and its onClick does nothing.
        // The left image is hidden.
        TitleManager tm = new TitleManager(view, "我的俱乐部",this);
        tm.title_left_image.setVisibility(View.GONE);
    }

    public class TagAdapter extends FragmentStatePagerAdapter {
        List<MyClubEntity.Club> clubList = new ArrayList<>();

        public TagAdapter(FragmentManager fm, List<MyClubEntity.Club> tagEntityList) {
            super(fm);
            // A null list keeps the empty default, so getCount returns 0 instead of failing.
            if (tagEntityList != null) {
                clubList = tagEntityList;
            }
        }
        @Override
        public Fragment getItem(int position) {

            MyClubItemFragment f = new MyClubItemFragment();
            Bundle bundle = new Bundle();
            // The club travels as the Serializable argument "club", so it is still available to a
            // page fragment that the state adapter recreates from saved state.
            bundle.putSerializable("club",clubList.get(position));
            f.setArguments(bundle);
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The club name becomes the page title, which the tab indicator can show.
            return clubList.get(position).getClubname();
        }

        @Override
        public int getCount() {
            return clubList.size();
        }

        public String getClubIcon(int position) {
            return clubList.get(position).getClublogo();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        YouMengSTA.getInstance().Fragment_onResume(getClass().getName());
        // On resume, the fetch runs only when the page is the visible one.
        if (getUserVisibleHint()) {
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        YouMengSTA.getInstance().Fragment_onPause(getClass().getName());
    }
}
