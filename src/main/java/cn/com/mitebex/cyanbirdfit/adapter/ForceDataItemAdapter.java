/*
 * Binds ForceResponse.StrengthsEntity.KgsEntity items to rows inflated from adapter_forceitem,
 * each showing a count and a weight. Rows are recycled through a ViewHolder kept in the view's
 * tag, so the view lookups and typeface setup in its constructor run only when a new row is
 * inflated.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.response.ForceResponse;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;

/**
 * 功能：力量每组数据
 * <p/>
 */
public class ForceDataItemAdapter extends ArrayListAdapter<ForceResponse.StrengthsEntity.KgsEntity> {

    public ForceDataItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_forceitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the item is null, the recycled row keeps the texts from its previous position.
        final ForceResponse.StrengthsEntity.KgsEntity crce = (ForceResponse.StrengthsEntity.KgsEntity) this.getItem(position);
        if (crce != null) {
            // Counts whose text is longer than three characters, such as 1000, pass through
            // ToolBox.placeholderTransform; a count of 12 is shown directly.
            if (String.valueOf(crce.getCount()).length()>3) {
                holder.conText.setText(ToolBox.placeholderTransform(String.valueOf(crce.getCount())));
            }else{
                holder.conText.setText(crce.getCount()+"");
            }
            // The weight is always written in its plain string form, with no length check.
            holder.kiloText.setText(crce.getKg()+"");
        }

        return convertView;
    }

    public class ViewHolder {
        private View root;
        private TextView kiloText;
        private TextView conText;

        public ViewHolder(View root) {
            this.root = root;
            kiloText = (TextView) root.findViewById(R.id.kiloText);
            conText= (TextView) root.findViewById(R.id.conText);
            kiloText.setTypeface(ApplicationInfo.getInstance().gettf());
            conText.setTypeface(ApplicationInfo.getInstance().gettf());
        }
    }
}
