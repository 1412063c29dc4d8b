/*
 * Shows Bluetooth devices from a list that the caller owns and may replace. getCount tolerates a
 * null list, while getItem and getView index it directly. Each row shows the device name, or a
 * placeholder when there is none, plus its MAC address.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;

import java.util.ArrayList;

/**
 * 扫描到的K3手环列表：每行显示设备名称和MAC地址。
 * mLeDevices is public because the scan screen swaps the list in and then calls
 * notifyDataSetChanged.
 */
public class K3BraceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; the caller's changes appear after notifyDataSetChanged.
	 */
	public ArrayList<BluetoothDevice> mLeDevices;

	public K3BraceAdapter(Context context, ArrayList<BluetoothDevice> mLeDevices) {
		this.context = context;
		this.mLeDevices = mLeDevices;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called with it.
		return mLeDevices == null ? 0 : mLeDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mLeDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// New rows are inflated once and cached in a tag; recycled rows reuse the holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_k3_device_item, null);
			holder = new ViewHolder();
			holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.tv_device_address = (TextView) convertView.findViewById(R.id.tv_device_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BluetoothDevice device = mLeDevices.get(position);
		String name = device.getName();
		// A device with a null or empty name shows 未知设备.
		holder.tv_device_name.setText(TextUtils.isEmpty(name) ? "未知设备" : name);
		holder.tv_device_address.setText(device.getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView tv_device_name;
		TextView tv_device_address;
	}
}
