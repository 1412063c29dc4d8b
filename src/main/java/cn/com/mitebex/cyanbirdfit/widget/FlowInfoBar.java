/*
 * A labelled horizontal bar. Two ImageViews share one row through LinearLayout weights: the front
 * one gets percent and the back one 100 minus percent, so the front fills that fraction of the
 * width. setProgressPercentStyle is the full update. It clamps the percent, picks front, label and
 * text colours from the status string, sets the name, status and value texts, and places the value
 * label with left padding. Both constructors inflate the same layout into this view and then start
 * with an empty bar.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ScreenUtils;

/**
 * @Description 自定义流量槽
 */
public class FlowInfoBar extends RelativeLayout {

    private static final String TAG = FlowInfoBar.class.getSimpleName();
    //包月流量名称
    private TextView tvPackageName;
    //包月流量
    private TextView tvPackageFlow;
    //进度百分比
    private TextView tvPercent;
    //进度前的背景
    private ImageView ivBgGreen;
    //进度后的背景
    private ImageView ivBgOrange;

    private RelativeLayout relativePercent;

    public FlowInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_flow_info_bar, this,
                true);

        // 控件初始化
        initView();
    }

    public FlowInfoBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_flow_info_bar, this, true);

        initView();
    }

    /**
     * @Description 控件初始化
     */
    private void initView() {

        tvPackageName = (TextView) findViewById(R.id.tv_packagename);
        tvPackageFlow = (TextView) findViewById(R.id.tv_type);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        relativePercent = (RelativeLayout) findViewById(R.id.relative_percent);
        ivBgGreen = (ImageView) findViewById(R.id.iv_bg_green);
        ivBgOrange = (ImageView) findViewById(R.id.iv_bg_orange);//后景
        // Weight 0 against 100 means the bar starts empty.
        setProgressPercent(0);
    }

    /**
     * @Description 设置进度条的百分比
     * @Param cos
     */
    public void setProgressPercent(double cos) {
        // 设置 通过设置权重来控制显示达到进度条

        double usedPercent = cos;
        // With zero widths, the free space is split by weight, so 30 gives a 30:70 split. Nothing
        // is clamped here, so callers keep the value within 0 to 100.
        ivBgGreen.setLayoutParams(new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, (float) usedPercent));

        ivBgOrange.setLayoutParams(new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, (float) (100.0 - usedPercent)));

    }

    /**
     * @Description 设置进度条名称
     * @Param packageName
     */
    public void setPackageName(String packageName) {
        tvPackageName.setText(packageName);
    }

    /**
     * @Description 设置进度条的包月流量
     * @Param packageFlow
     */
    public void setPackageFlow(String packageFlow, String uint, Double percentShow) {
        // Value and unit are joined with no separator, e.g. "12" and "kg" give "12kg".
        tvPackageFlow.setText(packageFlow + uint);
    }

    /**
     * @Description 设置进度条的百分比
     * @Param percent
     */
    public void setUsedPercent(double percent) {
        // The cast drops the fraction, so 45.9 shows as "45%".
        tvPercent.setText(String.valueOf((int) percent) + "%");
    }

    /**
     * @Description 设置流量显示位置位置
     */
    public void setUsedPercentPadding(int pad) {

        relativePercent.setPadding(pad, 0, 0, 0);
    }

    /**
     * 设置进度条的百分比
     *
     * @param percent 百分比
     * @param itemName 名称
     */
    public void setProgressPercentStyle(double percent, String itemName, String type, String value,
                                        String unit, int pad) {
        // Values between 0 and 1 become 1 so a small amount stays visible, and anything at or
        // above 100 becomes 100. Zero and negative values pass through unchanged.
        if (percent > 0 && percent < 1) {
            percent = 1;
        } else if (percent >= 100) {
            percent = 100;
        }
        ivBgGreen.setLayoutParams(new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, (float) percent));

        ivBgOrange.setLayoutParams(new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, (float) (100.0 - percent)));
        Logger.i("FlowInfoBar", "type==" + type);
        //设置不同颜色
        if (type.equals("超标")) {
            if (percent > 99) {
                ivBgGreen.setBackgroundResource(R.drawable.progressbar_red_color_whole);
            } else {
                ivBgGreen.setBackgroundResource(R.drawable.progressbar_red_color);
            }
            tvPackageFlow.setBackgroundResource(R.drawable.databody_red_sp);
            tvPercent.setTextColor(Color.parseColor("#F24556"));
        }
        if (type.equals("正常")) {
            ivBgGreen.setBackgroundResource(R.drawable.progressbar_green_color);
            tvPackageFlow.setBackgroundResource(R.drawable.databody_green_sp);
            tvPercent.setTextColor(Color.parseColor("#98DD59"));
        }
        if (type.equals("偏低")) {
            ivBgGreen.setBackgroundResource(R.drawable.progressbar_yellow_color);
            tvPackageFlow.setBackgroundResource(R.drawable.databody_yellow_sp);
            tvPercent.setTextColor(Color.parseColor("#F5A623"));
        }


        // The back segment uses the same drawable whatever the status.
        ivBgOrange.setBackgroundResource(R.drawable.progress_green);

        tvPackageName.setText(itemName);

        // The status string itself becomes the label text, replacing any text set by
        // setPackageFlow.
        tvPackageFlow.setText(type);
        String valueuintText;
        // A null unit is left out; concatenating it would show the text "null".
        if (unit != null) {
            valueuintText = value + unit;
            tvPercent.setText(valueuintText);
        } else {
            valueuintText = value;
            tvPercent.setText(valueuintText);
        }
        int paddingLeft;
        // Shifts the label left by half its measured width when the bar is nearly full, and by a
        // quarter otherwise. With a measured width of 80 and pad 200, the padding is 160 above 99
        // and 180 otherwise.
        if (percent > 99) {
            paddingLeft = pad - (int) (tvPercent.getPaint().measureText(valueuintText) / 2);
        } else {
            paddingLeft = pad - (int) (tvPercent.getPaint().measureText(valueuintText) / 4);
        }
        Logger.i("FlowInfoBar", tvPercent.getPaint().measureText(value + unit) / 2 + "");
        // The padding shifts the value label, inside relativePercent, to sit near the end of the
        // filled part.
        relativePercent.setPadding(paddingLeft, 0, 0, 0);
    }
}
