/*
 * Fat-measurement list adapter that keeps the parent adapter's rows and only toggles the unit
 * view.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementMode;

import java.util.List;

/**
 * 脂肪：每行显示项目名称、数值和单位。A row without a unit (an analysis result such as "正常")
 * hides the unit view.
 */
public class ZhiFangAdapter extends BasicInformationAdapter {
	public ZhiFangAdapter(Context context, List<BodyMeasurementMode> fatcontent) {
		super(context, fatcontent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent builds or reuses the row and fills it; this override runs afterwards.
		View row = super.getView(position, convertView, parent);
		// Both GONE and VISIBLE are set so a recycled row does not keep an earlier item's state; a
		// null or empty unit hides the view.
		row.findViewById(R.id.databody_age_zh_item_tv).setVisibility(
				TextUtils.isEmpty(((BodyMeasurementMode) getItem(position)).getNvalue_units()) ? View.GONE : View.VISIBLE);
		return row;
	}
}
