/*
 * Binds cardio records to adapter_run rows that show a distance and a workout time, both drawn in
 * the typeface from ApplicationInfo. Distances whose text is longer than three characters go
 * through ToolBox.placeholderTransform, and shorter ones are shown as is. A blank workout time is
 * replaced by VeDate.getStringDate().
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.response.CardioResponse;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.VeDate;

public class RunDataAdapter extends ArrayListAdapter<CardioResponse.CardiosEntity>{

	public RunDataAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RunDataAdapter.ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_run, null);
			vh = new RunDataAdapter.ViewHolder(convertView);
			convertView.setTag(vh);
		}else {
			vh = (RunDataAdapter.ViewHolder) convertView.getTag();
		}
		CardioResponse.CardiosEntity crce = (CardioResponse.CardiosEntity) getItem(position);
		if (crce!=null) {
			// The test counts the characters of the string form, so a decimal point counts too.
			// For example, 850 is shown unchanged while 1234 is transformed.
			if (String.valueOf(crce.getDistance()).length() > 3) {	// 大于三位数
				vh.distanceText.setText(ToolBox.placeholderTransform(String.valueOf(crce.getDistance())));
			}else {
				vh.distanceText.setText(crce.getDistance()+"");
			}
			if (ToolBox.isEmpty(crce.getWorkoutTime())) {
				vh.timeText.setText(VeDate.getStringDate());
			}else {
				vh.timeText.setText(crce.getWorkoutTime());
			}
		}
		return convertView;
	}
	/**
	 * adapter 绑定组件
	 * 
	 *
	 */
	public class ViewHolder{
		private View root;
		private TextView timeText, distanceText;
		public ViewHolder(View root){
			this.root = root;
			timeText = (TextView) root.findViewById(R.id.timeText);
			distanceText = (TextView) root.findViewById(R.id.distanceText);
			// The typeface is set once when the holder is built, so recycled rows keep it without
			// setting it again.
			timeText.setTypeface(ApplicationInfo.getInstance().gettf());
			distanceText.setTypeface(ApplicationInfo.getInstance().gettf());
		}
	}

}
