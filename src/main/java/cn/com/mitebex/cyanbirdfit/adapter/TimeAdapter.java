/*
 * Lists time options with a unit chosen by type, and highlights the option equal to the saved
 * preference. The unit and the preference key both come from the same type test, made for each row
 * in getView.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 时间选择列表。type "4" 为亮屏时间（秒，保存在display_time），其他为久坐提醒间隔（分钟，保存在
 * sit_time_val）。The value saved under that key is shown highlighted.
 */
public class TimeAdapter extends BaseAdapter {
	private Context context;
	private List<String> timeList;
	private String type;

	public TimeAdapter(Context context, List<String> timeList, String type) {
		this.context = context;
		this.timeList = timeList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return timeList.size();
	}

	@Override
	public Object getItem(int position) {
		return timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		// E.g. with type "4", option "15" shows as 15秒; any other type gives 15分钟.
		String unit = "4".equals(type) ? "秒" : "分钟";
		// Read on every getView, so a newly saved value shows once the list redraws.
		String saved = SharedPreferencesUtils.getAlarmVal(context, "4".equals(type) ? "display_time" : "sit_time_val");
		tv.setText(timeList.get(position) + unit);
		// Reset on every call, so recycled rows share one background.
		tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// An exact string match: option "30" matches a saved "30" but not "30.0".
		tv.setTextColor(timeList.get(position).equals(saved) ? Color.parseColor("#0288CE") : Color.parseColor("#333333"));
		return convertView;
	}
}
