package cn.com.mitebex.cyanbirdfit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

import cn.com.k3.SampleGattAttributes;

/**
 * Stand-in for the K3 bracelet (a device, not rebuilt): the far side of Robolectric's Bluetooth LE
 * shadows. While it is in range and the phone's Bluetooth is on, it answers scans under its name,
 * takes a GATT connection with the service and characteristics of SampleGattAttributes and keeps
 * every command the app writes (clock, display time, alarm, sit reminder, heart-rate modes). Once
 * notifications are on it sends, in the frames BleParentActivity decodes, its live values every
 * second (steps, distance, calories, battery, and the heart rate while a measurement or continuous
 * monitoring runs), its day records for a data request and its nights for a sleep request, each
 * list closed by an all-zero record. The phone's Bluetooth switching on or off is broadcast as the
 * system does. The host ticks it on every step of device time.
 */
public class K3Bracelet {
	public static final String ADDRESS = "D0:39:72:A1:B2:C3";
	private static final UUID CONFIG = UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG);

	public String name = "HPLUS K3";
	public boolean inRange = true;
	public int battery = 76, steps = 5230, meters = 3660, calories = 210, activeMinutes = 48, heart = 72;
	/** Day records {year, month, day, steps, meters, calories, minutes, lowest and highest heart rate}. */
	public final List<int[]> days = new ArrayList<>();
	/** Nights {year, month, day, start hour, start minute, light, deep, REM and awake minutes}. */
	public final List<int[]> nights = new ArrayList<>();
	/** The commands the app wrote, in order. */
	public final List<byte[]> written = new ArrayList<>();

	private final Application app;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
			UUID.fromString(SampleGattAttributes.IHEALTH_MEASUREMENT), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
			BluetoothGattCharacteristic.PERMISSION_READ);
	private final BluetoothGattService service = new BluetoothGattService(
			UUID.fromString(SampleGattAttributes.IHEALTH_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private BluetoothGatt gatt;
	private BluetoothGattCallback phone;
	private boolean connected, notifying, measuring, monitoring;
	private long lastFrame, lastAdvert;
	private int adapterState;

	K3Bracelet(Application app) {
		this.app = app;
		adapterState = adapter.getState();
		Calendar c = Calendar.getInstance();
		nights.add(new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), 22, 30, 180, 120, 150, 30});
		c.add(Calendar.DATE, -1);
		days.add(new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), 8012, 5600, 320, 75, 58, 131});
		notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.PARAM_CHARACTERISTIC_CONFIG),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadowOf(device()).setGattConnectionInterceptor(this::connectRequested);
	}

	private BluetoothDevice device() {
		return adapter.getRemoteDevice(ADDRESS);
	}

	private boolean reachable() {
		return inRange && adapter.isEnabled();
	}

	/** The last command of this type the app wrote, or null. */
	public byte[] last(int type) {
		for (int i = written.size() - 1; i >= 0; i--) {
			if (written.get(i)[0] == (byte) type) {
				return written.get(i);
			}
		}
		return null;
	}

	public boolean connected() {
		return connected;
	}

	/** Changes the step count and sends it at once, as the bracelet does when its wearer walks. */
	public void walk(int steps, int meters, int calories) {
		this.steps = steps;
		this.meters = meters;
		this.calories = calories;
		lastFrame = 0;
	}

	void tick() {
		long now = SystemClock.uptimeMillis();
		if (adapter.getState() != adapterState) {
			adapterState = adapter.getState();
			app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, adapterState));
		}
		if (connected && !reachable()) {
			shadowOf(gatt).notifyDisconnection(ADDRESS);
		}
		if (reachable() && now - lastAdvert >= 200) {
			lastAdvert = now;
			shadowOf(device()).setName(name);
			for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
				scan.onLeScan(device(), -58, advertisement());
			}
		}
		if (connected && notifying && now - lastFrame >= 1000) {
			lastFrame = now;
			send(live());
		}
	}

	/** Flags, then the complete local name. */
	private byte[] advertisement() {
		byte[] n = name.getBytes();
		byte[] record = new byte[5 + n.length];
		record[0] = 2;
		record[1] = 1;
		record[2] = 6;
		record[3] = (byte) (n.length + 1);
		record[4] = 9;
		System.arraycopy(n, 0, record, 5, n.length);
		return record;
	}

	private void connectRequested(BluetoothGatt g) {
		gatt = g;
		ShadowBluetoothGatt shadow = shadowOf(g);
		phone = shadow.getGattCallback();
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notify);
		shadow.setGattCallback(new Link());
		handler.post(() -> {
			if (reachable() && gatt == g) {
				shadowOf(g).notifyConnection(ADDRESS);
			}
		});
	}

	/** The bracelet's end of the link: it sees what the phone does, then passes it on to the phone's callback. */
	private class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
			connected = state == BluetoothProfile.STATE_CONNECTED && reachable();
			notifying &= connected;
			if (state != BluetoothProfile.STATE_CONNECTED || connected) {
				phone.onConnectionStateChange(g, status, state);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			phone.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			if (d.getUuid().equals(CONFIG)) {
				notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			}
			phone.onDescriptorWrite(g, d, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			command(c.getValue().clone());
			phone.onCharacteristicWrite(g, c, status);
		}
	}

	private void command(byte[] v) {
		written.add(v);
		int value = v.length > 1 ? v[1] & 0xff : 0;
		switch (v[0]) {
		case 50: // a heart-rate measurement: 11 starts it, 22 ends it
			measuring = value == 11;
			lastFrame = 0;
			break;
		case 53: // continuous monitoring: 10 on, 255 off
			monitoring = value == 10;
			break;
		case 21:
			for (int[] d : days) {
				send(day(d));
			}
			send(day(new int[9]));
			break;
		case 25:
			for (int[] n : nights) {
				send(night(n));
			}
			send(night(new int[9]));
			break;
		default:
			break;
		}
	}

	private void send(byte[] frame) {
		handler.post(() -> {
			if (connected && notifying) {
				notify.setValue(frame);
				phone.onCharacteristicChanged(gatt, notify);
			}
		});
	}

	/** Low byte first. */
	private static void put(byte[] f, int at, int value) {
		f[at] = (byte) value;
		f[at + 1] = (byte) (value >> 8);
	}

	private byte[] live() {
		boolean beating = measuring || monitoring;
		byte[] f = new byte[15];
		f[0] = 51;
		put(f, 1, steps);
		put(f, 3, meters / 10);
		put(f, 5, calories);
		put(f, 7, meters);
		f[9] = (byte) battery;
		f[10] = (byte) (beating ? 1 : 0);
		f[11] = (byte) (beating ? heart : 0);
		put(f, 13, activeMinutes);
		return f;
	}

	private static byte[] day(int[] d) {
		byte[] f = new byte[19];
		f[0] = 54;
		put(f, 1, d[3]);
		put(f, 3, d[4]);
		put(f, 5, d[5]);
		put(f, 9, d[0]);
		f[11] = (byte) d[1];
		f[12] = (byte) d[2];
		put(f, 13, d[6]);
		f[15] = (byte) d[7];
		f[16] = (byte) d[8];
		return f;
	}

	private static byte[] night(int[] n) {
		byte[] f = new byte[19];
		f[0] = 26;
		put(f, 1, n[0]);
		f[3] = (byte) n[1];
		f[4] = (byte) n[2];
		int start = n[3] * 60 + n[4];
		put(f, 5, start);
		put(f, 7, n[5]);
		put(f, 9, n[6]);
		put(f, 11, n[7]);
		put(f, 13, n[8]);
		put(f, 15, (start + n[5] + n[6] + n[7] + n[8]) % 1440);
		f[17] = (byte) n[3];
		f[18] = (byte) n[4];
		return f;
	}
}
