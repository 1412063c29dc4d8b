/*
 * Configures an EasyDialog as a horizontally centred popup anchored to a given TextView and shows
 * it as soon as the four-argument constructor runs; the no-argument constructor does nothing.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.widget.EasyDialog;

public class ModificationView {
    public ModificationView() {
    }

    /**
     * The whole configuration is one chained call ending in show(), so the dialog appears
     * immediately. Both the dialog colour and the outside colour are read from the app's
     * resources.
     */
    public ModificationView(Context context, EasyDialog dialog, TextView view, int id) {
        //显示dialog
        dialog.setLayoutResourceId(id)
                .setGravity(Gravity.CENTER_HORIZONTAL).setBackgroundColor(context.getResources().getColor(R.color.dialog_color))
                .setLocationByAttachedView(view)
                .setAnimationTranslationShow(0, 350, 400f, 0f)
                .setAnimationTranslationDismiss(0, 350, 0f, 400f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(
                        context.getResources().getColor(R.color.outside_color_trans)).show();
    }
}
