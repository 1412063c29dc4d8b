/*
 * Binds a list of body-fat data entries to list rows, with one row per entry showing the item
 * name, its value and the value's units. The value is converted to a string and passed through
 * CommonUtil.persistTwo before display. Rows are reused through a ViewHolder stored in each view's
 * tag.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.CommonUtil;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeK3Response;

import java.util.List;

public class FatInbodyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<BodyMeasurementModeK3Response.FatdataBean> bodyfat;
    private Context context;

    public FatInbodyAdapter(Context context, List<BodyMeasurementModeK3Response.FatdataBean> bodyfat) {
        this.context = context;
        // The list is kept by reference and must be non-null, because getCount reads its size
        // directly.
        this.bodyfat = bodyfat;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bodyfat.size();
    }

    @Override
    public Object getItem(int position) {
        return bodyfat.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row is inflated and its three text views are looked up only when there is no
        // recycled view. A recycled view's holder from its tag is used otherwise.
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

        viewHolder.databody_nameage__item_tv.setText(bodyfat.get(position).getItems());
        viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(String.valueOf(bodyfat.get(position).getNvalue())));
        viewHolder.databody_age_zh_item_tv.setText(bodyfat.get(position).getNvalue_units());
        return convertView;
    }

    class ViewHolder {

        private TextView databody_nameage__item_tv;
        private TextView databody_age_item_tv;
        private TextView databody_age_zh_item_tv;
    }
}
