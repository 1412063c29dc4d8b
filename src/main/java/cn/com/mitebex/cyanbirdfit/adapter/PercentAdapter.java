/*
 * Lists body attributes side by side for comparison, each row pairing a left value with a right
 * value from one PercentdataBean. getView fills the attribute name and highlights the row
 * background when the two values differ. When both values are present, it colors each one by its
 * body-type label. Rows at positions 0 and 1 show no units, and later rows show the bean's unit on
 * both sides. Default text colors captured at inflation are restored whenever a row lacks either
 * value, so a recycled row does not keep an earlier row's coloring.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.PercentdataBean;

import java.util.List;

public class PercentAdapter extends BaseAdapter {
    private Context context;
    public boolean nomal;
    private LayoutInflater mInflater;
    /**
     * getCount and getItem read this list directly, so it must be non-null whenever the list view
     * asks for rows.
     */
    public List<PercentdataBean> moisturecontent;

    public PercentAdapter(Context context, List<PercentdataBean> moisturecontent, boolean nomal) {
        this.context = context;
        this.moisturecontent = moisturecontent;
        this.nomal = nomal;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return moisturecontent.size();
    }

    @Override
    public Object getItem(int i) {
        return moisturecontent.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids follow list order rather than the items
        // themselves.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.contrast_item, null);
            viewHolder.body_attr_name_tv = (TextView) convertView.findViewById(R.id.body_attr_name_tv);
            viewHolder.body_left_arrt_value_tv = (TextView) convertView.findViewById(R.id.body_left_arrt_value_tv);
            viewHolder.body_left_attr_value_unit_tv = (TextView) convertView.findViewById(R.id.body_left_attr_value_unit_tv);
            viewHolder.body_right_arrt_value_tv = (TextView) convertView.findViewById(R.id.body_right_arrt_value_tv);
            viewHolder.body_right_attr_value_unit_tv = (TextView) convertView.findViewById(R.id.body_right_attr_value_unit_tv);
            viewHolder.item_ln = (LinearLayout) convertView.findViewById(R.id.item_ln);
            // The layout's original color lists are saved once per inflated view, before any
            // setTextColor call, so they can be restored when the view is reused.
            viewHolder.leftTextColors = viewHolder.body_left_arrt_value_tv.getTextColors();
            viewHolder.rightTextColors = viewHolder.body_right_arrt_value_tv.getTextColors();
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.body_attr_name_tv.setText(moisturecontent.get(position).getItems());
        setItemColor(viewHolder, position);

        String leftType = moisturecontent.get(position).getLeftnvalue();
        String rightType = moisturecontent.get(position).getNvalue();
        // Text colors are chosen only when both values are non-null; otherwise the layout's
        // default colors are restored.
        if (leftType != null && rightType != null) {
            setItemTextColor(viewHolder,  leftType);
            setRightTextC(viewHolder, rightType);
        } else {
            viewHolder.body_left_arrt_value_tv.setTextColor(viewHolder.leftTextColors);
            viewHolder.body_right_arrt_value_tv.setTextColor(viewHolder.rightTextColors);
        }

        // String.valueOf on a null value yields the text null, so a missing value is displayed as
        // that word rather than left blank.
        viewHolder.body_left_arrt_value_tv.setText(String.valueOf(moisturecontent.get(position).getLeftnvalue()));
        viewHolder.body_right_arrt_value_tv.setText(String.valueOf(moisturecontent.get(position).getNvalue()));
        // Positions 0 and 1 get empty unit texts, and these must be cleared explicitly because a
        // recycled view may still hold units from another row.
        if (position != 0 && position != 1){
            viewHolder.body_left_attr_value_unit_tv.setText(moisturecontent.get(position).getNvalue_units());
            viewHolder.body_right_attr_value_unit_tv.setText(moisturecontent.get(position).getNvalue_units());
        } else {
            viewHolder.body_left_attr_value_unit_tv.setText("");
            viewHolder.body_right_attr_value_unit_tv.setText("");
        }
        return convertView;
    }

    private void setItemColor(ViewHolder viewHolder, int position) {

        // TextUtils.equals compares by content and treats two nulls as equal. For example, "偏胖体型"
        // against "偏胖体型" gives a transparent background, and "60" against "58" gives c_title.
        if (TextUtils.equals(moisturecontent.get(position).getLeftnvalue(), moisturecontent.get(position).getNvalue())){
            viewHolder.item_ln.setBackgroundResource(R.color.transparent);
        }else {
            viewHolder.item_ln.setBackgroundResource(R.color.c_title);
        }

    }

    /**
     * 设置左边的字体颜色: getLeftnvalue
     */
    private void setItemTextColor(ViewHolder viewHolder, String left) {
        // Labels are matched exactly: "肥胖体型" or "消瘦型" take the first color, "偏胖体型", "隐形肥胖" or
        // "偏瘦型" take the second, and any other text, numbers included, takes the third.
        if (left.equals("肥胖体型") || left.equals("消瘦型")) {
            viewHolder.body_left_arrt_value_tv.setTextColor(Color.parseColor("#D0021B"));
        } else if (left.equals("偏胖体型") || left.equals("隐形肥胖") || left.equals("偏瘦型")) {
            viewHolder.body_left_arrt_value_tv.setTextColor(Color.parseColor("#F6A623"));
        } else {
            viewHolder.body_left_arrt_value_tv.setTextColor(Color.parseColor("#2FF623"));

        }

    }

    /**
     * 设置右边的字体颜色: getNvalue
     */
    private void setRightTextC(ViewHolder viewHolder, String right) {
        // This is the same label-to-color rule as setItemTextColor, applied to the right value,
        // and the two must be changed together to keep both sides consistent.
        if (right.equals("肥胖体型") || right.equals("消瘦型")) {
            viewHolder.body_right_arrt_value_tv.setTextColor(Color.parseColor("#D0021B"));
        } else if (right.equals("偏胖体型") || right.equals("隐形肥胖") || right.equals("偏瘦型")) {
            viewHolder.body_right_arrt_value_tv.setTextColor(Color.parseColor("#F6A623"));
        } else {
            viewHolder.body_right_arrt_value_tv.setTextColor(Color.parseColor("#2FF623"));
        }
    }

    class ViewHolder {

        /**
         * 对比界面的变量
         */
        private TextView body_attr_name_tv;
        private TextView body_left_arrt_value_tv, body_left_attr_value_unit_tv;
        private TextView body_right_arrt_value_tv, body_right_attr_value_unit_tv;
        private LinearLayout item_ln;
        /**
         * Set once when the view is inflated and never overwritten, so they always hold the
         * layout's default colors.
         */
        private ColorStateList leftTextColors, rightTextColors;

    }
}
