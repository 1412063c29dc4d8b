/*
 * Draws one row per training record in a list: getView reuses a recycled row or inflates
 * store_record_item and caches its TextViews in a ViewHoler tag. It then fills blank fields of the
 * Train item with defaults and writes the date, venue, times, duration and calories into the row.
 * The defaults are written back into the item itself, so the list keeps them for later redraws.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.TrainRecordListEntity;
import cn.com.mitebex.cyanbirdfit.utils.DateUtils;

import java.util.Date;

/**
 * The item type is TrainRecordListEntity.Train; the item list and mContext come from
 * ArrayListAdapter.
 */
public class StoreRecordAdapter extends ArrayListAdapter<TrainRecordListEntity.Train> {

    public StoreRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holder = null;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // attached as the tag; otherwise the tag set here is read back, so rows must only come
        // from this method.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.store_record_item, null);
            holder = new ViewHoler(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        // getItem returns Object, hence the cast; a null item leaves the row showing whatever text
        // it held before.
        TrainRecordListEntity.Train entity = (TrainRecordListEntity.Train) getItem(position);
        if (null != entity) {
            // An empty start or end date becomes the current time, in the same pattern that the
            // parse and split below expect.
            if (TextUtils.isEmpty(entity.getStartdate())) {
                entity.setStartdate(DateUtils.getStringToday("yyyy-MM-dd HH:mm:ss"));
            }
            if (TextUtils.isEmpty(entity.getVenuename())) {
                entity.setVenuename("");
            }
            if (TextUtils.isEmpty(entity.getEnddate())) {
                entity.setEnddate(DateUtils.getStringToday("yyyy-MM-dd HH:mm:ss"));
            }
            if (TextUtils.isEmpty(entity.getTime())) {
                entity.setTime("00:00:00");
            }
            if (TextUtils.isEmpty(entity.getCalorie())) {
                entity.setCalorie("0");
            }
            // The start date is parsed with the full pattern and shown as year, month and day in
            // Chinese units.
            Date d = DateUtils.stringToDate(entity.getStartdate(), "yyyy-MM-dd HH:mm:ss");
            holder.datetime_tv.setText(DateUtils.dateToString(d, "yyyy年MM月dd日"));
            holder.output_store_name_tx.setText(entity.getVenuename());
            // Takes the text after the first space, which is the HH:mm:ss part; a value ending "
            // 08:30:00" shows 08:30:00, so enddate must contain a space.
            holder.output_store_time_tx.setText(entity.getEnddate().split(" ")[1]);
            holder.time_tv.setText(entity.getTime());
            holder.calorie_tv.setText(entity.getCalorie());
            // The departure and arrival rows both show the same venuename.
            holder.input_store_name_tx.setText(entity.getVenuename());
            holder.input_store_time_tx.setText(entity.getStartdate().split(" ")[1]);
        }
        return convertView;
    }

    /**
     * Holds the seven TextViews of one row, so findViewById runs once per inflated row.
     */
    public class ViewHoler {
        //日期时间
        TextView datetime_tv;
        //出发-场馆
        TextView output_store_name_tx;
        //出发-时间
        TextView output_store_time_tx;
        //运动时长
        TextView time_tv;
        //消耗热量
        TextView calorie_tv;
        //到达-场馆
        TextView input_store_name_tx;
        //到达-时间
        TextView input_store_time_tx;

        public ViewHoler(View root) {
            datetime_tv = (TextView) root.findViewById(R.id.datetime_tv);
            output_store_name_tx = (TextView) root.findViewById(R.id.output_store_name_tx);
            output_store_time_tx = (TextView) root.findViewById(R.id.output_store_time_tx);

            time_tv = (TextView) root.findViewById(R.id.time_tv);
            calorie_tv = (TextView) root.findViewById(R.id.calorie_tv);
            calorie_tv = (TextView) root.findViewById(R.id.calorie_tv);

            input_store_name_tx = (TextView) root.findViewById(R.id.input_store_name_tx);
            input_store_time_tx = (TextView) root.findViewById(R.id.input_store_time_tx);

        }
    }
}
