package com.ht.xiaoshile.wheel.widget.adapters;

/**
 * The items of a wheel.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
