/*
 * Serves a wheel the texts of an array's elements through toString. An index outside the array or
 * a null element yields an empty string.
 */
package com.ht.xiaoshile.wheel.widget.adapters;

import android.content.Context;

/**
 * A wheel's items from an array.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) {
			return "";
		}
		T item = items[index];
		return item == null ? "" : item.toString();
	}
}
