/*
 * Shows a small dialog-style screen that fetches a code for the club id passed in the launching
 * intent and draws it as a QR bitmap. onCreate measures the content layout and records the screen
 * size minus the status bar. onTouchEvent uses those sizes to close the screen when a press lands
 * outside the centred content box. The network reply arrives in onSuccess, which turns the
 * returned code into a 100dp square QR image, or shows the server message and closes on a non-zero
 * status.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.AccountMatrixResponse;
import cn.com.mitebex.cyanbirdfit.utils.CalazovaPreferenceManager;
import cn.com.mitebex.cyanbirdfit.utils.Logger;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.Hashtable;

public class GoStoreDialogActivity extends SuperActivity implements CommonCallback<AccountMatrixResponse> {
	/**
	 * 获得当前屏幕的宽度和高度
	 */
	private int screenWidth;
	private int screenHeight;

	private DataService dataService;

	/**
	 * 获取的应用最外层布局的边界坐标
	 */
	private int mywidht;
	private int myheight;

	private ImageView imageview;
	private String clubid = null;
	private View layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible window frame is the status bar height; it is subtracted from the
		// screen height below so the centring test in onTouchEvent works on the area under the
		// bar.
		int statusBarHeight = frame.top;

		setContentView(R.layout.go_store_dialog_layout);

		findViewById(R.id.text_cancle_button).setOnClickListener(this);

		layout = findViewById(R.id.layout);

		// Runs after setContentView so the layout view exists; its natural size is kept for the
		// outside-touch test.
		mesure(layout);

		imageview = (ImageView) findViewById(R.id.imageview);

		clubid = getIntent().getStringExtra("clubid");

		getData();
		// 获取当前屏幕的宽度和高度
		screenWidth = CalazovaPreferenceManager.getScreenWidth(this);
		screenHeight = CalazovaPreferenceManager.getScreenHeight(this) - statusBarHeight;
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancle_button:
			finish();
			overridePendingTransition(0, 0);
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float myX = event.getRawX();
		float myY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.e("myX", myX + "");
			Logger.e("myY", myY + "");
			// True when the press falls outside a box of the measured layout size centred on the
			// screen. Example: screenWidth 1080 and mywidht 800 accept x from 140 to 940, so a
			// press at x 100 closes the screen.
			if (!(myX > (screenWidth - mywidht) / 2 && myX < (mywidht + (screenWidth - mywidht) / 2)
					&& myY > (screenHeight - myheight) / 2 && myY < (myheight + (screenHeight - myheight) / 2))) {
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public void mesure(View view) {
		// UNSPECIFIED specs make the view report the size its content wants, since it has not been
		// laid out yet when onCreate calls this.
		int widht = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widht, height);
		// 获取应用最外层的Viewgroup的宽和高的大小
		mywidht = view.getMeasuredWidth();
		myheight = view.getMeasuredHeight();
		Logger.e("mywidht", mywidht + "");
		Logger.e("myheight", myheight + "");
	}

	public void getData() {
		dataService = new DataService();
		new AccountMatrixResponse();
		// This activity is the callback, so the reply comes back through onSuccess or onError.
		dataService.MatrixAccount_GG(this, null, 0, this, clubid);

	}

	@Override
	public void onCancelled(CancelledException arg0) {

	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {

	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(AccountMatrixResponse res) {
		// A null response does nothing; a non-zero status shows the server message and closes the
		// screen.
		if (res == null || res.getStatus() != 0) {
			if (res != null && res.getStatus() != 0) {
				ToolBox.showToast(GoStoreDialogActivity.this, res.getMsg());
				finish();
			}
		} else {
			String tdcodeid = res.getTdcodeid();

			if (!ToolBox.isEmpty(tdcodeid)) {
				// The code is drawn 100dp on each side, converted to pixels for the current screen
				// density.
				int ratio = ToolBox.dip2px(this, 100);
				createQRImage(tdcodeid, imageview, ratio);
			}
		}
	}

	public void createQRImage(String url, ImageView sweepIV, int ratio) {
		try {
			// 图像数据转换，使用了矩阵转换
			int QR_WIDTH = ratio;
			int QR_HEIGHT = ratio;

			Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
			// 内容所使用字符集编码
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);

			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and the rest opaque white, stored row by
						// row; with ratio 300 the pixel at x 2, y 1 lands at index 1*300+2 = 302.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

			// 显示到一个ImageView上面
			sweepIV.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// On an encode failure the ImageView keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		YouMengSTA.getInstance().FragmentActivity_onResume(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}
}
