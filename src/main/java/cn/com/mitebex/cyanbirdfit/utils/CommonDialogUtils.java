/*
 * Builds and shows the app's custom dialogs in two shapes: a single-button notice and a
 * cancel/confirm prompt. Each call inflates a new view, fills in the title, content and button
 * texts, stops the back key and outside touches from closing it, then shows it. Each button click
 * dismisses the dialog and then calls the listener passed to that call. The shared instance keeps
 * no dialog between calls, so each call builds an independent dialog.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;

/**
 * @描述：自定义公共的Dialog，两种模式，一种是有确定取消，一种是有一个确认
 */
public class CommonDialogUtils {

    public static CommonDialogUtils dialog_instance = null;
    DialogListener dialogListener;

    public static CommonDialogUtils getInstance() {
        if (dialog_instance == null) {
            dialog_instance = new CommonDialogUtils();
        }
        return dialog_instance;
    }

    /**
     * Only confirm() is ever called from this dialog, so the listener must be non-null, and its
     * cancle() is never reached from here.
     */
    public void simpleDialog(Context context, DialogListener dialogListener, String title, String content, String btncontent) {
        final Dialog aDialog;
        aDialog = new Dialog(context, R.style.selectorDialog);
        View oppint_coach_dialog_view = LayoutInflater.from(context).inflate(R.layout.simple_common_dialog, null);
        RelativeLayout layout_ok = (RelativeLayout) oppint_coach_dialog_view.findViewById(R.id.layout_ok);
        TextView tv_one = (TextView) oppint_coach_dialog_view.findViewById(R.id.tv_one);
        tv_one.setText(title);
        TextView tv_two = (TextView) oppint_coach_dialog_view.findViewById(R.id.tv_two);
        tv_two.setText(content);
        TextView tv_confirm = (TextView) oppint_coach_dialog_view.findViewById(R.id.tv_confirm);
        tv_confirm.setText(btncontent);
        aDialog.setContentView(oppint_coach_dialog_view);
        // Together these two settings leave the button as the only way to close the dialog, so the
        // listener always gets a call.
        aDialog.setCanceledOnTouchOutside(false);
        aDialog.setCancelable(false);
        aDialog.show();

        layout_ok.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, so it is already gone when the listener
                        // runs.
                        aDialog.dismiss();
                        dialogListener.confirm();
                    }
                });
    }

    /**
     * The cancel button calls cancle() and the confirm button calls confirm(). Each dismisses the
     * dialog first, and dialogListener must be non-null for either click.
     */
    public void complexDialog(Context context, DialogListener dialogListener, String title, String content, String cancelContent, String confirmContent) {
        final Dialog aDialog;
        aDialog = new Dialog(context, R.style.selectorDialog);
        View oppint_coach_dialog_view = LayoutInflater.from(context).inflate(R.layout.complex_common_dialog, null);
        LinearLayout ll_cancle = (LinearLayout) oppint_coach_dialog_view.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = (LinearLayout) oppint_coach_dialog_view.findViewById(R.id.ll_confirm);
        TextView tv_one = (TextView) oppint_coach_dialog_view.findViewById(R.id.tv_one);
        tv_one.setText(title);
        TextView tv_two = (TextView) oppint_coach_dialog_view.findViewById(R.id.tv_two);
        tv_two.setText(content);
        TextView tv_cancle = (TextView) oppint_coach_dialog_view.findViewById(R.id.tv_cancle);
        tv_cancle.setText(cancelContent);
        TextView tv_confirm = (TextView) oppint_coach_dialog_view.findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirmContent);
        aDialog.setContentView(oppint_coach_dialog_view);
        aDialog.setCanceledOnTouchOutside(false);
        aDialog.setCancelable(false);
        aDialog.show();

        ll_cancle.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        aDialog.dismiss();
                        dialogListener.cancle();
                    }
                });

        ll_confirm.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        aDialog.dismiss();
                        dialogListener.confirm();
                    }
                });
    }

    public interface DialogListener {
        void cancle();

        void confirm();
    }
}
