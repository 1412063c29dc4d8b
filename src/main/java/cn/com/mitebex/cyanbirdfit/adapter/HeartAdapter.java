/*
 * Binds HeartlistBean items from the ArrayListAdapter list to rows showing the measuring time and
 * the heart rate, recycling rows through a ViewHolder tag.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.HeartListEntity;

/**
 * 心率历史列表：每行显示测量时间和心率值。
 */
public class HeartAdapter extends ArrayListAdapter<HeartListEntity.HeartlistBean> {

	public HeartAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_heart_item, null);
			holder = new ViewHolder();
			holder.tv_heart_date = (TextView) convertView.findViewById(R.id.tv_heart_date);
			holder.tv_heart_value = (TextView) convertView.findViewById(R.id.tv_heart_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns null outside the list; the row then keeps whatever text a recycled view
		// already had.
		HeartListEntity.HeartlistBean entity = getItem(position);
		if (entity != null) {
			holder.tv_heart_date.setText(entity.getStatdate());
			// E.g. a heart rate of 72 shows as 72次/分.
			holder.tv_heart_value.setText(String.valueOf(entity.getHeartrate()) + "次/分");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_heart_date;	// 测量时间
		TextView tv_heart_value;	// 心率
	}
}
