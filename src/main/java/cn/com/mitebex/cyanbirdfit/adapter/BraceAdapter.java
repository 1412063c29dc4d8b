/*
 * Feeds a list of band types from two parallel arrays. getCount comes from braceName and getItem
 * returns a name. getView reuses rows through a ViewHolder tag and fills the image and the name
 * from the same index.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;

/**
 * 手环类型列表：ivBrace和braceName是平行数组，每个位置一行，显示图片和名称。
 */
public class BraceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Drawable resource ids; the array needs at least as many entries as braceName, because
	 * getView indexes both by position.
	 */
	private int[] ivBrace;
	private String[] braceName;

	public BraceAdapter(Context context, int[] ivBrace, String[] braceName) {
		this.context = context;
		this.ivBrace = ivBrace;
		this.braceName = braceName;
	}

	@Override
	public int getCount() {
		return braceName.length;
	}

	@Override
	public Object getItem(int position) {
		return braceName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its children cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brace_item, null);
			holder = new ViewHolder();
			holder.iv_brace = (ImageView) convertView.findViewById(R.id.iv_brace);
			holder.tv_brace_name = (TextView) convertView.findViewById(R.id.tv_brace_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, so a recycled row never shows another position's
		// data.
		holder.iv_brace.setImageResource(ivBrace[position]);
		holder.tv_brace_name.setText(braceName[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_brace;
		TextView tv_brace_name;
	}
}
