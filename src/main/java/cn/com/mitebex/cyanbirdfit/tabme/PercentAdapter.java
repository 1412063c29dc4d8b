/*
 * Binds percentage measurement entries to rows that each hold a FlowInfoBar. Every bar receives
 * the percent times 100, the item name, its status, the value as text, its unit, and a bar width
 * in pixels. That width is the percent, capped at 1.0, times the screen width minus a 20dp margin.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeK3Response;
import cn.com.mitebex.cyanbirdfit.utils.ScreenUtils;
import cn.com.mitebex.cyanbirdfit.widget.FlowInfoBar;

import java.util.List;

public class PercentAdapter extends BaseAdapter {

	private static final String TAG = "<<<<<<<K3GuZhiAdapter>>>>>>>>";
	private Context context;
	/**
	 * Read once in the constructor, so a later change in width is not picked up by this adapter.
	 */
	private int screenWidth;
	Drawable draw;
	private List<BodyMeasurementModeK3Response.PercentdataBean> humanbodycontent;
	private LayoutInflater mInflater;

	public PercentAdapter(Context context, List<BodyMeasurementModeK3Response.PercentdataBean> humanbodycontent) {
		this.context = context;
		this.humanbodycontent = humanbodycontent;
		screenWidth = ScreenUtils.getScreenWidth(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return humanbodycontent.size();
	}

	@Override
	public Object getItem(int position) {
		return humanbodycontent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Only new rows inflate the layout and find the bar; recycled rows take it from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cata_percent_item, null);
			viewHolder.flb_bar = (FlowInfoBar) convertView
					.findViewById(R.id.fib_bar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With a 1080 px screen and a margin that converts to 60 px, a percent of 0.5 gives a
		// width of (1080−60)×0.5 = 510. A percent of 1.3 is capped to a width of 1020, while the
		// bar still receives 130 as its percentage. Values below zero are not clamped.
		int leftValue = ScreenUtils.dip2px(context, 20);
		double bat = humanbodycontent.get(position).getPercent()>=1.0?1.0:humanbodycontent.get(position).getPercent();
		viewHolder.flb_bar.setProgressPercentStyle(humanbodycontent.get(position).getPercent()*100,humanbodycontent.get(position).getItems(),humanbodycontent.get(position).getRsstatus(),String.valueOf(humanbodycontent.get(position).getNvalue()),humanbodycontent.get(position).getNvalue_units(),(int)((screenWidth-leftValue)*bat));
		return convertView;
	}

	/**
	 * Caches the row's FlowInfoBar so getView can rebind it without a lookup.
	 */
	class ViewHolder {
		private FlowInfoBar flb_bar;
	}



}
