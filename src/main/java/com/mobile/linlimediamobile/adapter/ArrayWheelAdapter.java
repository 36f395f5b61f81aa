/*
 * Wheel adapter over a list: getItemsCount returns 0 for a null list. Each getItem or getEmptyItem
 * call builds a new centered, single-line, 18sp TextView, ignoring convertView, filled with the
 * item's String.valueOf text or with empty text. Observer registration does nothing, so a wheel is
 * never notified when the list changes.
 */
package com.mobile.linlimediamobile.adapter;

import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮的列表适配器：每一项显示为一行居中的文字(toString)
 *
 * @param <T> 列表元素类型
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final List<T> items;

	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView textView = getTextView(parent);
		// String.valueOf shows "null" for a null element, and an index outside the list throws
		// from List.get.
		textView.setText(String.valueOf(items.get(index)));
		return textView;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(parent);
		textView.setText("");
		return textView;
	}

	private TextView getTextView(ViewGroup parent) {
		TextView textView = new TextView(parent.getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setSingleLine(true);
		textView.setTextColor(0xff999999);
		return textView;
	}
}
