/*
 * Adapter that shows body-fat measurement rows in the shared databody_include_item layout, using a
 * ViewHolder kept in the view's tag. Each row shows the item name and its value passed through
 * CommonUtil.persistTwo. The unit view is always hidden. A non-empty value is compared with the
 * category words of three groups to set the value text color.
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

public class TiZzhongDJAdapter extends BaseAdapter {

	/**
	 * The list is stored as given; getCount, getItem and getView read it directly.
	 */
	private List<BodyMeasurementMode> bodyfat;
	private LayoutInflater mInflater;
	private Context context;

	public TiZzhongDJAdapter(Context context, List<BodyMeasurementMode> bodyfat) {
		this.context = context;
		this.bodyfat = bodyfat;
		mInflater = LayoutInflater.from(context);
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated without a parent and its TextViews are cached in the holder. A
		// recycled row reuses the cached holder.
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
		// Hidden on every call, so a recycled row never shows a unit.
		viewHolder.databody_age_zh_item_tv.setVisibility(View.GONE);
		// The three if-chains run one after another. A value matches at most one word per chain,
		// and "正常" appears in all three, so its color is set three times and the last setting
		// stays. A value such as "超重" matches only in the first chain.
		if (!TextUtils.isEmpty(bodyfat.get(position).getNvalue())){
			if (bodyfat.get(position).getNvalue().equals("体重较轻")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("正常")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("超重")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("肥胖1级")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("肥胖2级")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("肥胖3级")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}

			if (bodyfat.get(position).getNvalue().equals("梨型")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("正常")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("苹果型")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}

			if (bodyfat.get(position).getNvalue().equals("低")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("正常")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}else if (bodyfat.get(position).getNvalue().equals("高")){
				viewHolder.databody_age_item_tv.setTextColor(Color.parseColor("#ffffff"));
			}

		}

		// Category words also pass through persistTwo before they are shown.
		viewHolder.databody_nameage__item_tv.setText(bodyfat.get(position).getItems());
		viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(bodyfat.get(position).getNvalue()));
		return convertView;
	}

	class ViewHolder {
		private TextView databody_nameage__item_tv;
		private TextView databody_age_item_tv;
		private TextView databody_age_zh_item_tv;
	}
}
