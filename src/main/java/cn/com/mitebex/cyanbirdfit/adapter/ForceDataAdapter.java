/*
 * Binds ForceResponse.StrengthsEntity items to rows inflated from adapter_force, each showing the
 * item's calorie value and workout time. The base ArrayListAdapter supplies mContext and getItem.
 * getView reuses a recycled row through the ViewHolder stored in its tag, so inflation, view
 * lookup and typeface setup happen only once per row view.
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
import cn.com.mitebex.cyanbirdfit.utils.VeDate;

/**
 * 功能：力量页面
 * <p/>
 */
public class ForceDataAdapter extends ArrayListAdapter<ForceResponse.StrengthsEntity> {

    public ForceDataAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_force, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the recycled row showing whatever it displayed for its previous
        // position.
        final ForceResponse.StrengthsEntity crce = (ForceResponse.StrengthsEntity) this.getItem(position);
        if (crce != null) {
            // Calorie values whose decimal text is longer than three characters, such as 1250, go
            // through ToolBox.placeholderTransform; shorter ones, such as 320, are shown as they
            // are.
            if (String.valueOf(crce.getCalorie()).length()>3) {
                holder.calorieText.setText(ToolBox.placeholderTransform(String.valueOf(crce.getCalorie())));
            }else{
                holder.calorieText.setText(crce.getCalorie()+"");
            }

            // An empty workout time falls back to the string from VeDate.getStringDate() rather
            // than leaving the field blank.
            if (ToolBox.isEmpty(crce.getWorkoutTime())){
                holder.timeText.setText(VeDate.getStringDate());
            }else{
                holder.timeText.setText(crce.getWorkoutTime());
            }
        }

        return convertView;
    }

    /**
     * Holds the row's two text views, looked up once and given the typeface from the
     * ApplicationInfo singleton.
     */
    public class ViewHolder {
        private View root;
        private TextView timeText;
        private TextView calorieText;

        public ViewHolder(View root) {
            this.root = root;
            timeText = (TextView) root.findViewById(R.id.timeText);
            calorieText= (TextView) root.findViewById(R.id.calorieText);
            timeText.setTypeface(ApplicationInfo.getInstance().gettf());
            calorieText.setTypeface(ApplicationInfo.getInstance().gettf());
        }
    }
}
