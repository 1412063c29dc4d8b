/*
 * Binds a list of BodyMeasurementMode entries to databody_include_item rows, one row per entry.
 * Each row shows the entry's Items text as its label and its Nvalue, formatted by
 * CommonUtil.persistTwo, as its value, with the third text view hidden. Rows are recycled through
 * a ViewHolder stored as the view's tag. The value's text color is chosen by comparing Items and
 * Nvalue against fixed labels.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.CommonUtil;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementMode;

import java.util.List;

public class DanBaiZhiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The list is held by reference and read directly by getCount and getView. It must be
     * non-null, and changes to it appear after notifyDataSetChanged.
     */
    private List<BodyMeasurementMode> proteincontent;

    public DanBaiZhiAdapter(Context context, List<BodyMeasurementMode> proteincontent) {
        this.context = context;
        this.proteincontent = proteincontent;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return proteincontent.size();
    }

    @Override
    public Object getItem(int position) {
        return proteincontent.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its three TextViews; recycled rows reuse the holder
        // from the tag. Inflating with a null parent means the root's XML layout params are not
        // applied.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.databody_include_item, null);
            viewHolder.databody_nameage__item_tv = (TextView) convertView.findViewById(R.id.databody_nameage__item_tv);
            viewHolder.databody_age_item_tv = (TextView) convertView.findViewById(R.id.databody_age_item_tv);
            viewHolder.databody_age_zh_item_tv = (TextView) convertView.findViewById(R.id.databody_age_zh_item_tv);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItems() and getNvalue() must be non-null because equals is called on them. The outer
        // test decides which Nvalue labels are checked, and a value matching none leaves the color
        // as it was, which on a recycled row is the previous row's color.
        if (proteincontent.get(position).getItems().equals("脂肪营养")) {
            if (proteincontent.get(position).getNvalue().equals("不足")) {
                viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
            } else if (proteincontent.get(position).getNvalue().equals("正常")) {
                viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
            } else if (proteincontent.get(position).getNvalue().equals("过量")) {
                viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            if (proteincontent.get(position).getNvalue().equals("不足")) {
                viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
            } else if (proteincontent.get(position).getNvalue().equals("正常")) {
                viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        viewHolder.databody_nameage__item_tv.setText(proteincontent.get(position).getItems());
        // The color tests above compare the raw Nvalue, while the text shown is the
        // persistTwo-formatted value.
        viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(proteincontent.get(position).getNvalue()));
        // Hidden on every bind, so this view never shows in rows from this adapter.
        viewHolder.databody_age_zh_item_tv.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches a row's views so each bind skips findViewById.
     */
    class ViewHolder {
        private TextView databody_nameage__item_tv, databody_age_item_tv, databody_age_zh_item_tv;
    }

}
