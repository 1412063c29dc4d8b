package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.CommonUtil;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementMode;

import java.util.List;

/**
 * 脂肪：每行显示项目名称、数值和单位。A row without a unit (an analysis result such as "正常")
 * hides the unit view.
 */
public class ZhiFangAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<BodyMeasurementMode> fatcontent;

	public ZhiFangAdapter(Context context, List<BodyMeasurementMode> fatcontent) {
		this.context = context;
		this.fatcontent = fatcontent;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fatcontent.size();
	}

	@Override
	public Object getItem(int position) {
		return fatcontent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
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
		BodyMeasurementMode mode = fatcontent.get(position);
		viewHolder.databody_nameage__item_tv.setText(mode.getItems());
		viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(mode.getNvalue()));
		viewHolder.databody_age_zh_item_tv.setText(mode.getNvalue_units());
		viewHolder.databody_age_zh_item_tv.setVisibility(TextUtils.isEmpty(mode.getNvalue_units()) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		private TextView databody_nameage__item_tv, databody_age_item_tv, databody_age_zh_item_tv;
	}
}
