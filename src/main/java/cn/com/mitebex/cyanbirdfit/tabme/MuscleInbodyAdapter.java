/*
 * Binds a list of muscle measurement entries to list rows, each row showing the entry's item name,
 * its numeric value passed as text through CommonUtil.persistTwo, and its unit. Rows are inflated
 * once and then reused through a ViewHolder kept in the row's tag.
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

public class MuscleInbodyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference from the constructor, not copied, so later changes to the caller's list
	 * show up on the next redraw; a null list makes getCount throw.
	 */
	private List<BodyMeasurementModeK3Response.MuscledataBean> moisturecontent;
	private LayoutInflater mInflater;

	public MuscleInbodyAdapter(Context context,List<BodyMeasurementModeK3Response.MuscledataBean> moisturecontent){
		this.context=context;
		this.moisturecontent=moisturecontent;
		mInflater=LayoutInflater.from(context);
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
		// The id is just the position, so it does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Only a brand-new row inflates the layout and looks up its three TextViews; a recycled
		// row gets the same holder back from its tag, which avoids repeating findViewById on every
		// scroll.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.databody_include_item, null);
				viewHolder.databody_nameage__item_tv=(TextView)convertView.findViewById(R.id.databody_nameage__item_tv);
				viewHolder.databody_age_item_tv=(TextView)convertView.findViewById(R.id.databody_age_item_tv);
				viewHolder.databody_age_zh_item_tv=(TextView)convertView.findViewById(R.id.databody_age_zh_item_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.databody_nameage__item_tv.setText(moisturecontent.get(position).getItems());
		// The number is first turned into its String.valueOf text, so a value of 12.5 reaches
		// persistTwo as "12.5".
		viewHolder.databody_age_item_tv.setText(CommonUtil.persistTwo(String.valueOf(moisturecontent.get(position).getNvalue())));
		viewHolder.databody_age_zh_item_tv.setText(moisturecontent.get(position).getNvalue_units());
		return convertView;
	}

	/**
	 * Caches the three label views of one row so that getView can rebind them without searching
	 * the layout again.
	 */
	class ViewHolder {
		private TextView databody_nameage__item_tv;
		private TextView databody_age_item_tv;
		private TextView databody_age_zh_item_tv;
	}

}
