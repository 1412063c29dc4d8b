/*
 * Renders a sleep history list of SleepListEntity.SleeplistBean items into k3_mid_layout rows.
 * Each row has a headline with total sleep, the go-to-sleep and get-up times, the deep and light
 * sleep durations, and a progress bar for the deep share. All durations are minute counts, split
 * into hours and minutes with integer division and remainder.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.SleepListEntity;
import cn.com.mitebex.cyanbirdfit.utils.DateUtils;

public class HisSleepAdapter extends ArrayListAdapter<SleepListEntity.SleeplistBean> {
    public HisSleepAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.k3_mid_layout, null);
            holder = new ViewHoler(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        SleepListEntity.SleeplistBean entity = (SleepListEntity.SleeplistBean) this.getItem(position);
        // The text colour is reset to white on every bind, so a recycled row never keeps a
        // different colour.
        holder.tv_sleep.setTextColor(mContext.getResources().getColor(R.color.white));
        if (entity != null) {

            // The headline prefix depends on the date string. A match with
            // DateUtils.getDateString() gets 昨晚, the literal 昨天 is replaced by
            // DateUtils.getYesDateString(), and any other date is shown as given.
            if(entity.getDate().equals(DateUtils.getDateString())){
                // For example, a sleeptime of 455 minutes gives 455/60 = 7 hours and 455%60 = 35
                // minutes.
                holder.tv_sleep.setText("昨晚  睡眠"+entity.getSleeptime()/60+"小时"+entity.getSleeptime()%60+"分");
            }else if(entity.getDate().equals("昨天")){
                holder.tv_sleep.setText(DateUtils.getYesDateString()+"  "+"睡眠"+entity.getSleeptime()/60+"小时"+entity.getSleeptime()%60+"分");
            }else{
                holder.tv_sleep.setText(entity.getDate()+"  "+"睡眠"+entity.getSleeptime()/60+"小时"+entity.getSleeptime()%60+"分");
            }
            holder.tv_sleep_time.setText("入睡时间"+entity.getGosleeptime());
            holder.tv_aweek_time.setText("起床时间"+entity.getGetuptime());
            holder.tv_deep_sleep_time.setText("深睡时常"+entity.getDeepsleeptime()/60+"小时"+entity.getDeepsleeptime()%60+"分");
            holder.tv_light_sleep_time.setText("浅睡时常"+entity.getShallowsleeptime()/60+"小时"+entity.getShallowsleeptime()%60+"分");

            // 深睡占总睡眠的百分比
            if (entity.getDeepsleeptime() == 0) {
                holder.sleep_progress.setProgress(0);
            } else {
                holder.sleep_progress.setProgress(entity.getDeepsleeptime() * 100 / entity.getSleeptime());
            }
        }
        return convertView;
    }

    public class ViewHoler{
        TextView tv_sleep,tv_sleep_time,tv_aweek_time,tv_deep_sleep_time,tv_light_sleep_time;
        ProgressBar sleep_progress;
        public ViewHoler(View root){
            tv_sleep = (TextView) root.findViewById(R.id.tv_sleep);
            tv_sleep_time = (TextView) root.findViewById(R.id.tv_sleep_time);
            tv_aweek_time = (TextView) root.findViewById(R.id.tv_aweek_time);
            tv_deep_sleep_time = (TextView) root.findViewById(R.id.tv_deep_sleep_time);
            tv_light_sleep_time = (TextView) root.findViewById(R.id.tv_light_sleep_time);
            sleep_progress = (ProgressBar) root.findViewById(R.id.sleep_progress);

        }
    }
}
