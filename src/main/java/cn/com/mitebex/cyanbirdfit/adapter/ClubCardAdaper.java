/*
 * Renders club card rows from clubMode records, with club name, card type, card number and a
 * validity line. Rows are recycled through a ViewHoler stored in the view tag, so only the first
 * bind of a row pays for findViewById. getView sets texts only and attaches no click listener to
 * the row.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.tabclub.MineClubActivity;

public class ClubCardAdaper extends ArrayListAdapter<clubMode> {

	
	public ClubCardAdaper(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_item, null);
			holder = new ViewHoler(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHoler) convertView.getTag();
		}
		
		// When the record is null the texts are left untouched, so a recycled row keeps whatever
		// the previous row showed.
		clubMode cm = (clubMode) getItem(position);
		if (cm != null) {
		  holder.mine_different_cart_address.setText(cm.getClubname());
		  holder.mine_different_cart_name.setText(cm.getCardtype());
		  holder.mine_different_cart_numb.setText(cm.getCardnum());
		  // The start and end strings are joined with "~" as received, with no date parsing, so
		  // their format is whatever clubMode holds.
		  holder.period_of_validity_Text.setText("有效期:"+cm.getStartdate()+"~"+cm.getEnddate());
		}
		return convertView;
	}
	
	public class ViewHoler{
		RelativeLayout mine_different_cart_re;
		TextView mine_different_cart_address;
		TextView mine_different_cart_name;
		TextView mine_different_cart_numb;
		TextView period_of_validity_Text;
		/**
		 * Looks up the extra validity TextView as well as the three shared with CardAdaper's row
		 * layout, all from adapter_cart_item.
		 */
		public ViewHoler(View root){
			mine_different_cart_address = (TextView) root.findViewById(R.id.mine_different_cart_address);
			mine_different_cart_name = (TextView) root.findViewById(R.id.mine_different_cart_name);
			mine_different_cart_numb = (TextView) root.findViewById(R.id.mine_different_cart_numb);
			mine_different_cart_re = (RelativeLayout) root.findViewById(R.id.mine_different_cart_re);
			period_of_validity_Text = (TextView) root.findViewById(R.id.period_of_validity_Text);
		}
	}
	
	/**
	 * Builds the same MineClubActivity intent as CardAdaper, with clubid and storeid taken from
	 * the captured record.
	 */
	private class BtnListener implements android.view.View.OnClickListener{
		private clubMode cm;
		private int pos;
		public BtnListener(clubMode cm,int pos){
			this.cm=cm;
			this.pos=pos;
		}

		@Override
		public void onClick(View v) {
			Intent intent =new Intent();
			intent.setClass(mContext, MineClubActivity.class);
			String clubid=cm.getClubid();
			String storeid=cm.getStoreid();
			intent.putExtra("clubid", clubid);
			intent.putExtra("storeid", storeid);
			mContext.startActivity(intent);
		}
		
	}
	
}
