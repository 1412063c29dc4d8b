/*
 * Adapts a list of BodyMeasurementMode to rows of databody_include_item. Each row shows the item
 * name, the value passed through CommonUtil.persistTwo, and the units. The caller's list is kept
 * by reference, so getCount always reads its current size.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.CommonUtil;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementMode;

import java.util.List;

public class BasicInformationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Must be non-null; getCount and getView read it directly.
	 */
	private List<BodyMeasurementMode> basisdata;

	public BasicInformationAdapter(Context context,
			List<BodyMeasurementMode> basisdata) {
		this.context = context;
		this.basisdata = basisdata;
		this.mInflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// One row per list element; an empty list gives no rows.
		return basisdata.size();
	}

	@Override
	public Object getItem(int position) {
		return basisdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row gets the same three
		// views back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.databody_include_item,null);
			viewHolder.databody_nameage__item_tv = (TextView) convertView.findViewById(R.id.databody_nameage__item_tv);
			viewHolder.databody_age_item_tv = (TextView) convertView.findViewById(R.id.databody_age_item_tv);
			viewHolder.databody_age_zh_item_tv = (TextView) convertView.findViewById(R.id.databody_age_zh_item_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The row is filled on both the new and the recycled path, so no text from an earlier
		// position is left behind.
		viewHolder.databody_nameage__item_tv.setText(basisdata.get(position).getItems());
		viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(basisdata.get(position).getNvalue()));
		viewHolder.databody_age_zh_item_tv.setText(basisdata.get(position).getNvalue_units());
		return convertView;
	}

	/**
	 * Caches the three TextViews so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView databody_nameage__item_tv,databody_age_item_tv,databody_age_zh_item_tv;
	}
	
}
