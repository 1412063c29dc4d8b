/*
 * Stand-in for the WheelView library's wheel: a drawn column of items that is dragged up and down
 * and settles on the item nearest its centre row, which it reports to the
 * OnWheelItemSelectedListener. The Holo skin draws two border lines round the centre row.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView extends View {

    /** Rows shown at once; the middle one is the selected row. */
    private static final int WHEEL_SIZE = 5;

    public enum Skin {
        Holo
    }

    /** Colours in ARGB, text sizes in sp. */
    public static class WheelViewStyle {
        public int holoBorderColor = Color.LTGRAY;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    private ArrayWheelAdapter adapter;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener listener;
    private String extraText;
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int extraMargin;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    /** Scroll position in pixels: selection * itemHeight when settled. */
    private float offset;
    private int selection;
    private boolean notifyPending;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(2);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List data) {
        adapter.setData(data);
        setSelection(Math.min(selection, Math.max(0, adapter.getCount() - 1)));
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidate();
    }

    /** A label drawn beside the centre row, e.g. a unit; textSize and margin in pixels. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    /**
     * Moves the centre row to the item. The listener hears of it once the view is on screen, as
     * after a drag, so a listener set just after this call still gets the first selection.
     */
    public void setSelection(int position) {
        selection = position;
        offset = position * itemHeight;
        invalidate();
        if (!notifyPending) {
            notifyPending = true;
            post(new Runnable() {
                @Override
                public void run() {
                    notifyPending = false;
                    notifySelected();
                }
            });
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void notifySelected() {
        if (listener != null && selection < count()) {
            listener.onItemSelected(selection, adapter.getItem(selection));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight * WHEEL_SIZE, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                offset = Math.max(0, Math.min(offset, (count() - 1) * itemHeight));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int settled = Math.max(0, Math.min(Math.round(offset / itemHeight), count() - 1));
                offset = settled * itemHeight;
                invalidate();
                if (settled != selection) {
                    selection = settled;
                    notifySelected();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float sp = getResources().getDisplayMetrics().scaledDensity;
        int nearest = Math.round(offset / itemHeight);
        for (int i = 0; i < count(); i++) {
            float rowCenter = centerY + i * itemHeight - offset;
            if (rowCenter < -itemHeight || rowCenter > getHeight() + itemHeight) {
                continue;
            }
            boolean selected = i == nearest;
            textPaint.setColor(selected ? style.selectedTextColor : style.textColor);
            textPaint.setTextSize((selected ? style.selectedTextSize : style.textSize) * sp);
            float baseline = rowCenter - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(i), getWidth() / 2f, baseline, textPaint);
        }
        if (skin == Skin.Holo) {
            linePaint.setColor(style.holoBorderColor);
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        }
        if (extraText != null && extraText.length() > 0) {
            float baseline = centerY - (extraPaint.descent() + extraPaint.ascent()) / 2;
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, baseline, extraPaint);
        }
    }
}
