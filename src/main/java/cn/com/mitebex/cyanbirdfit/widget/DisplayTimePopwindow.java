/*
 * A bottom popup that lists interval values to choose from. When type is "4" it offers "3", "5",
 * "10" and "30"; any other type gets "45", "60" and "120". Tapping a row reports the position and
 * value to the OnGetData listener and saves the value through SharedPreferencesUtils.setAlarmVal,
 * under "display_time" for type "4" or "sit_time_val" otherwise. It then closes. setTimeData must
 * run before init so the TimeAdapter receives the filled list.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.adapter.TimeAdapter;
import cn.com.mitebex.cyanbirdfit.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class DisplayTimePopwindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = DisplayTimePopwindow.class.getSimpleName();
    private View mView;
    OnGetData mOnGetData;
    private int nSectlect;
    private String time;
    private ListView lv_display_time;
    private TimeAdapter timeAdapter;
    private AdapterView.OnItemClickListener mListener;
    private List<String> timeList = new ArrayList<>();
    private String type;
    private Context context;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    Runnable refreshRnnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * type must not be null, because setTimeData and the item click both call equals on it.
     */
    public DisplayTimePopwindow(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
        setTimeData();
        init(context);
        setPopupWindow();
    }

    private void setTimeData() {
        // Cleared first so a repeat call does not add the values twice.
        timeList.clear();
        if (type.equals("4")) {
            timeList.add("3");
            timeList.add("5");
            timeList.add("10");
            timeList.add("30");
        } else {
            timeList.add("45");
            timeList.add("60");
            timeList.add("120");
        }
    }

    private void init(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.popwindow_display_set, null);
        lv_display_time = (ListView) mView.findViewById(R.id.lv_display_time);
        timeAdapter = new TimeAdapter(context, timeList, type);
        lv_display_time.setAdapter(timeAdapter);
        lv_display_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check, so setOnData must have been given a
                // listener before any row is tapped.
                mOnGetData.onDataCallBack(position, timeList.get(position));
                if (type.equals("4")) {
                    SharedPreferencesUtils.setAlarmVal(context, "display_time", timeList.get(position));
                } else {
                    SharedPreferencesUtils.setAlarmVal(context, "sit_time_val", timeList.get(position));
                }
                dismiss();
            }
        });
    }

    private void setPopupWindow() {

        this.setContentView(mView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // AnimBottom is the style used when the popup appears and disappears.
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0x0000000));
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A release above the top of id_pop_layout counts as a tap outside the list and
                // closes the popup. Returning true keeps the gesture here so ACTION_UP arrives.
                int height = mView.findViewById(R.id.id_pop_layout).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }

                return true;
            }
        });

    }

    /**
     * Stores the listener and calls it at once with nSectlect and time. Nothing in this class
     * assigns them, so the values are 0 and null.
     */
    public void setOnData(OnGetData sd) {
        this.mOnGetData = sd;
        if (mOnGetData != null) {
            mOnGetData.onDataCallBack(nSectlect, time);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public interface OnGetData {
        public void onDataCallBack(int position, String value);
    }

    /**
     * Shows a short toast using the context saved in the constructor.
     */
    private void showToast(String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }


}
