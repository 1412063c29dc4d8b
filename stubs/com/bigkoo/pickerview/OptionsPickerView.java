/*
 * Stand-in for the Android-PickerView library's options picker: one wheel, or two where the
 * second list can follow the item chosen on the first, in a bottom dialog; confirm hands the
 * chosen indexes to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker first;
    private final NumberPicker second;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private boolean cyclic;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        first = addWheel();
        second = addWheel();
        second.setVisibility(View.GONE);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillSecond();
                }
            }
        });
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    /**
     * With linkage the second wheel shows options2Items.get(i) for the item i chosen on the first
     * wheel; without it, it always shows options2Items.get(0).
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        fill(first, options1Items, cyclic);
        fillSecond();
    }

    private void fillSecond() {
        if (options2Items == null) {
            second.setVisibility(View.GONE);
            return;
        }
        second.setVisibility(View.VISIBLE);
        int index = linkage ? Math.min(first.getValue(), options2Items.size() - 1) : 0;
        fill(second, index < 0 ? null : options2Items.get(index), cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        first.setWrapSelectorWheel(cyclic);
        second.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            int option2 = second.getVisibility() == View.VISIBLE ? second.getValue() : 0;
            optionsSelectListener.onOptionsSelect(first.getValue(), option2, 0);
        }
    }
}
