/*
 * Compound view wrapping an inflated ProgressBar. setStartProgress starts a worker thread that
 * raises a counter by one every 100 ms and sends a message after each step. A Handler, bound to
 * the looper of the thread that created the view, then writes the counter into the bar. The
 * counter status is shared between the worker thread and that handler.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.mitebex.cyanbirdfit.R;

/**
 * Progress bar that animates up to a given value.
 */
public class MyHomeProgressBar extends RelativeLayout {

    private ProgressBar progressBar;
    private String leftText;
    /**
     * The current step. The worker thread writes it and the handler reads it.
     */
    private int status;

    /**
     * Counts the steps taken and doubles as the next write index into data.
     */
    private int hasData;
    private int[] data = new int[100];

    public MyHomeProgressBar(Context context) {
        super(context);
        init();
    }

    public MyHomeProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyHomeProgressBar(final Context context, final AttributeSet attrs,
                             final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_progress_item, this, true);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_pb);
    }


    /**
     * Resets the counters and counts up to rightNum. For "35", status goes from 1 to 35 in about
     * 3.5 s, with 35 messages sent, and the loop stops once status reaches 35. rightNum must parse
     * as an int, or the worker thread throws NumberFormatException.
     */
    public  void setStartProgress(final String rightNum) {
        this.hasData=0;
        status=0;
        leftText=leftText;
        new Thread(){
            public void run(){
                while(status<Integer.parseInt(rightNum)){
                    //获取当前进度
                    status=doWork();
                    //发送消息
                    Message m=new Message();
                    m.what=0x111;
                    mHandler.sendMessage(m);
                }
            }
        }.start();
    }


    /**
     * Reacts only to messages whose what matches the worker's. It reads status when the message is
     * handled, so the bar may show a value newer than the step that sent it.
     */
    final Handler mHandler=new Handler(){//接收消息 修改UI
        public void handleMessage(Message msg){
            if(msg.what==0x111){
                //修改进度条
                progressBar.setProgress(status);
            }
        }
    };
    /**
     * Stores a random value from 0 to 99 in the next slot, sleeps 100 ms, and returns the raised
     * step count. The caller uses that count as the new status.
     */
    private int doWork(){
        data[hasData++]=(int)(Math.random()*100);
        try {
            Thread.sleep(100);//阻塞0.1s
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return hasData;
    }




}
