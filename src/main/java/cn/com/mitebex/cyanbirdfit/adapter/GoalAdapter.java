/*
 * Feeds a list of ComdataBean entries into contrast_item rows that show an attribute name with a
 * left value and a right value side by side. The list is held by reference in the public
 * moisturecontent field, so changes made through it appear after notifyDataSetChanged. getCount,
 * getItem and getView all index into that list directly. A ViewHolder cached in each row's tag
 * spares the findViewById calls when rows are recycled.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.ComdataBean;

import java.util.List;

public class GoalAdapter extends BaseAdapter {
	private Context context;
	public List<ComdataBean> moisturecontent;
	private LayoutInflater mInflater;

	public GoalAdapter(Context context, List<ComdataBean> moisturecontent) {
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
		// Item ids are just positions, so an id changes whenever the list order changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.contrast_item, null);
			viewHolder.body_attr_name_tv = (TextView) convertView
					.findViewById(R.id.body_attr_name_tv);
			viewHolder.body_left_arrt_value_tv = (TextView) convertView
					.findViewById(R.id.body_left_arrt_value_tv);
			viewHolder.body_left_attr_value_unit_tv = (TextView) convertView
					.findViewById(R.id.body_left_attr_value_unit_tv);
			viewHolder.body_right_arrt_value_tv = (TextView) convertView
					.findViewById(R.id.body_right_arrt_value_tv);
			viewHolder.body_right_attr_value_unit_tv = (TextView) convertView
					.findViewById(R.id.body_right_attr_value_unit_tv);
			viewHolder.item_ln=(LinearLayout)convertView.findViewById(R.id.item_ln);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// setItemColor has an empty body here, so this adapter never changes the item_ln
		// background.
		setItemColor(viewHolder,position);
		viewHolder.body_attr_name_tv
				.setText(moisturecontent.get(position).getItems());
		viewHolder.body_left_arrt_value_tv
				.setText(String.valueOf(moisturecontent.get(position).getLeftnvalue()));
		viewHolder.body_right_arrt_value_tv
				.setText(String.valueOf(moisturecontent.get(position).getNvalue()));
		// Both unit labels take getNvalue_units, so the left and right values are shown with the
		// same unit.
		viewHolder.body_left_attr_value_unit_tv
				.setText(moisturecontent.get(position).getNvalue_units());
		viewHolder.body_right_attr_value_unit_tv
				.setText(moisturecontent.get(position).getNvalue_units());

		return convertView;

	}

	private void setItemColor(ViewHolder viewHolder, int position) {
	}

	/**
	 * A plain field holder filled in getView; item_ln is looked up only so that setItemColor can
	 * reach it.
	 */
	class ViewHolder {
		private TextView body_attr_name_tv,body_left_arrt_value_tv,body_left_attr_value_unit_tv;
		private TextView body_right_arrt_value_tv,body_right_attr_value_unit_tv;
		private LinearLayout item_ln;
	}
}
