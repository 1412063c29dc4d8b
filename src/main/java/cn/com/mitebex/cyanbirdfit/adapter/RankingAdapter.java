/*
 * Binds ranking entries to ranking_item rows: an avatar loaded with xUtils, the rank, the user
 * name, the store name, a sex icon, and one figure whose meaning depends on rankType. Blank fields
 * are replaced with defaults on the entity itself before binding, so displaying a row changes the
 * list item. rankType is shared by every row and is chosen by the caller through setRankType.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.RankingEntity;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 排名详情 Adapter
 *
 */
public class RankingAdapter extends ArrayListAdapter<RankingEntity.Ranking> {

	/**
	 * Built in a field initializer, which runs after super(context) returns, so it uses whatever
	 * mContext that constructor left. A failed avatar load shows R.drawable.mmen.
	 */
	ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE).setFailureDrawable(
					mContext.getResources().getDrawable(R.drawable.mmen))
			.setRadius(9).build();
	private String rankType = "";

	public RankingAdapter(Context context) {
		super(context);
	}
	
	public String getRankType() {
		return rankType;
	}
	
	/**
	 * Must not be null, because getView calls equals on it; the default empty string falls through
	 * to the calorie display.
	 */
	public void setRankType(String rankType) {
		this.rankType = rankType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_item, null);
			holer = new ViewHoler(convertView);
			
			convertView.setTag(holer);
		}else {
			
			holer = (ViewHoler) convertView.getTag();
		}
		RankingEntity.Ranking entity = (RankingEntity.Ranking) getItem(position);
		
		if (entity != null) {
			
			// Each empty field is written back to the entity, so a missing sex becomes "男" and a
			// missing rank becomes "0" for that item from then on.
			if (TextUtils.isEmpty(entity.getHeadurl())) {
				entity.setHeadurl("");
			}
			
			if (TextUtils.isEmpty(entity.getRanking())) {
				entity.setRanking("0");
			}
			
			if (TextUtils.isEmpty(entity.getUsername())) {
				entity.setUsername("");
			}
			
			if (TextUtils.isEmpty(entity.getStorename())) {
				entity.setStorename("");
			}
			
			if (TextUtils.isEmpty(entity.getCalorie())) {
				entity.setCalorie("0");
			}
			
			if (TextUtils.isEmpty(entity.getRunnumber())) {
				entity.setRunnumber("0");
			}
			
			if (TextUtils.isEmpty(entity.getSex())) {
				entity.setSex("男");
			}
			
			// 加载网络头像
			x.image().bind(holer.header_iv, entity.getHeadurl(),imageOptions);
			holer.sort_num_tv.setText(entity.getRanking());
			holer.name_tv.setText(entity.getUsername());
			holer.store_name_tv.setText(entity.getStorename());
			
			// "5" and any unknown type show calories with 千卡, "0" shows steps with 步, and "6"
			// shows getTime with 天. For example, rankType "0" with runnumber "8000" puts 8000 in
			// num_tv and 步 in tv.
			if (rankType.equals("5")) {
				holer.num_tv.setText(entity.getCalorie());
				holer.tv.setText("千卡");
				
			}else if (rankType.equals("0")) {
				holer.num_tv.setText(entity.getRunnumber());
				holer.tv.setText("步");
				
			}else if (rankType.equals("6")) {
				holer.num_tv.setText(entity.getTime());
				holer.tv.setText("天");
				
			}else {
				holer.num_tv.setText(entity.getCalorie());
				holer.tv.setText("千卡");
			}
			
			// Only the exact value "男" picks the man icon; any other non-empty value picks the
			// woman icon.
			if (entity.getSex().equals("男")) {
				holer.sex_iv.setImageResource(R.drawable.man);
				
			}else {
				holer.sex_iv.setImageResource(R.drawable.woman);
			}

		}
		return convertView;
	}

	
	// 布局组件
	public class ViewHoler {
		
		TextView sort_num_tv;	// 排名
		TextView name_tv;		// 名字
		TextView store_name_tv;	// 门店名称
		TextView num_tv;		// 卡路里 步数 天数
		TextView tv;
		
		ImageView sex_iv;		// 性别
		ImageView header_iv;	// 头像
		
		public ViewHoler(View view) {
			sort_num_tv = (TextView) view.findViewById(R.id.sort_num_tv);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);
			num_tv = (TextView) view.findViewById(R.id.num_tv);
			tv = (TextView) view.findViewById(R.id.tv);
			sex_iv = (ImageView) view.findViewById(R.id.sex_iv);
			header_iv = (ImageView) view.findViewById(R.id.header_iv);
		}
	}
	
}
