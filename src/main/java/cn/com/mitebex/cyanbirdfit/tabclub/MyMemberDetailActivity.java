/*
 * Shows the details of one membership type: its name, type and category in three text views, then
 * one inflated row for each store where it can be used. All of it comes from intent extras. The
 * store list arrives as a JSON string that Gson turns back into Store objects, and
 * MyMemberListActivity builds these extras from the tapped list item.
 */
package cn.com.mitebex.cyanbirdfit.tabclub;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.MyMemberShipTypeListEntity;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyMemberDetailActivity extends SuperActivity {

    TextView type_tv, type_name_tv, category_tv;

    LinearLayout store_list_ln;

    String storeList = "";

    String name, type, category;

    private ArrayList<MyMemberShipTypeListEntity.Store> mBList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_ship_detail);
        // The four extras are read once here; a missing one gives null, which the text views show
        // as empty text.
        storeList = getIntent().getStringExtra("storelist");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        category = getIntent().getStringExtra("category");
        store_list_ln = (LinearLayout) findViewById(R.id.store_list_ln);
        type_tv = (TextView) findViewById(R.id.type_tv);
        type_name_tv = (TextView) findViewById(R.id.type_name_tv);
        category_tv = (TextView) findViewById(R.id.category_tv);
        type_tv.setText(name);
        type_name_tv.setText(type);
        category_tv.setText(category);
        // Gson needs the TypeToken to know the element type of the generic list, and the loop
        // below needs a list back, so the "storelist" extra must hold a JSON array.
        mBList = new Gson().fromJson(storeList, new TypeToken<ArrayList<MyMemberShipTypeListEntity.Store>>() {
        }.getType());
        for (MyMemberShipTypeListEntity.Store s : mBList) {
            // Each row is inflated without a parent and then added to store_list_ln, so the rows
            // appear in list order.
            View v = getLayoutInflater().inflate(R.layout.store_list_item, null);
            TextView store_name_tv, store_address_tv;
            store_name_tv = (TextView) v.findViewById(R.id.store_name_tv);
            store_address_tv = (TextView) v.findViewById(R.id.store_address_tv);
            store_name_tv.setText(s.getStorename());
            store_address_tv.setText(s.getAddress());
            store_list_ln.addView(v);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title's left text works as the back control.
            case R.id.title_left_text:
                finish();
                break;
        }
    }

    @Override
    public void initTitle() {
        // The third argument passes this activity, whose onClick handles taps on the title's left
        // text.
        TitleManager tm = new TitleManager(this, "可用门店", this);
        tm.title_text.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        YouMengSTA.getInstance().FragmentActivity_onResume(this, this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengSTA.getInstance().FragmentActivity_onPause(this, this.getClass().getName());
    }
}
