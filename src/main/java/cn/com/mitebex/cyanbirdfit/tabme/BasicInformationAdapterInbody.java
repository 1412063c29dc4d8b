/*
 * Adapts a list of BodyMeasurementModeK3Response.GoaldataBean to rows of databody_include_item,
 * showing the item name, the value passed through CommonUtil.persistTwo, and the units. It follows
 * BasicInformationAdapter in reusing rows through a ViewHolder stored in the view tag; the
 * difference is the element type and how the value is turned into text.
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
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeK3Response;

import java.util.List;

public class BasicInformationAdapterInbody extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Must be non-null; the caller's list is kept by reference, so getCount sees its current size.
	 */
	private List<BodyMeasurementModeK3Response.GoaldataBean> basisdata;

	public BasicInformationAdapterInbody(Context context,
										 List<BodyMeasurementModeK3Response.GoaldataBean> basisdata) {
		this.context = context;
		this.basisdata = basisdata;
		this.mInflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return basisdata.size();
	}

	@Override
	public Object getItem(int position) {
		return basisdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row's place in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and their views looked up once; recycled rows get the cached
		// holder from the tag.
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
		viewHolder.databody_nameage__item_tv.setText(basisdata.get(position).getItems());
		// Appending "" converts whatever getNvalue returns to its string form before persistTwo is
		// called.
		viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(basisdata.get(position).getNvalue()+""));
		viewHolder.databody_age_zh_item_tv.setText(basisdata.get(position).getNvalue_units());
		return convertView;
	}

	/**
	 * Holds the three row TextViews so that findViewById runs only when a row is first created.
	 */
	class ViewHolder {
		private TextView databody_nameage__item_tv,databody_age_item_tv,databody_age_zh_item_tv;
	}

}
