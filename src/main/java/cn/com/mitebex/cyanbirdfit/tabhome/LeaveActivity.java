/*
 * A leave request screen for a membership card: the user picks a card from the club list cached in
 * ApplicationInfo, a start date and a number of days, and the activity then submits them through
 * DataService. onCreate builds the card picker's labels from that list and creates three pickers.
 * onClick opens the pickers and checks the form, and the picker listeners write each choice into a
 * text view; the card listener also stores the chosen index. The activity is its own network
 * callback: onSuccess reacts to the response status and onFinished closes the progress dialog
 * opened on submit.
 */
package cn.com.mitebex.cyanbirdfit.tabhome;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.ApplicationInfo;
import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.SuperActivity;
import cn.com.mitebex.cyanbirdfit.net.DataService;
import cn.com.mitebex.cyanbirdfit.response.BaseResponse;
import cn.com.mitebex.cyanbirdfit.response.clubMode;
import cn.com.mitebex.cyanbirdfit.utils.CommonDialogUtils;
import cn.com.mitebex.cyanbirdfit.utils.ProgressDialogManager;
import cn.com.mitebex.cyanbirdfit.utils.TitleManager;
import cn.com.mitebex.cyanbirdfit.utils.ToolBox;
import cn.com.mitebex.cyanbirdfit.utils.YouMengSTA;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.common.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaveActivity extends SuperActivity implements  Callback.CommonCallback<BaseResponse>{

	/**
	 * Shared club list; entry i here matches label i in optionsItemsCard, so a picker index maps
	 * straight back to its club record.
	 */
	private List<clubMode> clublist;
	@ViewInject(R.id.rl_card)
	RelativeLayout rl_card;
	@ViewInject(R.id.rl_time)
	RelativeLayout rl_time;
	@ViewInject(R.id.rl_day_number)
	RelativeLayout rl_day_number;

	@ViewInject(R.id.tv_club_name)
	TextView tv_club_name;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.tv_days)
	TextView tv_days;
	@ViewInject(R.id.tv_leave_btn)
	TextView tv_leave_btn;

	private RelativeLayout photo_cancle_rl;
	private RelativeLayout take_photo_rl;
	private RelativeLayout choose_phone_rl;
	private TitleManager titleManger;
	private View popView;
	private PopupWindow popupWindow;
	private TimePickerView pwTime;
	private ArrayList<String> optionsItemsDays;
	private ArrayList<String> optionsItemsCard = new ArrayList<String>();
	private OptionsPickerView cardPopup;
	private OptionsPickerView daysPopup;
	/**
	 * Index into clublist of the last card picked; only meaningful once cardFlag is true, because
	 * it starts at 0 before any choice.
	 */
	private int option;
	/**
	 * Set by the card picker listener; the days picker refuses to open until it is true, since the
	 * day limit comes from the chosen card.
	 */
	private boolean cardFlag = false;
	private int status = -200;

	private Dialog cardDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_layout);
		clublist = ApplicationInfo.getInstance().getClublist();
		// Fills the card labels in clublist order, keeping the two lists parallel.
		for (int i = 0; i < clublist.size(); i++) {
			optionsItemsCard.add(clublist.get(i).getCardname());
		}
		// The pickers must exist before any click reaches onClick, which uses them without null
		// checks.
		initPopTime();
	}

	public void getData(String membershipbuyid, String clubid,String startdate,int days) {
		DataService dataService = new DataService();
		// Passes this activity as the callback, so the reply arrives in onSuccess, onError and
		// onFinished below.
		dataService.LeavedAccount_GG(this, null, 0,this,membershipbuyid,clubid, startdate,days);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			finish();
			break;
		case R.id.rl_time:
			pwTime.show();
			break;
		case R.id.rl_card:
			if (optionsItemsCard != null) {
				// The label list is set again on every open rather than once at creation.
				cardPopup.setPicker(optionsItemsCard);
				cardPopup.setCyclic(false);
				cardPopup.show();
			}
			break;
		case R.id.rl_day_number:
			if (cardFlag) {
				// Rebuilt on every open so the choices follow the card picked most recently.
				optionsItemsDays = new ArrayList<>();
				// An empty leave limit is written back as "0" into the shared record, so the parse
				// below cannot fail on it; that case then stops with a toast.
				if (TextUtils.isEmpty(clublist.get(option).getLeaveddate())) {
					clublist.get(option).setLeaveddate("0");
				}
				if (Integer.parseInt(clublist.get(option).getLeaveddate()) == 0) {
					ToolBox.showToast(this, "请假最大天数为0天");
					break;
				}
				// Offers 1 up to the card's limit, e.g. a limit of "3" gives the labels "1 天", "2
				// 天" and "3 天".
				for (int i = 1; i <= Integer.parseInt(clublist.get(option)
						.getLeaveddate()); i++) {
					optionsItemsDays.add(i + " 天");
				}
				daysPopup.setPicker(optionsItemsDays);
				daysPopup.setCyclic(false);
				daysPopup.show();
			} else {
				ToolBox.showToast(this, "请先选择会籍卡");
			}
			break;
		case R.id.tv_leave_btn:
			// Each field still shows its prompt text until a picker listener replaces it, so
			// comparing against the prompt tells whether a value was chosen.
			if (tv_club_name.getText().toString().equals("请选择会籍卡")) {
				ToolBox.showToast(this, "请选择会籍卡");
			}else if (tv_time.getText().toString().equals("请选择时间")) {
				ToolBox.showToast(this, "请选择时间");
			} else if (tv_days.getText().toString().equals("请选择天数")) {
				ToolBox.showToast(this, "请选择天数");
			} else {
				ProgressDialogManager.showWaiteDialog(this, "正在提交数据...");
				// The day count is parsed back from its label: "3 天" split on "天" gives "3 ",
				// trimmed to 3. The date is the yyyy-MM-dd text from getTime.
				getData(clublist.get(option).getMembershipbuyid(),clublist.get(option).getClubid(), tv_time.getText().toString(),Integer.parseInt(tv_days.getText().toString().split("天")[0].trim()));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		// This activity is the title's click listener, which is how the title_left_text case in
		// onClick finishes the screen.
		titleManger = new TitleManager(LeaveActivity.this, "", this);
		titleManger.setTitleText("请假");

	}

	@Override
	public void initView() {
		// Injection fills the @ViewInject fields; it must run before the listener calls below,
		// which would otherwise hit null views.
		ViewUtils.inject(this, this);
		rl_card.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_day_number.setOnClickListener(this);
		tv_leave_btn.setOnClickListener(this);
	}

	private void initPopTime() {
		pwTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 时间选择器
		// 控制时间范围
		pwTime.setRange(1950, 2100);
		// Starts on today's date, with years limited to 1950 to 2100 and scrolling wrapping
		// around.
		pwTime.setTime(new Date());
		pwTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				tv_time.setText(LeaveActivity.getTime(date));
			}
		});
		pwTime.setCyclic(true);
		// 会籍卡
		// 选项选择器
		cardPopup = new OptionsPickerView(this);
		cardPopup.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The index is stored before the size check, but cardFlag is only set when there
				// is at least one card.
				option = options1;
				if (optionsItemsCard.size() > 0) {
					tv_club_name.setText(optionsItemsCard.get(options1));
					cardFlag = true;
				}
			}
		});

		// 天数
		daysPopup = new OptionsPickerView(this);
		daysPopup.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes the optionsItemsDays list built when the picker was last
				// opened.
				if (optionsItemsDays.size() > 0) {
					tv_days.setText(optionsItemsDays.get(options1));
				}
			}
		});
	}

	/**
	 * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens; a new
	 * formatter per call keeps no shared state.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Sets the whole window's alpha; poponDismissListener passes 1f to make it fully opaque again.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onError(Throwable throwable, boolean b) {
		 // Only shows a toast; onFinished still runs afterwards and closes the progress dialog.
		 ToolBox.showToast(this, "服务器连接失败,请重试");
	}

	@Override
	public void onFinished() {
		ProgressDialogManager.cancelWaiteDialog();
	}

	@Override
	public void onSuccess(BaseResponse res) {
		// Status 0 means success: the dialog's confirm button finishes the activity. Any other
		// status shows the server's message.
		status = res.getStatus();
		if (status == 0) {
			CommonDialogUtils.getInstance().simpleDialog(this, new CommonDialogUtils.DialogListener() {
				
				@Override
				public void confirm() {
					finish();
				}
				
				@Override
				public void cancle() {
					
				}
			}, "请假成功", "祝您假期愉快!", "返回首页");
		} else {
			ToolBox.showToast(LeaveActivity.this, res.getMsg());
		}
	}
	
	/**
	 * Builds a bottom dialog that lists each club as "name cardtype". Both buttons only dismiss
	 * it, and it ignores back presses and outside touches. A null clublist gives an empty list.
	 */
	public Dialog cardDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog_style_bottom_to_top_animation);
		View view = LayoutInflater.from(this).inflate(R.layout.leave_commom_dialog_layout, null);
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);

		// 确定和取消都只关闭对话框
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                    dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		ListView listview = (ListView) view.findViewById(R.id.listview);
		// 设置listview适配器
		if (clublist != null) {
			listview.setAdapter(new MyAdapter(clublist));
		} else {
			listview.setAdapter(new MyAdapter(new ArrayList<clubMode>()));
		}
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page-level analytics; onPause below closes what this opens.
		YouMengSTA.getInstance().FragmentActivity_onResume(this,getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouMengSTA.getInstance().FragmentActivity_onPause(this, getClass().getName());
	}
	
	/**
	 * Row adapter for cardDialog. getItem and getItemId return fixed placeholders, so only getView
	 * and getCount carry data.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<clubMode> listClubTypeList = new ArrayList<>();

		public MyAdapter(List<clubMode> listClubTypeList) {
			super();
			this.listClubTypeList = listClubTypeList;
		}

		@Override
		public int getCount() {
			return listClubTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view exists; otherwise it reuses the TextView
			// cached in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(LeaveActivity.this).inflate(R.layout.hpf_pop_listview_item, null);
				holder = new ViewHolder();
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any exception while filling a row is swallowed, leaving the row with whatever text
			// it already had.
			try {
				clubMode club = listClubTypeList.get(position);
				holder.tv_context.setText(club.getClubname() + " " + club.getCardtype());
			} catch (Exception e) {

			}

			return convertView;
		}
	}

	public class ViewHolder {
		TextView tv_context;
	}
	
}
