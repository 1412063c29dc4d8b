/*
 * Shows one row per PercentdataBean in a list: item name, a status label, a horizontal progress
 * bar and a value label positioned above the bar. getView inflates rows or reuses recycled ones
 * through ViewHolder, and colours the bar and labels from the status string. It then registers a
 * one-shot global layout listener, because the value layout's width is known only after layout.
 * That listener calls the six-argument myProgress, which sets the bar's progress, fixes the bar's
 * size and computes the label's left margin from screenWidth. screenWidth is read once in the
 * constructor, and progressWidh is rewritten on each myProgress call.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.net.CommonUtil;
import cn.com.mitebex.cyanbirdfit.response.BodyMeasurementModeK3Response;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ScreenUtils;

import java.util.List;

public class K3GuZhiAdapter extends BaseAdapter{
	
	private static final String TAG = "<<<<<<<K3GuZhiAdapter>>>>>>>>";
	private Context context;
	/**
	 * Kept by reference as passed in, not copied; getCount, getItem and getView all read it
	 * directly.
	 */
	private List<BodyMeasurementModeK3Response.PercentdataBean> humanbodycontent;
 	/**
 	 * Full screen width in pixels, read once; every bar width and label margin is computed from it
 	 * rather than from the row's own width.
 	 */
 	private int screenWidth;
	private LayoutInflater mInflater;
	/**
	 * Scratch value set to screenWidth - 60 in each myProgress call and used as the bar's width.
	 */
	private int progressWidh;
	Drawable draw;
	/**
	 * Caches a row's child views once per inflated row and rides in the row's tag, so recycled
	 * rows skip the findViewById calls.
	 */
	class ViewHolder {
		private TextView databody_name_lx_tv;
		private ProgressBar databody_item_progressbar;
		private TextView  databody_lx_lx_tv;
		private TextView  databody_age_lx_tv;
		private TextView databody_ageunit_lx_tv;
		LinearLayout databody_progress_layout_ll;
	}
	
	public K3GuZhiAdapter(Context context,List<BodyMeasurementModeK3Response.PercentdataBean> humanbodycontent) { 
		this.context=context;
		this.humanbodycontent = humanbodycontent;
		screenWidth = ScreenUtils.getScreenWidth(this.context);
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
		// The id is simply the position, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root means the item layout's own root layout_* attributes are
			// not applied.
			convertView = mInflater.inflate(R.layout.databody_bottom_include_item, null);
			viewHolder.databody_name_lx_tv=(TextView) convertView.findViewById(R.id.databody_name_lx_tv);
			viewHolder.databody_item_progressbar=(ProgressBar) convertView.findViewById(R.id.databody_item_progressbar);;
			viewHolder.databody_lx_lx_tv = (TextView) convertView.findViewById(R.id.databody_lx_lx_tv);
			viewHolder.databody_age_lx_tv =(TextView) convertView.findViewById(R.id.databody_age_lx_tv);
			viewHolder.databody_ageunit_lx_tv =(TextView) convertView.findViewById(R.id.databody_ageunit_lx_tv);
			viewHolder.databody_progress_layout_ll = (LinearLayout) convertView.findViewById(R.id.databody_progress_layout_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		} 
		
		viewHolder.databody_ageunit_lx_tv.setText(humanbodycontent.get(position).getNvalue_units());
		// "超标" (over the standard) gives red, "正常" (normal) gives green and "偏低" (low) gives
		// yellow. Any other status sets no colours, so a recycled row keeps the previous row's
		// styling and a fresh row keeps the XML defaults.
		if (humanbodycontent.get(position).getRsstatus().equals("超标")) {	
			viewHolder.databody_item_progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.databody_progress_red_bg));
			viewHolder.databody_lx_lx_tv.setBackgroundResource(R.drawable.databody_red_sp);
			viewHolder.databody_age_lx_tv.setTextColor(Color.parseColor("#F24556"));
			viewHolder.databody_ageunit_lx_tv.setTextColor(Color.parseColor("#F24556"));
		} else if (humanbodycontent.get(position).getRsstatus().equals("正常")) {
			viewHolder.databody_lx_lx_tv.setBackgroundResource(R.drawable.databody_green_sp);
			viewHolder.databody_item_progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.databody_progress_green_bg));
			viewHolder.databody_age_lx_tv.setTextColor(Color.parseColor("#98DD59"));
			viewHolder.databody_ageunit_lx_tv.setTextColor(Color.parseColor("#98DD59"));
		} else if (humanbodycontent.get(position).getRsstatus().equals("偏低")) {
			viewHolder.databody_lx_lx_tv.setBackgroundResource(R.drawable.databody_yellow_sp);
			viewHolder.databody_item_progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.databody_progress_yellow_bg));
			viewHolder.databody_age_lx_tv.setTextColor(Color.parseColor("#F5A623"));	
			viewHolder.databody_ageunit_lx_tv.setTextColor(Color.parseColor("#F5A623"));
		} 
		
		viewHolder.databody_name_lx_tv.setText(humanbodycontent.get(position).getItems());
		viewHolder.databody_lx_lx_tv.setText(humanbodycontent.get(position).getRsstatus());
		// Final copy so the anonymous listener below can capture the holder.
		final ViewHolder finalViewHolder = viewHolder;
		
		// The label layout's width is 0 until layout has run, so positioning waits for a global
		// layout pass.
		ViewTreeObserver vto2 = viewHolder.databody_progress_layout_ll.getViewTreeObserver(); 
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Logger.i(TAG, position + "[][][]1111");
				// The listener removes itself so it runs once per registration; each getView call
				// registers a fresh one.
				finalViewHolder.databody_progress_layout_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				int viewWidth = finalViewHolder.databody_progress_layout_ll.getWidth();
				Logger.e("kuanduhi :::::  ", finalViewHolder.databody_progress_layout_ll.getWidth()+""); 
				// The percent fraction is scaled to 0-100 and truncated, e.g. 0.456 gives 45. The
				// value is turned into a string and parsed back into a double.
				myProgress(finalViewHolder.databody_item_progressbar,  viewWidth, finalViewHolder.databody_progress_layout_ll, 
						finalViewHolder.databody_age_lx_tv, (int)(humanbodycontent.get(position).getPercent()*100),     
						Double.parseDouble(humanbodycontent.get(position).getNvalue()+""));
			}
		});
		return convertView;
	}  
	
	/**
	 * 进度条
	 */
	public void myProgress(ProgressBar progress, int viewWidth, LinearLayout lauo, TextView tv_text, int progressNum, double percentContext) {
		progressWidh=0;
		Logger.e("......................", screenWidth*progress.getProgress()/100+"...." +progress.getProgress()+":::"+lauo.getWidth());
		// Progress is clamped to at least 1, so 0 still shows a sliver. ProgressBar also caps the
		// value at its max.
		progress.setProgress(progressNum<1?1:progressNum);
		tv_text.setText(" "+CommonUtil.persistTwo(percentContext+""));
		 
		int myL  =0, progressMarginLeft=15;
		// The bar is 60 px narrower than the screen, 5 px high, and sits 10 px below the label.
		progressWidh=screenWidth-60;
		 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(progressWidh, 5);
		params.leftMargin = 0;
		params.topMargin = 10;
		params.rightMargin = 0;
		params.gravity = Gravity.CENTER;
		progress.setLayoutParams(params);	
		
		//判断当前进度是否大小需要显示的文字框长度时，文字框显示到已完成进度条上，或者是进度条之外
		if(screenWidth*progress.getProgress()/100<viewWidth){
			myL = (screenWidth*progress.getProgress()/100) ;
		}else if(screenWidth-screenWidth*progress.getProgress()/100<viewWidth){
			myL = progressWidh-viewWidth+progressMarginLeft;
		}else{
			myL = (screenWidth*progress.getProgress()/100)-viewWidth/2;
		}
		// The label layout wraps its content and is positioned only through leftMargin.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.leftMargin = myL;
		p.bottomMargin = 0;
		p.gravity = Gravity.LEFT;
		lauo.setLayoutParams(p);
		
		}
	
		
	/**
	 * 进度条
	 */
	public void myProgress(ProgressBar progress, LinearLayout lauo, TextView tv_text, int progressNum, double percentContext) {
		// Unlike the overload above, this one needs no measured width. It estimates the label's
		// width from its text and shows the value unformatted.
		Logger.e("......................", screenWidth*progress.getProgress()/100+"...." +progress.getProgress()+":::"+lauo.getWidth());
		if(progressNum<1){
			progressNum=1;
		} 
		progress.setProgress(progressNum);
		// Only an exact 0.0 turns the value text grey; other values leave the colour unchanged.
		if(percentContext==0.0){
			tv_text.setTextColor(Color.parseColor("#8B8B8B"));
		}
		tv_text.setText(" "+percentContext+"");
		 
		// Estimated width is text size times character count, e.g. a 36 px font and " 12.5" (5
		// chars) give 180 px.
		int viewWidth = (int) (tv_text.getTextSize()*tv_text.getText().toString().length());
		int myL  =0, progressMarginLeft=15;
		progressWidh=screenWidth-60;
		 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(progressWidh, 5);
		params.leftMargin = 0;
		params.topMargin = 10;
		params.rightMargin = 0;
		params.gravity = Gravity.CENTER;
		progress.setLayoutParams(params);	
		
		//判断当前进度是否大小需要显示的文字框长度时，文字框显示到已完成进度条上，或者是进度条之外
		if(screenWidth*progress.getProgress()/100<viewWidth){
			myL = (screenWidth*progress.getProgress()/100) ;
		}else if(screenWidth-screenWidth*progress.getProgress()/100<viewWidth){
			myL = progressWidh-viewWidth+progressMarginLeft;
		}else{
			myL = (screenWidth*progress.getProgress()/100)-viewWidth/2;
		}
		
		// A progress value above 100 overrides the earlier choice and pins the label 60 px plus
		// its width from the right screen edge.
		if(progressNum>100){
			myL = screenWidth - viewWidth - 60 ;
		}else if((progress.getProgress()/100*progressNum) > screenWidth){
			myL = screenWidth -viewWidth - 60 ;
		}else if((progress.getProgress()/100*progressNum) > screenWidth && (progress.getProgress()/100*progressNum) > viewWidth){
			myL = screenWidth - 60- (progress.getProgress()/100*progressNum)+viewWidth;
		}
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.leftMargin = myL;
		p.bottomMargin = 5;
		p.gravity = Gravity.LEFT;
		lauo.setLayoutParams(p);
		
	}
	 
	 
}
