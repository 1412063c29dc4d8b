/*
 * Stand-in for the WheelView library's list adapter: holds the items a WheelView shows and gives
 * each one's text.
 */
package com.wx.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {

    private List<T> data = new ArrayList<T>();

    /** The items are drawn by the WheelView itself, so the context is not kept. */
    public ArrayWheelAdapter(Context context) {
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public String getItemText(int position) {
        return String.valueOf(data.get(position));
    }
}
