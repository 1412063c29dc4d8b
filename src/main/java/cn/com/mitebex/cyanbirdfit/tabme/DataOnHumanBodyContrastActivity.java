/*
 * Shows two body-composition records side by side, fetched for the "ids" and "type" intent extras.
 * onCreate fills a color map for body-type labels, starts the comparison request with this
 * activity as its callback, and separately requests share details into shareEntity. When the reply
 * has status 0 and exactly two records, onSuccess builds the rows into data_ln through
 * printUnSameData and only then enables the check toggle. The toggle flips normal between showing
 * every row and showing only rows whose values differ, then rebuilds the list. initItem also reads
 * normal to choose each row's background.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.entity.ContrastEntity;
import cn.com.mitebex.cyanbirdfit.entity.ContrastEntity.Contrast;
import cn.com.mitebex.cyanbirdfit.entity.ShareEntity;
import cn.com.mitebex.cyanbirdfit.model.AccountModel;
import cn.com.mitebex.cyanbirdfit.share.SharePopupWindow;
import cn.com.mitebex.cyanbirdfit.utils.BaseUtil;
import cn.com.mitebex.cyanbirdfit.utils.LoadProgressManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own callback for the comparison request. The state shared across methods is
 * result, normal and data_ln: onSuccess writes result, onClick rebuilds from it, and
 * printUnSameData and initItem read normal.
 */
public class DataOnHumanBodyContrastActivity extends SuperActivity implements CommonCallback<ContrastEntity> {
    private static final String TAG = "<<<<<<<<<<<<<<DataOnHumanBodyContrastActivity>>>>>>>>>>>>>>>";
    AccountModel accountModel;
    ContrastEntity result;
    LinearLayout data_ln;
    ImageView check_image;
    TitleManager tm;
    private LoadProgressManager loadProgressManager;
    /**
     * Read from the intent and passed unchanged to both getContrast and getShare.
     */
    String ids = "";
    private String type;
    /**
     * true 显示全部数据，false 只显示不同数据
     */
    boolean normal = true;
    /**
     * Stays null until the share request succeeds, so the share button does nothing before then or
     * after a failed request.
     */
    ShareEntity shareEntity;

