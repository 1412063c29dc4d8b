/*
 * Shows a two-column comparison of body measurements from ComdataBean items. Each row holds the
 * item name, a left value, a right value, and the same unit after both values. Rows whose two
 * values are equal get a transparent background, and rows that differ get the c_title color. The
 * list passed to the constructor is kept by reference in a public field and read again on every
 * getCount, getItem and getView call.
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

public class FatAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * The caller's list is assigned directly and not copied, so changes to it show only after the
	 * adapter is told the data changed.
	 */
	public List<ComdataBean> moisturecontent = null;
	private Context context;

	public FatAdapter(Context context,List<ComdataBean> moisturecontent) {
		this.context = context;
		this.moisturecontent=moisturecontent;
		this.mInflater = LayoutInflater.from(context);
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
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(view==null){
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.contrast_item, null);
			viewHolder.body_attr_name_tv= (TextView) view
					.findViewById(R.id.body_attr_name_tv);
			viewHolder.body_left_arrt_value_tv= (TextView) view
					.findViewById(R.id.body_left_arrt_value_tv);
			viewHolder.body_left_attr_value_unit_tv= (TextView) view
					.findViewById(R.id.body_left_attr_value_unit_tv);
			viewHolder.body_right_arrt_value_tv= (TextView) view
					.findViewById(R.id.body_right_arrt_value_tv);
			viewHolder.body_right_attr_value_unit_tv= (TextView) view
					.findViewById(R.id.body_right_attr_value_unit_tv);
			viewHolder.item_ln= (LinearLayout) view
					.findViewById(R.id.item_ln);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		// The color is set on every bind before the texts, so a recycled row never keeps the
		// previous row's background.
		setItemColor(viewHolder, position);
		
		viewHolder.body_attr_name_tv.setText(moisturecontent.get(position).getItems());
		viewHolder.body_left_arrt_value_tv.setText(String.valueOf(moisturecontent.get(position).getLeftnvalue()));
		viewHolder.body_right_arrt_value_tv.setText(String.valueOf(moisturecontent.get(position).getNvalue()));
		// Both unit views use getNvalue_units, so the left and right values always show the same
		// unit.
		viewHolder.body_left_attr_value_unit_tv.setText(moisturecontent.get(position).getNvalue_units());
		viewHolder.body_right_attr_value_unit_tv.setText(moisturecontent.get(position).getNvalue_units());
		return view;
	}
	class ViewHolder {
		private TextView body_attr_name_tv;
		private TextView body_left_arrt_value_tv;
		private TextView body_left_attr_value_unit_tv;
		private TextView body_right_arrt_value_tv;
		private TextView body_right_attr_value_unit_tv;
		private LinearLayout item_ln;

	}
	
	/**
	 * 设置背景颜色
	 */
	private void setItemColor(ViewHolder viewHolder, int position) {
		// The difference between the left and right values decides the color: 20.5 and 20.5 give 0
		// and a transparent row, while 20.5 and 21 give -0.5 and the c_title color. Only an exact
		// zero counts as unchanged.
		if((moisturecontent.get(position).getLeftnvalue()-moisturecontent.get(position).getNvalue())==0){
			viewHolder.item_ln.setBackgroundResource(R.color.transparent);
		}else{
			viewHolder.item_ln.setBackgroundResource(R.color.c_title);
		}
	}
}
