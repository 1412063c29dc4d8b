/*
 * Shows a list of ComdataBean entries as contrast_item rows, each giving an attribute name and a
 * left and a right value with a shared unit. Rows whose two values differ are highlighted. The
 * caller's list is kept by reference in the public moisturecontent field and indexed directly by
 * getCount, getItem and getView. The ViewHolder in each row's tag saves the view lookups on
 * recycled rows.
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

public class MuscleAdapter extends BaseAdapter {
	private Context context;
	public List<ComdataBean> moisturecontent;
	private LayoutInflater mInflater;

	public MuscleAdapter(Context context, List<ComdataBean> moisturecontent) {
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
		// Ids are simply positions and change whenever the list order changes.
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
		// Colouring runs on every bind, before the texts are set, so each recycled row gets the
		// background that matches its current item.
		setItemColor(viewHolder,position);
		viewHolder.body_attr_name_tv
				.setText(moisturecontent.get(position).getItems());
		viewHolder.body_left_arrt_value_tv
				.setText(String.valueOf(moisturecontent.get(position).getLeftnvalue()));
		viewHolder.body_right_arrt_value_tv
				.setText(String.valueOf(moisturecontent.get(position).getNvalue()));
		// Both unit labels read getNvalue_units, so the left value is shown in the right value's
		// unit.
		viewHolder.body_left_attr_value_unit_tv
				.setText(moisturecontent.get(position).getNvalue_units());
		viewHolder.body_right_attr_value_unit_tv
				.setText(moisturecontent.get(position).getNvalue_units());

		return convertView;

	}

	/**
	 * 设置item的颜色
	 *
	 * @param viewHolder
	 * @param position
	 */
	private void setItemColor(ViewHolder viewHolder, int position) {
		// An exact zero difference, such as 35.2 on both sides, gives a transparent background,
		// while 35.2 against 36.0 gives c_title. Because both branches set the background, no row
		// keeps the highlight of a previous item.
		if(moisturecontent.get(position).getLeftnvalue() - moisturecontent.get(position).getNvalue() == 0.0){
			viewHolder.item_ln.setBackgroundResource(R.color.transparent);
		}else{
			viewHolder.item_ln.setBackgroundResource(R.color.c_title);
		}

	}

	class ViewHolder {
		private TextView body_attr_name_tv,body_left_arrt_value_tv,body_left_attr_value_unit_tv;
		private TextView body_right_arrt_value_tv,body_right_attr_value_unit_tv;
		private LinearLayout item_ln;
	}
}
