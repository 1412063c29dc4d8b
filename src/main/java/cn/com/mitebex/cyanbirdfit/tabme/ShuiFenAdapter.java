/*
 * Adapter that shows body-measurement rows about water content, each built from
 * databody_include_item with a name, a value and a unit text. Rows are recycled through a
 * ViewHolder kept in the view's tag. The row's item name picks its treatment: the coefficient item
 * (水肿系数) parses its value as a number, the analysis item (水肿分析结果) compares its value with three
 * words, and every other item shows its unit. In all three cases the value text passes through
 * CommonUtil.persistTwo.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.graphics.Color;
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

public class ShuiFenAdapter extends BaseAdapter {

	/**
	 * The list is stored as given; getCount and getView read it on every call.
	 */
	private List<BodyMeasurementMode> moisturecontent;
	private LayoutInflater mInflater;
	private Context context;

	public ShuiFenAdapter(Context context, List<BodyMeasurementMode> moisturecontent) {
		this.context = context;
		this.moisturecontent = moisturecontent;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return moisturecontent.size();
	}

	@Override
	public Object getItem(int position) {
		return moisturecontent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its three TextViews are cached in a holder stored as the tag.
		// A recycled row takes the holder back from the tag instead of searching again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.databody_include_item,
					null);

                viewHolder.databody_nameage__item_tv = (TextView) convertView
						.findViewById(R.id.databody_nameage__item_tv);
				viewHolder.databody_age_item_tv = (TextView) convertView
						.findViewById(R.id.databody_age_item_tv);
				viewHolder.databody_age_zh_item_tv = (TextView)convertView.findViewById(R.id.databody_age_zh_item_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The unit view is hidden when the value is null or empty, and shown again otherwise so a
		// recycled row does not keep it hidden.
		if (TextUtils.isEmpty(moisturecontent.get(position).getNvalue())){
			viewHolder.databody_age_zh_item_tv.setVisibility(View.GONE);
		}else {
			viewHolder.databody_age_zh_item_tv.setVisibility(View.VISIBLE);
		}

		// The value is parsed as a double and checked against three ranges: below 0.33, 0.33 to
		// 0.35, and above 0.35. For example "0.34" falls only in the middle range. The unit text
		// is set to "" for this item.
		if (moisturecontent.get(position).getItems().equals("水肿系数")){
			if (Double.parseDouble(moisturecontent.get(position).getNvalue())>=0.33&&Double.parseDouble(moisturecontent.get(position).getNvalue())<=0.35){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}
			if (Double.parseDouble(moisturecontent.get(position).getNvalue())<0.33){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}
			if (Double.parseDouble(moisturecontent.get(position).getNvalue())>0.35){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}
			viewHolder.databody_nameage__item_tv.setText(moisturecontent.get(position).getItems());
			viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(moisturecontent.get(position).getNvalue()));
			viewHolder.databody_age_zh_item_tv.setText("");
		}else if (moisturecontent.get(position).getItems().equals("水肿分析结果")){
			if (!TextUtils.isEmpty(moisturecontent.get(position).getNvalue())){
				if (moisturecontent.get(position).getNvalue().equals("干燥")){
					viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
				}
				if (moisturecontent.get(position).getNvalue().equals("正常")){
					viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
				}
				if (moisturecontent.get(position).getNvalue().equals("浮肿")){
					viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
				}
			}
			viewHolder.databody_nameage__item_tv.setText(moisturecontent.get(position).getItems());
			viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(moisturecontent.get(position).getNvalue()));
		}else {
			viewHolder.databody_nameage__item_tv.setText(moisturecontent.get(position).getItems());
			viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(moisturecontent.get(position).getNvalue()));
			viewHolder.databody_age_zh_item_tv.setText(moisturecontent.get(position).getNvalue_units());
			viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
		}




		return convertView;
	}

	class ViewHolder {
		private TextView databody_nameage__item_tv;
		private TextView databody_age_item_tv;
		private TextView databody_age_zh_item_tv;
	}
}
