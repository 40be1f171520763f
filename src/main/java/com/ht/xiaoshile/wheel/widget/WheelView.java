/*
 * Draws its adapter's texts as a column with the current one centred between two lines. It turns a
 * vertical drag or a tap into changes of currentItem through setCurrentItem. Rows are 36 dp high
 * and the measured height is visibleItems rows. dragged holds the unfinished part of a drag, so
 * the texts follow the finger until a full row is reached.
 */
package com.ht.xiaoshile.wheel.widget;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ht.xiaoshile.wheel.widget.adapters.WheelViewAdapter;

/**
 * A picker wheel: its items in a column, the current one in the middle; a vertical drag turns it
 * by whole items. Every change of the current item (by hand or by setCurrentItem) is told to the
 * changing listeners. A new adapter keeps the current index (the caller sets it).
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float density;
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.parseColor("#FF6600"));
	}

	private int itemHeight() {
		return (int) (36 * density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamped into range, so a drag past either end stops at the first or last item. Listeners
		// hear only of real changes.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows unless the parent's spec limits it. For example, 5 rows of 72
		// px at density 2 gives 360 px.
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int centerY = getHeight() / 2;
		int x = getWidth() / 2;
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
		if (viewAdapter == null) {
			return;
		}
		// One row more than half on each side, so with 5 visible items 7 rows are drawn and a
		// partly dragged row still fills the edge.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= viewAdapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			// Subtracting the mean of descent and ascent centres each text vertically on its row's
			// midline.
			float y = centerY + (i - currentItem) * h + dragged - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(viewAdapter.getItemText(i).toString(), x, y, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			dragged = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			// Integer division turns whole rows of drag into steps. At density 2 (72 px rows), a
			// 150 px drag down gives 2 steps, leaves 6 px in dragged and moves two items toward
			// the start.
			int steps = (int) (dragged / itemHeight());
			if (steps != 0) {
				dragged -= steps * itemHeight();
				setCurrentItem(currentItem - steps);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A remainder over half a row rounds to one more step in the drag's direction.
			if (Math.abs(dragged) > itemHeight() / 2) {
				setCurrentItem(currentItem - (dragged > 0 ? 1 : -1));
			} else if (dragged == 0 && event.getAction() == MotionEvent.ACTION_UP) {
				// a tap on an item above or below the middle turns to it
				int offset = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
				// Example: with height 360 and row 72, a tap at y 270 gives round(90/72)=1, which
				// is the next item.
				setCurrentItem(currentItem + offset);
			}
			dragged = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
