/*
 * Binds walking records to adapter_step_count_item rows showing the date, step count, calorie and
 * distance. Empty date, time, calorie and distance fields are first overwritten on the entity
 * itself, with "" for the date and "0" for the rest. The texts are then copied into the holder's
 * views. A null item leaves a recycled row unchanged.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.WalkListEntity;

public class StepCountAdapter extends ArrayListAdapter<WalkListEntity.WalkEntity>{

	public StepCountAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_step_count_item, null);
			holer = new ViewHoler(convertView);
			convertView.setTag(holer);
			
		}else {
			holer = (ViewHoler) convertView.getTag();
		}
		
		WalkListEntity.WalkEntity entity = (WalkListEntity.WalkEntity) getItem(position);
		
		if (entity != null) {

			// Writing defaults back means later readers of the same WalkEntity see "0" instead of
			// empty text; for example, an empty calorie displays as 0.
			if (TextUtils.isEmpty(entity.getDate())) {
				entity.setDate("");
			}
			
			if (TextUtils.isEmpty(entity.getTime())) {
				entity.setTime("0");
			}
			
			if (TextUtils.isEmpty(entity.getCalorie())) {
				entity.setCalorie("0");
			}
			
			if (TextUtils.isEmpty(entity.getDistance())) {
				entity.setDistance("0");
			}
			
			holer.datetime_tv.setText(entity.getDate());
			holer.time_long_tv.setText(entity.getStep());
			holer.calorie_tv.setText(entity.getCalorie());
			holer.distance_tv.setText(entity.getDistance());
		}
		
		return convertView;
	}
	
	
	// 布局组件
	public class ViewHoler {
		
		TextView datetime_tv;		// 时间
		TextView time_long_tv;		// 步数
		TextView calorie_tv;		// 消耗热量
		TextView distance_tv;		// 距离
		
		/**
		 * Each of the four text views is found once per inflated row and reused through the view
		 * tag.
		 */
		public ViewHoler(View root) {
			
			datetime_tv = (TextView) root.findViewById(R.id.datetime_tv);
			time_long_tv = (TextView) root.findViewById(R.id.time_long_tv);
			calorie_tv = (TextView) root.findViewById(R.id.calorie_tv);
			distance_tv = (TextView) root.findViewById(R.id.distance_tv);
		}
	}
	
	
	
	
}
