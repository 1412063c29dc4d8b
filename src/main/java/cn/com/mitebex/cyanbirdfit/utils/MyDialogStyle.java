/*
 * Builds and immediately shows a modal two-button dialog whose layout is chosen from the title
 * text, then reports button taps through the myDialogStyleinter callback. The five-argument
 * constructor stores its strings and calls MyDialog, which inflates a layout, fills the shared
 * title, message and button views, applies one text colour, and shows the dialog before wiring the
 * click handlers. Callers attach the listener with SetMyDialogListener after construction.
 * cancelDialog closes the dialog from outside.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;

public class MyDialogStyle {
    private Dialog aDialog;
    private View view;
    private Context context;
    private String cancel;
    private String confirm;
    private String content;
    /**
     * Read only when a button is clicked, so it may be set after the dialog is already showing,
     * but it must be set before the user taps either button.
     */
    private myDialogStyleinter dialogStyleinter;

    public MyDialogStyle() {
    }

    public MyDialogStyle(Context context, String title, String msg, String confirm, String cancel) {
        this.context = context;
        content = msg;
        this.confirm = confirm;
        this.cancel = cancel;
        MyDialog(context, title, msg, confirm, cancel);
    }

    public void SetMyDialogListener(myDialogStyleinter dialogStyleinter) {
        this.dialogStyleinter = dialogStyleinter;
    }

    public interface myDialogStyleinter {
        void Cancel();

        void Confirm();
    }

    /**
     * Two exact title strings pick their own layouts. Any other title, including null, uses the
     * general layout, and only that case requests a window with no title bar. All three layouts
     * must contain the same six view ids, since findViewById returns null for a missing id.
     */
    public void MyDialog(Context context, String title, String msg, String confirm, String cancel) {
        if (title != null && title.equals("更新提示")) {
            view = LayoutInflater.from(context).inflate(R.layout.update_dilog, null);
            aDialog = new Dialog(context, R.style.selectorDialog);

        } else if (title != null && title.equals("您的课程")) {
            view = LayoutInflater.from(context).inflate(R.layout.course_dilog, null);
            aDialog = new Dialog(context, R.style.selectorDialog);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.ecit_dilog, null);
            aDialog = new Dialog(context, R.style.selectorDialog);
            aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView content = (TextView) view.findViewById(R.id.ecit_dilog_content);
        LinearLayout confirm_ll = (LinearLayout) view.findViewById(R.id.ecit_dilog_ok_ll);
        TextView ok_text = (TextView) view.findViewById(R.id.ecit_dilog_ok);
        LinearLayout cancel_ll = (LinearLayout) view.findViewById(R.id.ecit_dilog_cancel_ll);
        TextView cancel_text = (TextView) view.findViewById(R.id.ecit_dilog_cancel);


        int colorw = context.getResources().getColor(R.color.c_bg_dai_wen);


        dialog_title.setTextColor(colorw);
        content.setTextColor(colorw);
        ok_text.setTextColor(colorw);
        cancel_text.setTextColor(colorw);
        dialog_title.setText(title);
        content.setText(msg);
        ok_text.setText(confirm);
        cancel_text.setText(cancel);

        WindowManager.LayoutParams lp = aDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        aDialog.setContentView(view);

        // Back presses and outside taps are both disabled, so the dialog closes only through its
        // two buttons or through cancelDialog.
        aDialog.setCanceledOnTouchOutside(false);
        aDialog.setCancelable(false);
        aDialog.show();

        cancel_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogStyleinter.Cancel();
                aDialog.dismiss();

            }
        });
        confirm_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogStyleinter.Confirm();
                aDialog.dismiss();

            }
        });

    }

    /**
     * Does nothing if MyDialog never built a dialog or if the dialog is already hidden.
     */
    public void cancelDialog() {
        if (null != aDialog && aDialog.isShowing()) {
            aDialog.cancel();
        }
    }
}
