/*
 * Renders consumption records from ConsumeMode in each row: a label chosen by consume type, the
 * time, a description and a fixed completed status. Types 2 and 3, course and group-course use,
 * get a right-arrow icon. Tapping one of those rows opens CommentActvity with store, club, course
 * and type extras. Other types show no arrow and do nothing when clicked. Rows recycle through a
 * ViewHoler in the view tag, so every per-type setting is redone on each bind.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.response.ConsumeMode;
import cn.com.mitebex.cyanbirdfit.tabhome.CommentActvity;

public class ConsumptionAdapter extends ArrayListAdapter<ConsumeMode> {

	
	public ConsumptionAdapter(Context context) {
		super(context);
	}
	/**
	 * setBounds is needed because setCompoundDrawables draws using the drawable's own bounds and
	 * has no size to use without them. The false branch clears all four drawables, so a recycled
	 * row of another type loses the arrow.
	 */
	@SuppressWarnings("deprecation")
	private void drawaBleResourses(TextView tv,boolean isClick){
		Drawable drawableq = mContext.getResources().getDrawable(R.drawable.rightview);
		drawableq.setBounds(0, 0, drawableq.getMinimumWidth(), drawableq.getMinimumHeight());
		if(isClick){
			tv.setCompoundDrawables(null, null, drawableq, null);
		}else{
			tv.setCompoundDrawables(null, null, null, null);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consume_recode_item, null);
			holder = new ViewHoler(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHoler) convertView.getTag();
		}
		
		ConsumeMode cm = (ConsumeMode) getItem(position);
		if (cm != null) {
			// Types 1 to 8 each map to one fixed label. Any other value leaves the label as it
			// was, so a recycled row would keep the previous row's text.
			if(cm.getConsumetype()==1){
				holder.consume_recode_name.setText("商品消费");
		    }else if(cm.getConsumetype()==2){
		    	holder.consume_recode_name.setText("课程消费");
		    }else if(cm.getConsumetype()==3){
		    	holder.consume_recode_name.setText("团课消费");
		    }else if(cm.getConsumetype()==4){
		    	holder.consume_recode_name.setText("刷卡进店");
		    }else if(cm.getConsumetype()==5){
		    	holder.consume_recode_name.setText("私教购买");
		    }else if(cm.getConsumetype()==6){
		    	holder.consume_recode_name.setText("会籍卡购买");
		    }else if(cm.getConsumetype()==7){
		    	holder.consume_recode_name.setText("更衣柜购买");
		    }else if(cm.getConsumetype()==8){
		    	holder.consume_recode_name.setText("团课购买");
		    }
			// Uses the same type test as BtnListener.onClick, so the arrow appears on exactly the
			// rows that respond to taps.
			if(cm.getConsumetype()==2||cm.getConsumetype()==3){
		    	drawaBleResourses(holder.consume_recode_name,true);
		    }else{
		    	drawaBleResourses(holder.consume_recode_name,false);
		    }
			 holder.consume_recode_time.setText(cm.getTime());
			 holder.consume_recode_dispretion.setText(cm.getCon());
			 // The status is always the completed label, whatever the record holds.
			 holder.courseState_text.setText("已完成");
			 // The listener is replaced on each bind of a non-null record, so a recycled row opens
			 // its current record.
			 convertView.setOnClickListener(new BtnListener(cm,position));
		}
		return convertView;
	}
	
	public class ViewHoler{
		ImageView consume_recode_right_iv;
		TextView consume_recode_name;
		TextView consume_recode_time;
		TextView consume_recode_dispretion;
		TextView courseState_text;
		public ViewHoler(View root){
			consume_recode_name = (TextView) root.findViewById(R.id.consume_recode_name);
			consume_recode_time = (TextView) root.findViewById(R.id.consume_recode_time);
			consume_recode_dispretion = (TextView) root.findViewById(R.id.consume_recode_dispretion);
			courseState_text = (TextView) root.findViewById(R.id.courseState_text);
			consume_recode_right_iv = (ImageView) root.findViewById(R.id.consume_recode_right_iv);
		}
	}
	
	private class BtnListener implements android.view.View.OnClickListener{
		private ConsumeMode cm;
		private int position;
		public BtnListener(ConsumeMode cm,int position){
			this.cm=cm;
			this.position=position;
		}

		/**
		 * Only types 2 and 3 start CommentActvity, passing expendid as courseid. Taps on other
		 * types are ignored.
		 */
		@Override
		public void onClick(View v) {
			if(cm.getConsumetype()==2||cm.getConsumetype()==3){
				Intent intent = new Intent();
            	intent.putExtra("storeid", cm.getStoreid());
            	intent.putExtra("clubid", cm.getClubid());
            	intent.putExtra("courseid", cm.getExpendid());
            	intent.putExtra("consumetype", cm.getConsumetype());
            	intent.setClass(mContext, CommentActvity.class);
				mContext.startActivity(intent);
			}
		}
		
	}
	
}
