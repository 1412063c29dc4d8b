/*
 * Lists membership card details from DetailsMode records, showing card type, scope and a validity
 * range in each row. getTime turns each start and end timestamp from "yyyy-MM-dd HH:mm" into a
 * year-month-day form with Chinese unit characters. When a timestamp can't be parsed, the raw
 * string is shown instead. Rows recycle through a ViewHoler held in the view tag.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.response.DetailsMode;
import cn.com.mitebex.cyanbirdfit.tabclub.MineClubDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClubDetailAdapter extends ArrayListAdapter<DetailsMode> {

	
	public ClubDetailAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.club_home_item, null);
			holder = new ViewHoler(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHoler) convertView.getTag();
		}
		
		// If the record is null the row is returned without new text and keeps its recycled
		// content.
		DetailsMode dm = (DetailsMode) getItem(position);
		if (dm != null) {
           holder.club_huiji_name.setText("会籍卡名称: "+dm.getType());
           holder.club_shy_fw.setText("适用范围: "+dm.getScope());
           // The range text comes from both timestamps passed through getTime and joined with " ~
           // ".
           holder.club_data_fw.setText("有效期: "+getTime(dm.getStarttime())+" ~ "+getTime(dm.getEndtime()));
		}
		return convertView;
	}
	/**
	 * A value like "YYYY-MM-DD hh:mm" parses and comes back as the date with 年, 月 and 日 after the
	 * year, month and day, and the time dropped. A date-only value fails to parse, and the catch
	 * returns the input unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTime(String date){
		String dateFormat = "yyyy-MM-dd HH:mm";
		
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state, so a
		// shared instance would not be thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
		String result = null;
		try {
			Date dates = format.parse(date);
			 result = new SimpleDateFormat("yyyy年MM月dd日").format(dates);
		} catch (ParseException e) {
			e.printStackTrace();
			result = date;
		}
		return result;
	}
	

	public class ViewHoler{
		TextView club_huiji_name;
		TextView club_shy_fw;
		TextView club_data_fw;
		public ViewHoler(View root){
			club_huiji_name = (TextView) root.findViewById(R.id.club_huiji_name);
			club_shy_fw = (TextView) root.findViewById(R.id.club_shy_fw);
			club_data_fw = (TextView) root.findViewById(R.id.club_data_fw);
		}
	}
	
	/**
	 * When clicked, opens MineClubDetailActivity without any extras, so the captured record and
	 * position are not passed on.
	 */
	private class BtnListener implements android.view.View.OnClickListener{
		private DetailsMode dm;
		private int pos;
		public BtnListener(DetailsMode dm,int pos){
			this.dm=dm;
			this.pos=pos;
		}

		@Override
		public void onClick(View v) {
			mContext.startActivity(new Intent(mContext,MineClubDetailActivity.class));
		}
		
	}
	
}
