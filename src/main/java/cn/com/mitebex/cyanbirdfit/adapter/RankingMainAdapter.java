/*
 * Binds ranking summary entries to ranklist_item rows, showing each entry's time, ranking type
 * name and rank number. Rows are recycled through a holder in the view tag, so every text is
 * written on each call. A null item leaves the recycled row's texts as they were.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.RankingListEntity;

public class RankingMainAdapter extends ArrayListAdapter<RankingListEntity.RankEntity> {

	public RankingMainAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.ranklist_item, null);
			holer = new ViewHoler(convertView);
			convertView.setTag(holer);
		}else {
			
			holer = (ViewHoler) convertView.getTag();
		}
		
		RankingListEntity.RankEntity entity = (RankingListEntity.RankEntity) getItem(position);
		
		if (entity != null) {
			
			// Each text is set only when its value is non-empty. An empty value clears
			// the view.
			if (!TextUtils.isEmpty(entity.getTime())) {
				holer.date_tv.setText(entity.getTime());
			} else {
				holer.date_tv.setText("");
			}
			
			if (!TextUtils.isEmpty(entity.getRanktypename())) {
				holer.type_name_tv.setText(entity.getRanktypename());
			} else {
				holer.type_name_tv.setText("");
			}
			
			if (!TextUtils.isEmpty(entity.getRanknum())) {
				holer.rank_num_tv.setText(entity.getRanknum());
			} else {
				holer.rank_num_tv.setText("");
			}
		}
		
		return convertView;
	}
	
	// 布局组件
	public class ViewHoler {
		
		TextView date_tv;		// 月份
		TextView type_name_tv;	// 活动名称
		TextView rank_num_tv;	// 第几名 活动排名
		TextView memo_tv;		// 备注
		
		/**
		 * Looks up the four text views once per inflated row, and the casts require each id to be
		 * a TextView.
		 */
		public ViewHoler(View root) {
			
			date_tv = (TextView) root.findViewById(R.id.date_tv);
			type_name_tv = (TextView) root.findViewById(R.id.type_name_tv);
			rank_num_tv = (TextView) root.findViewById(R.id.rank_num_tv);
			memo_tv = (TextView) root.findViewById(R.id.memo_tv);
			
		}

	}

}