    /**
     * printUnSameData looks up both records' body-type labels here and unboxes the result, so
     * every label the server returns must be a key. The labels fall into three color groups, set
     * in onCreate.
     */
    Map<String, Integer> bodyType = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_contrast);
        ids = getIntent().getStringExtra("ids");
        type = getIntent().getStringExtra("type");
        Logger.i(TAG, "ids==............................" + ids + ",type=" + type);
        // Only a toast is shown; execution continues, so both requests below are still sent with
        // the empty value.
        if (TextUtils.isEmpty(ids)) {
            Toast.makeText(this, "参数错误，请重试", Toast.LENGTH_LONG).show();
        }
        // First color group, greaterthanjs.
        bodyType.put("健康匀称型", R.color.greaterthanjs);
        bodyType.put("低脂肪型", R.color.greaterthanjs);
        bodyType.put("隐性肥胖型", R.color.greaterthanjs);
        bodyType.put("运动员型", R.color.greaterthanjs);

        // Second color group, greaterthanbs.
        bodyType.put("肌肉不足型", R.color.greaterthanbs);
        bodyType.put("脂肪过多型", R.color.greaterthanbs);
        bodyType.put("超重肌肉型", R.color.greaterthanbs);

        // Third color group, greaterthanls.
        bodyType.put("消瘦型", R.color.greaterthanls);
        bodyType.put("肥胖型", R.color.greaterthanls);

        accountModel = new AccountModel(this);
        // The reply arrives through this activity's own onSuccess, onError, onCancelled and
        // onFinished below.
        accountModel.getContrast(ids, this, type);

        String clubid = "";
        // Uses the first entry's club id when the store list is non-empty; otherwise an empty club
        // id is sent.
        if (ApplicationInfo.getInstance().getGoStorelist().size() > 0) {
            clubid = ApplicationInfo.getInstance().getGoStorelist().get(0).getClubid();
        }
        // Only onSuccess does anything here. On error or cancel, shareEntity stays null and the
        // share button stays inert.
        accountModel.getShare("7", clubid, ids, "", "", new CommonCallback<ShareEntity>() {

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
            public void onSuccess(ShareEntity arg0) {
                shareEntity = arg0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_text) {
            finish();
        } else if (v.getId() == R.id.right_image) {
            // Without this check, a tap before the share reply arrives would dereference null.
            if (shareEntity != null) {
                SharePopupWindow win = new SharePopupWindow("");
                win.initViews(this);
                win.setUrl(shareEntity.getShareurl());
                Logger.i(TAG, "分享URL地址=" + shareEntity.getShareurl());
                win.setImgUrl(shareEntity.getPictureurl());
                win.setTitle(shareEntity.getTitle());
                win.setContent(shareEntity.getContent());
                // The popup drops down from the title bar, and the background is dimmed while it
                // is shown.
                win.showAsDropDown(findViewById(R.id.top_title));
                // 设置背景颜色变暗
                BaseUtil.addScreenBg(win, this);
            }
        } else if (v.getId() == R.id.check_image) {
            // The image is set for the mode being entered. While normal is true, the tap switches
            // to differences-only, so the checked image is shown.
            if (normal) {
                check_image.setImageResource(R.drawable.body_title_checked);
            } else {
                check_image.setImageResource(R.drawable.body_title_check);
            }
            // normal must flip before the rebuild, because printUnSameData and initItem read it to
            // decide which rows to add and how to shade them.
            normal = !normal;
            // Clearing first is required because printUnSameData only appends; otherwise the old
            // rows would stay above the new ones.
            data_ln.removeAllViews();
            // result is non-null with exactly two records here, because this listener is only
            // attached in onSuccess after that check passes.
            printUnSameData(result.getDatas().get(0), result.getDatas().get(1));
        }
    }

    @Override
    public void initTitle() {
        // Sets the title text and turns the right-hand image into the share button, whose taps
        // onClick handles.
        tm = new TitleManager(this, "人体成分检测", this);
        tm.right_image.setImageResource(R.drawable.share_img);
        tm.right_image.setVisibility(View.VISIBLE);
        tm.right_image.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // data_ln and check_image are looked up once here and reused by every rebuild.
        // loadProgressManager is ended by each callback below.
        loadProgressManager = new LoadProgressManager(this, this);
        data_ln = (LinearLayout) findViewById(R.id.data_ln);
        check_image = (ImageView) findViewById(R.id.check_image);
    }

    @Override
    public void onCancelled(CancelledException arg0) {
        // Each terminal callback ends the progress display. onSuccess does too, so end() can run
        // more than once for one request.
        loadProgressManager.end();
    }

    @Override
    public void onError(Throwable arg0, boolean arg1) {
        loadProgressManager.end();
    }

    @Override
    public void onFinished() {
        loadProgressManager.end();
    }

    @Override
    public void onSuccess(ContrastEntity result) {
        this.result = result;
        // Any other status or record count leaves the list empty and never attaches the toggle
        // listener, so the check image stays inactive.
        if (result.getStatus() == 0 && result.getDatas().size() == 2) {
            printUnSameData(result.getDatas().get(0), result.getDatas().get(1));
            check_image.setOnClickListener(this);
        }
        // Ended here as well, so the progress display closes even if onFinished is not reached.
        loadProgressManager.end();
    }

    /**
     * @Dec normal 为 true 时显示全部数据，否则只显示不同的数据
     */
    private void printUnSameData(Contrast left, Contrast right) {
        // Every block follows one rule: add the row when left and right differ, or when normal is
        // true. Separators (item_5_view) are added only when normal is true. For example, with
        // normal false, grades "80" and "80" are skipped, while fat "20" and "22" produce a row.
        // The list loops run over the left record's size and index the right record with the same
        // i, so the right list must be at least as long. Every compared value must be non-null,
        // because equals is called on it.
        if (!left.getDate().equals(right.getDate()) || normal) {
            View v = getLayoutInflater().inflate(R.layout.contrase_date, null);
            TextView body_left_arrt_value_tv = (TextView) v.findViewById(R.id.body_left_arrt_value_tv);
            TextView body_right_arrt_value_tv = (TextView) v.findViewById(R.id.body_right_arrt_value_tv);
            // Replacing spaces with line breaks puts each part of the date string on its own line
            // within the narrow column.
            body_left_arrt_value_tv.setText(left.getDate().replace(" ", "\n"));
            body_right_arrt_value_tv.setText(right.getDate().replace(" ", "\n"));
            data_ln.addView(v);
        }
        if (!left.getGrade().equals(right.getGrade()) || normal) {
            data_ln.addView(initItem("体测评分", left.getGrade(), "", right.getGrade(), ""));
        }
        if (!left.getBodytype().equals(right.getBodytype()) || normal) {
            // Both labels must be keys of bodyType; their color resource replaces the default text
            // color.
            View v = initItem("体测结论", left.getBodytype(), "", right.getBodytype(), "");
            ((TextView) v.findViewById(R.id.body_left_arrt_value_tv)).setTextColor(getResources().getColor(bodyType.get(left.getBodytype())));
            ((TextView) v.findViewById(R.id.body_right_arrt_value_tv)).setTextColor(getResources().getColor(bodyType.get(right.getBodytype())));
            data_ln.addView(v);
        }
        if (!left.getFatpor().equals(right.getFatpor()) || normal) {
            data_ln.addView(initItem("脂肪",
                    left.getFatpor(),
                    left.getFatpor_units(),
                    right.getFatpor(),
                    right.getFatpor_units()));
        }
        if (!left.getSclerotinpor().equals(right.getSclerotinpor()) || normal) {
            data_ln.addView(initItem("骨质",
                    left.getSclerotinpor(),
                    left.getSclerotinpor_units(),
                    right.getSclerotinpor(),
                    right.getSclerotinpor_units()));
        }
        if (!left.getProteinpor().equals(right.getProteinpor()) || normal) {
            data_ln.addView(initItem("蛋白质",
                    left.getProteinpor(),
                    left.getProteinpor_units(),
                    right.getProteinpor(),
                    right.getProteinpor_units()));
        }
        if (!left.getMoisturepor().equals(right.getMoisturepor()) || normal) {
            data_ln.addView(initItem("水份",
                    left.getMoisturepor(),
                    left.getMoisturepor_units(),
                    right.getMoisturepor(),
                    right.getMoisturepor_units()));
        }
        // This separator and the ones below split the sections, but only in full mode.
        if (normal) {
            View v = getLayoutInflater().inflate(R.layout.item_5_view, null);
            data_ln.addView(v);
        }
        // The section is skipped unless both lists are present. Entries are paired by position,
        // not by item name.
        if (left.getBasisdata() != null && right.getBasisdata() != null) {
            for (int i = 0; i < left.getBasisdata().size(); i++) {
                if (!left.getBasisdata().get(i).getNvalue().equals(
                        right.getBasisdata().get(i).getNvalue())
                        || normal) {
                    View v = initItem(
                            left.getBasisdata().get(i).getItems(),
                            left.getBasisdata().get(i).getNvalue(),
                            left.getBasisdata().get(i).getNvalue_units(),
                            right.getBasisdata().get(i).getNvalue(),
                            right.getBasisdata().get(i).getNvalue_units());
                    data_ln.addView(v);
                }
            }
        }
        if (normal) {
            View v = getLayoutInflater().inflate(R.layout.item_5_view, null);
            data_ln.addView(v);
        }
        if (!left.getBasicmetabolism().equals(right.getBasicmetabolism()) || normal) {
            data_ln.addView(initItem("基础代谢(BMR)",
                    left.getBasicmetabolism(),
                    left.getBasicmetabolism_units(),
                    right.getBasicmetabolism(),
                    right.getBasicmetabolism_units()));
        }
        if (normal) {
            View v = getLayoutInflater().inflate(R.layout.item_5_view, null);
            data_ln.addView(v);
        }
        if (left.getBodyfat() != null && right.getBodyfat() != null) {
            for (int i = 0; i < left.getBodyfat().size(); i++) {
                if (!left.getBodyfat().get(i).getNvalue().equals(
                        right.getBodyfat().get(i).getNvalue())
                        || normal) {
                    View v = initItem(
                            left.getBodyfat().get(i).getItems(),
                            left.getBodyfat().get(i).getNvalue(),
                            left.getBodyfat().get(i).getNvalue_units(),
                            right.getBodyfat().get(i).getNvalue(),
                            right.getBodyfat().get(i).getNvalue_units());
                    // Body-fat values are colored by their text through setTextColor, one side at
                    // a time.
                    setTextColor((TextView) v.findViewById(R.id.body_left_arrt_value_tv), left.getBodyfat().get(i).getNvalue());
                    setTextColor((TextView) v.findViewById(R.id.body_right_arrt_value_tv), right.getBodyfat().get(i).getNvalue());
                    data_ln.addView(v);
                }
            }
        }

        if (normal) {
            View v = getLayoutInflater().inflate(R.layout.item_5_view, null);
            data_ln.addView(v);
        }

        // Same pairing and difference rule as the other list sections, with no extra coloring.
        if (left.getFatcontent() != null && right.getFatcontent() != null) {
            for (int i = 0; i < left.getFatcontent().size(); i++) {
                if (!left.getFatcontent().get(i).getNvalue().equals(
                        right.getFatcontent().get(i).getNvalue())
                        || normal) {
                    View v = initItem(
                            left.getFatcontent().get(i).getItems(),
                            left.getFatcontent().get(i).getNvalue(),
                            left.getFatcontent().get(i).getNvalue_units(),
                            right.getFatcontent().get(i).getNvalue(),
                            right.getFatcontent().get(i).getNvalue_units());
                    data_ln.addView(v);
                }
            }
        }
        if (normal) {
            View v = getLayoutInflater().inflate(R.layout.item_5_view, null);
            data_ln.addView(v);
        }

        if (left.getMoisturecontent() != null && right.getMoisturecontent() != null) {
            for (int i = 0; i < left.getMoisturecontent().size(); i++) {
                if (!left.getMoisturecontent().get(i).getNvalue()
                        .equals(right.getMoisturecontent().get(i).getNvalue())
                        || normal) {
                    View v = initItem(
                            left.getMoisturecontent().get(i).getItems(),
                            left.getMoisturecontent().get(i).getNvalue(),
                            left.getMoisturecontent().get(i).getNvalue_units(),
                            right.getMoisturecontent().get(i).getNvalue(),
                            right.getMoisturecontent().get(i)
                                    .getNvalue_units());
                    data_ln.addView(v);
                }
            }
        }
        if (normal) {
            View v = getLayoutInflater().inflate(R.layout.item_5_view, null);
            data_ln.addView(v);
        }
        if (left.getProteincontent() != null && right.getProteincontent() != null) {
            for (int i = 0; i < left.getProteincontent().size(); i++) {
                if (!left.getProteincontent().get(i).getNvalue()
                        .equals(right.getProteincontent().get(i).getNvalue())
                        || normal) {
                    View v = initItem(
                            left.getProteincontent().get(i).getItems(),
                            left.getProteincontent().get(i).getNvalue(),
                            left.getProteincontent().get(i).getNvalue_units(),
                            right.getProteincontent().get(i).getNvalue(),
                            right.getProteincontent().get(i).getNvalue_units());
                    // The item name is passed along because the fat-nutrition item has an extra
                    // third state.
                    setProteinTextColor((TextView) v.findViewById(R.id.body_left_arrt_value_tv), left.getProteincontent().get(i).getNvalue(), left.getProteincontent().get(i).getItems());
                    setProteinTextColor((TextView) v.findViewById(R.id.body_right_arrt_value_tv), right.getProteincontent().get(i).getNvalue(), right.getProteincontent().get(i).getItems());
                    data_ln.addView(v);
                }
            }
        }
        if (normal) {
            View v = getLayoutInflater().inflate(R.layout.item_5_view, null);
            data_ln.addView(v);
        }
        if (left.getHumanbodycontent() != null
                && right.getHumanbodycontent() != null) {
            for (int i = 0; i < left.getHumanbodycontent().size(); i++) {
                if (!left.getHumanbodycontent().get(i).getNvalue()
                        .equals(right.getHumanbodycontent().get(i).getNvalue())
                        || normal) {
                    View v = initItem(
                            left.getHumanbodycontent().get(i).getItems(),
                            left.getHumanbodycontent().get(i).getNvalue(),
                            left.getHumanbodycontent().get(i).getNvalue_units(),
                            right.getHumanbodycontent().get(i).getNvalue(),
                            right.getHumanbodycontent().get(i)
                                    .getNvalue_units());
                    // Coloring here follows the status string rather than the displayed value, and
                    // it applies to both the value text and its unit text.
                    setHumanBodyTextColor((TextView) v.findViewById(R.id.body_left_arrt_value_tv), (TextView) v.findViewById(R.id.body_left_attr_value_unit_tv), left.getHumanbodycontent().get(i).getRsstatus());
                    setHumanBodyTextColor((TextView) v.findViewById(R.id.body_right_arrt_value_tv), (TextView) v.findViewById(R.id.body_right_attr_value_unit_tv), right.getHumanbodycontent().get(i).getRsstatus());
                    data_ln.addView(v);
                }
            }
        }
    }

    /**
     * Three statuses map to red, green and orange. Any other status leaves the layout's colors.
     * value must be non-null.
     */
    private void setHumanBodyTextColor(TextView t, TextView u, String value) {
        if (value.equals("超标")) {
            t.setTextColor(Color.parseColor("#F24556"));
            u.setTextColor(Color.parseColor("#F24556"));
        } else if (value.equals("正常")) {
            t.setTextColor(Color.parseColor("#98DD59"));
            u.setTextColor(Color.parseColor("#98DD59"));
        } else if (value.equals("偏低")) {
            t.setTextColor(Color.parseColor("#F5A623"));
            u.setTextColor(Color.parseColor("#F5A623"));
        }
    }

    /**
     * Only the "脂肪营养" item also recognizes "过量", shown in light red. Other items know just "不足"
     * (orange) and "正常" (green). An unmatched value keeps the default color.
     */
    private void setProteinTextColor(TextView t, String value, String key) {
        if (key.equals("脂肪营养")) {
            if (value.equals("不足")) {
                t.setTextColor(Color.parseColor("#F5A623"));
            } else if (value.equals("正常")) {
                t.setTextColor(Color.parseColor("#98DD59"));
            } else if (value.equals("过量")) {
                t.setTextColor(Color.parseColor("#FF6E7B"));
            }
        } else {
            if (value.equals("不足")) {
                t.setTextColor(Color.parseColor("#F5A623"));
            } else if (value.equals("正常")) {
                t.setTextColor(Color.parseColor("#98DD59"));
            }
        }
    }

    /**
     * The three if-chains run one after another, and a later match would override an earlier one.
     * Only "正常" appears in more than one chain, and it gets the same green each time. A value
     * matching no label keeps the layout's color.
     */
    private void setTextColor(TextView t, String value) {
        if (value.equals("体重较轻")) {
            t.setTextColor(Color.parseColor("#F5A623"));
        } else if (value.equals("正常")) {
            t.setTextColor(Color.parseColor("#98DD59"));
        } else if (value.equals("超重")) {
            t.setTextColor(Color.parseColor("#F5A623"));
        } else if (value.equals("肥胖1级")) {
            t.setTextColor(Color.parseColor("#FF6E7B"));
        } else if (value.equals("肥胖2级")) {
            t.setTextColor(Color.parseColor("#F24556"));
        } else if (value.equals("肥胖3级")) {
            t.setTextColor(Color.parseColor("#D0021B"));
        }
        // Second chain: "梨型" and "正常" are green, and "苹果型" is light red.
        if (value.equals("梨型")) {
            t.setTextColor(Color.parseColor("#98DD59"));
        } else if (value.equals("正常")) {
            t.setTextColor(Color.parseColor("#98DD59"));
        } else if (value.equals("苹果型")) {
            t.setTextColor(Color.parseColor("#FF6E7B"));
        }
        // Third chain: "低" is orange, "正常" green and "高" light red.
        if (value.equals("低")) {
            t.setTextColor(Color.parseColor("#F5A623"));
        } else if (value.equals("正常")) {
            t.setTextColor(Color.parseColor("#98DD59"));
        } else if (value.equals("高")) {
            t.setTextColor(Color.parseColor("#FF6E7B"));
        }
    }

    /**
     * Builds one comparison row from a label, the left value and unit, and the right value and
     * unit.
     */
    private View initItem(String key, String left_value, String left_unit,
                          String right_value, String right_unit) {
        View v = getLayoutInflater().inflate(R.layout.contrast_item, null);
        LinearLayout item_ln = (LinearLayout) v.findViewById(R.id.item_ln);
        TextView body_attr_name_tv = (TextView) v.findViewById(R.id.body_attr_name_tv);
        TextView body_left_arrt_value_tv = (TextView) v.findViewById(R.id.body_left_arrt_value_tv);
        TextView body_left_attr_value_unit_tv = (TextView) v.findViewById(R.id.body_left_attr_value_unit_tv);
        TextView body_right_arrt_value_tv = (TextView) v.findViewById(R.id.body_right_arrt_value_tv);
        TextView body_right_attr_value_unit_tv = (TextView) v.findViewById(R.id.body_right_attr_value_unit_tv);

        // Null or empty inputs become "", so setText gets a value and the equals call below cannot
        // fail on a null left value.
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        if (TextUtils.isEmpty(left_value)) {
            left_value = "";
        }
        if (TextUtils.isEmpty(left_unit)) {
            left_unit = "";
        }
        if (TextUtils.isEmpty(right_value)) {
            right_value = "";
        }
        if (TextUtils.isEmpty(right_unit)) {
            right_unit = "";
        }

        body_attr_name_tv.setText(key);
        body_left_arrt_value_tv.setText(left_value);
        body_left_attr_value_unit_tv.setText(left_unit);
        body_right_arrt_value_tv.setText(right_value);
        body_right_attr_value_unit_tv.setText(right_unit);
        // The comparison is on strings, so "60" and "60.0" count as different. In full mode, equal
        // values get the dark background and differing values keep the layout's background. In
        // differences-only mode, every row gets the dark background. For example, with normal
        // true, "60" vs "60" is dark and "60" vs "62" is not.
        if (left_value.equals(right_value) || !normal) {
            item_ln.setBackgroundColor(Color.parseColor("#4c596a"));
        }
        return v;
    }
}
