/*
 * Binds membership entries into list rows built from my_member_ship_item and reuses recycled rows
 * through a holder kept in each view's tag. getView writes the category, type, name, start time
 * and expiry time. cartType then picks how the remaining balance is labelled, using the entry's
 * type ID and whether the balance is "0". The activation flag decides whether the date and balance
 * rows or the no_list_tx message is shown. Each visibility is set in both branches because a
 * recycled row still carries the previous row's state.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.MyMemberShipTypeListEntity;

public class MyMemberShipAdapter extends ArrayListAdapter<MyMemberShipTypeListEntity.Membershiptype> {

	public MyMemberShipAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
	
		if (convertView == null) {

			// The holder is created once per inflated view and stored as its tag, so later calls
			// for a recycled view skip the id lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_member_ship_item, null);
			holer = new ViewHoler(convertView);
			convertView.setTag(holer);

		}else {
			holer = (ViewHoler) convertView.getTag();
		}
		
		// The code expects no null items, since it dereferences entity right away on the following
		// lines.
		MyMemberShipTypeListEntity.Membershiptype entity = (MyMemberShipTypeListEntity.Membershiptype) getItem(position);

		holer.category_tv.setText(entity.getCategory());
		holer.type_tv.setText(entity.getType());
		holer.name_tv.setText(entity.getName());
		holer.starttime_tv.setText(entity.getStarttime());
		holer.endtime_tv.setText(entity.getExpiretime());
		// cartType runs before the activation check, so an unactivated entry still gets its
		// surplus texts, but surplus_ln is then made invisible.
		cartType(entity.getTypeid(), holer, entity);
		
		// Only the exact string "0" means not activated; any other value, such as "1", shows the
		// date and balance rows. The rows are made INVISIBLE rather than GONE, so they still take
		// up their space in the layout.
		if (entity.getActivate().equals("0")) {
			
			holer.start_ln.setVisibility(View.INVISIBLE);
			holer.end_ln.setVisibility(View.INVISIBLE);
			holer.surplus_ln.setVisibility(View.INVISIBLE);
			holer.no_list_tx.setVisibility(View.VISIBLE);
			
		}else {
			
			holer.start_ln.setVisibility(View.VISIBLE);
			holer.end_ln.setVisibility(View.VISIBLE);
			holer.surplus_ln.setVisibility(View.VISIBLE);
			holer.no_list_tx.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * 根据会籍类型 ID 显示剩余次数、天数或金额
	 */
	private void cartType(String typeid,ViewHoler holder , MyMemberShipTypeListEntity.Membershiptype entity) {
		
		// Each branch sets the label, the value and the exhausted message, then compares surplus
		// as a string. For a times card, surplus "5" shows the label and "5次", while surplus "0"
		// hides both and shows the used-up message. A value like "0.0" is not equal to "0" and
		// still counts as remaining. A type ID outside the five fields leaves these views
		// unchanged, so they keep what the recycled row last showed.
		if (typeid.equals(unPeakTimesCard) || typeid.equals(timesCard)) {
			holder.surplus_tx_tv.setText("剩余次数:");
			holder.surplus_tv.setText(entity.getSurplus() + "次");
			holder.surplus_info_tv.setText("该会籍类型的可用次数已用完");
			
			if (entity.getSurplus().equals("0")) {
				
				holder.surplus_tx_tv.setVisibility(View.GONE);
				holder.surplus_tv.setVisibility(View.GONE);
				holder.surplus_info_tv.setVisibility(View.VISIBLE);
				
			}else {
				
				holder.surplus_tx_tv.setVisibility(View.VISIBLE);
				holder.surplus_tv.setVisibility(View.VISIBLE);
				holder.surplus_info_tv.setVisibility(View.GONE);
			}
			
		}else if (typeid.equals(fullTimesCard) || typeid.equals(unPeakCard)) {
			holder.surplus_tx_tv.setText("剩余天数:");
			holder.surplus_tv.setText(entity.getSurplus() + "天");
			holder.surplus_info_tv.setText("该会籍类型已过期");
			
			if (entity.getSurplus().equals("0")) {
				
				holder.surplus_tx_tv.setVisibility(View.GONE);
				holder.surplus_tv.setVisibility(View.GONE);
				holder.surplus_info_tv.setVisibility(View.VISIBLE);
				
			}else {
				
				holder.surplus_tx_tv.setVisibility(View.VISIBLE);
				holder.surplus_tv.setVisibility(View.VISIBLE);
				holder.surplus_info_tv.setVisibility(View.GONE);
			}
			
		}else if (typeid.equals(cashCard)) {
			// 储值卡
			holder.surplus_tx_tv.setText("剩余金额:");
			// The amount sits between the yuan sign and 元, so surplus "120" reads "￥120元".
			holder.surplus_tv.setText("￥" + entity.getSurplus() + "元");
			holder.surplus_info_tv.setText("该会籍类型的剩余金额已用完");
			
			if (entity.getSurplus().equals("0")) {
				
				holder.surplus_tx_tv.setVisibility(View.GONE);
				holder.surplus_tv.setVisibility(View.GONE);
				holder.surplus_info_tv.setVisibility(View.VISIBLE);
				
			}else {
				
				holder.surplus_tx_tv.setVisibility(View.VISIBLE);
				holder.surplus_tv.setVisibility(View.VISIBLE);
				holder.surplus_info_tv.setVisibility(View.GONE);
			}
		}
	}
	
	// 会籍类型 ID
	private String unPeakTimesCard = "2CB10501-B3D1-4E9B-A618-9EAF00ACA2D4";
	/**
	 * cartType matches typeid against these with String.equals, so an entry's type ID must match
	 * exactly, including letter case and hyphens.
	 */
	private String timesCard = "99326A5F-8FF6-4C88-BD20-9EAF00ABFC91";
	private String fullTimesCard = "F67FF901-8C0D-443B-A530-9EAF00AB8A25";
	private String unPeakCard = "F9242CBF-80A1-4477-9A0F-9EAF00AC5658";
	private String cashCard = "9755AC61-6A18-4613-9858-9ECD01148DD2";					// 储值卡
	
	
	// 布局组件
	public class ViewHoler {
		
		TextView category_tv;		// 会籍类型
		TextView type_tv;			// 会籍类别
		TextView name_tv;			// 会籍名称
		TextView starttime_tv;		// 开始时间
		TextView endtime_tv;		// 结束时间
		TextView surplus_tv;		// 剩余次数 || 剩余天数
		TextView surplus_tx_tv;		// 剩余多少次
		TextView surplus_info_tv;	// 以过期 || 次数使用完
		
		LinearLayout start_ln;		// 开始时间 线形布局
		LinearLayout end_ln;		// 结束时间 线形布局
		LinearLayout surplus_ln;	// 剩余次数 线形布局
		
		/**
		 * Shown in place of the date and balance rows when the entry is not activated.
		 */
		TextView no_list_tx;

		
		/**
		 * Each widget is looked up once here. The casts assume each id in my_member_ship_item is
		 * the declared TextView or LinearLayout; otherwise construction throws ClassCastException.
		 */
		public ViewHoler(View root){
			
			surplus_tv = (TextView) root.findViewById(R.id.surplus_tv);
			type_tv = (TextView) root.findViewById(R.id.type_tv);
			name_tv = (TextView) root.findViewById(R.id.name_tv);
			category_tv = (TextView) root.findViewById(R.id.category_tv);
			starttime_tv = (TextView) root.findViewById(R.id.starttime_tv);
			endtime_tv = (TextView) root.findViewById(R.id.endtime_tv);
			surplus_tx_tv = (TextView) root.findViewById(R.id.surplus_tx_tv);
			
			start_ln = (LinearLayout) root.findViewById(R.id.start_ln);
			end_ln = (LinearLayout) root.findViewById(R.id.end_ln);
			surplus_ln = (LinearLayout) root.findViewById(R.id.surplus_ln);
			
			no_list_tx = (TextView) root.findViewById(R.id.no_list_tx);
			surplus_info_tv = (TextView) root.findViewById(R.id.surplus_info_tv);
		}
	}

}
