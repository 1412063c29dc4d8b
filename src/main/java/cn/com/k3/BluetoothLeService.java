/*
 * Holds one GATT connection to a band and serialises writes to it. connect opens or reuses the
 * connection. The GATT callback turns connection changes, service discovery and notifications into
 * broadcasts limited to this app. Every command and descriptor write goes through mWriteQueue, so
 * only one write is in flight at a time. initialize must run before connect; writeData needs a
 * live connection, and notifications need the services found after discovery. Write callbacks
 * release the next queued write, disconnection and close drop the queue, and unbinding closes the
 * connection.
 */
package cn.com.k3;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * K3手环的蓝牙服务：经 GATT 连接手环，命令写到写特征值，数据从通知特征值收回。
 * 连接状态、服务发现和收到的数据以 com.ble.activity.* 广播发给各页面，数据放在 EXTRA_DATA 里。
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service
{
	private final static String TAG = BluetoothLeService.class.getSimpleName();

	/**
	 * Only this app's receivers get these, because every broadcast sets the package.
	 */
	public final static String ACTION_GATT_CONNECTED = "com.ble.activity.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.ble.activity.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.ble.activity.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.ble.activity.ACTION_DATA_AVAILABLE";
	/**
	 * Carries the raw value bytes of the characteristic that changed.
	 */
	public final static String EXTRA_DATA = "com.ble.activity.EXTRA_DATA";

	/**
	 * Link state tracked locally; isConnected and writeData read it.
	 */
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * The address of the last new connection; connect reuses mBluetoothGatt only when asked for
	 * this same address.
	 */
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	private int mConnectionState = STATE_DISCONNECTED;

	// GATT 一次只能进行一个写操作：命令和通知开关在此排队，上一个写完（回调）再写下一个
	private final LinkedList<Object> mWriteQueue = new LinkedList<Object>();
	/**
	 * Set from the start of a write until its callback, a failed start or a clear; writeNext waits
	 * while it is set.
	 */
	private boolean mWriting = false;

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				mConnectionState = STATE_CONNECTED;
				Log.i(TAG, "Connected to GATT server.");
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery starts right after connecting; its result arrives in
				// onServicesDiscovered.
				Log.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				mConnectionState = STATE_DISCONNECTED;
				// Pending writes are dropped and mWriting is reset, so a write that was in flight
				// cannot block the next connection.
				clearWriteQueue();
				Log.i(TAG, "Disconnected from GATT server.");
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			// Pages are told about services only on success; a failure is only logged.
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
			else
			{
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			// Status is not checked: success and failure both release the next write.
			writeDone();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			writeDone();
		}
	};

	private void broadcastUpdate(final String action)
	{
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic)
	{
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		// The bytes are read from the characteristic at callback time.
		intent.putExtra(EXTRA_DATA, characteristic.getValue());
		sendBroadcast(intent);
	}

	public class LocalBinder extends Binder
	{
		public BluetoothLeService getService()
		{
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// 解绑后释放 GATT 连接
		close();
		return super.onUnbind(intent);
	}

	/**
	 * 取得蓝牙适配器
	 * @return 没有蓝牙时返回 false
	 */
	public boolean initialize()
	{
		if (mBluetoothManager == null)
		{
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null)
			{
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		// The adapter is fetched again on every call, while the manager is cached.
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null)
		{
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * 连接手环，结果经 ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED 广播
	 * @param address 手环的蓝牙地址
	 * @return 连接请求是否发出
	 */
	public boolean connect(final String address)
	{
		// Rejects calls before initialize and null or malformed addresses.
		if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address))
		{
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// 同一个手环：已连着就不再连，否则用原有的 GATT 重连
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null)
		{
			// Already connected to this band: nothing to do.
			if (mConnectionState == STATE_CONNECTED)
			{
				return true;
			}
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			// The state goes to CONNECTING before the request and is rolled back if connect()
			// refuses it.
			mConnectionState = STATE_CONNECTING;
			if (mBluetoothGatt.connect())
			{
				return true;
			}
			mConnectionState = STATE_DISCONNECTED;
			return false;
		}
		// 换了手环：先放掉原来的连接
		close();
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// The address is recorded first, so a later connect to the same band reuses this GATT.
		mBluetoothDeviceAddress = address;
		mConnectionState = STATE_CONNECTING;
		// autoConnect false asks for a direct connection; the outcome arrives in mGattCallback.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		// True only means the request was made; the outcome is broadcast later.
		return mBluetoothGatt != null;
	}

	/**
	 * 重连上次连接的手环
	 */
	public boolean reconnect()
	{
		// With no earlier address this passes null, and connect returns false.
		return connect(mBluetoothDeviceAddress);
	}

	public void disconnect()
	{
		if (mBluetoothAdapter == null || mBluetoothGatt == null)
		{
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// The GATT object is kept for reconnects; the state changes only when
		// onConnectionStateChange reports the disconnection.
		mBluetoothGatt.disconnect();
	}

	public synchronized void close()
	{
		if (mBluetoothGatt == null)
		{
			return;
		}
		mBluetoothGatt.close();
		// A closed GATT is not reused: clearing the field makes the next connect build a new one.
		mBluetoothGatt = null;
		mConnectionState = STATE_DISCONNECTED;
		clearWriteQueue();
	}

	public boolean isConnected()
	{
		return mConnectionState == STATE_CONNECTED;
	}

	/**
	 * 开关某特征值的通知，同时写它的 CLIENT_CHARACTERISTIC_CONFIG 描述符，手环才会推送数据
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
	{
		if (mBluetoothAdapter == null || mBluetoothGatt == null)
		{
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Enables local delivery to onCharacteristicChanged; the descriptor write below is queued
		// like a command so it cannot overlap another write.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
				UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		// Without the descriptor only the local flag changes.
		if (descriptor != null)
		{
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			enqueueWrite(descriptor);
		}
	}

	/**
	 * 手环的服务列表，服务发现之后才有
	 */
	public List<BluetoothGattService> getSupportedGattServices()
	{
		if (mBluetoothGatt == null)
			return null;
		return mBluetoothGatt.getServices();
	}

	/**
	 * 向手环写一条命令（第一个字节是命令类型，见 BleParentActivity 的 CMD_TYPE_*）
	 */
	public void writeData(byte[] data)
	{
		// While not connected, commands are dropped rather than queued.
		if (mBluetoothGatt == null || mConnectionState != STATE_CONNECTED)
		{
			Log.w(TAG, "writeData: not connected");
			return;
		}
		enqueueWrite(data);
	}

	/**
	 * Synchronized together with writeDone, clearWriteQueue and close, since GATT callbacks may
	 * run on another thread.
	 */
	private synchronized void enqueueWrite(Object item)
	{
		mWriteQueue.add(item);
		writeNext();
	}

	private synchronized void writeDone()
	{
		mWriting = false;
		writeNext();
	}

	private synchronized void clearWriteQueue()
	{
		mWriteQueue.clear();
		mWriting = false;
	}

	/**
	 * 写出队首一项；发不出去的丢掉，接着写下一项。写完的回调（writeDone）会再调这里。
	 */
	private synchronized void writeNext()
	{
		// Usually one item starts per call: mWriting becomes true and ends the loop. If a start
		// fails, the item is dropped, mWriting is cleared and the next item is tried, so a failed
		// start never stalls the queue.
		while (!mWriting && !mWriteQueue.isEmpty() && mBluetoothGatt != null)
		{
			Object item = mWriteQueue.poll();
			mWriting = true;
			boolean started;
			if (item instanceof BluetoothGattDescriptor)
			{
				started = mBluetoothGatt.writeDescriptor((BluetoothGattDescriptor) item);
			}
			else
			{
				// Anything that is not a descriptor is a command byte array from writeData.
				started = writeCharacteristic((byte[]) item);
			}
			if (!started)
			{
				Log.w(TAG, "write failed");
				mWriting = false;
			}
		}
	}

	private boolean writeCharacteristic(byte[] data)
	{
		// Service and characteristic are looked up on every write; if either is missing, the write
		// counts as not started.
		BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(SampleGattAttributes.IHEALTH_SERVICE));
		if (service == null)
		{
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(
				UUID.fromString(SampleGattAttributes.PARAM_CHARACTERISTIC_CONFIG));
		if (characteristic == null)
		{
			return false;
		}
		characteristic.setValue(data);
		return mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
