/*
 * Draws the page dots of a ViewPager: setViewPager subscribes this view to the pager and takes its
 * current item, onPageSelected moves the filled dot and redraws, and every page callback is then
 * passed on to the optional listener. Radius and stroke width scale with screen density. The
 * current page survives recreation through SavedState.
 */
package com.mr.android.libraries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per pager page, the current one filled. It listens to the pager itself and passes
 * each call on to the listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 4 dp in pixels; at density 2 the radius is 8 px and the stroke 2 px.
		radius = 4 * density;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Registers on the pager itself, so page changes reach this view even when no forwarding
		// listener is set.
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection changes the dots; scroll callbacks are just forwarded.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec; height asks for three radii plus vertical padding, e.g.
		// 24 px plus padding at radius 8.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (radius * 3) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	/**
	 * The circles are centred in the view, four radii apart.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// With no pager or no adapter the count is 0 and the loop draws nothing.
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		float step = radius * 4;
		// Example: width 200, radius 8 (step 32), three pages: the first centre is (200 - 64) / 2
		// = 68, then 100 and 132, so the row centres on 100.
		float x = (getWidth() - step * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++, x += step) {
			if (i == currentPage) {
				// Fill first and outline after, so the stroke stays on top of the filled dot; a
				// currentPage outside the range fills none.
				canvas.drawCircle(x, y, radius, fillPaint);
			}
			canvas.drawCircle(x, y, radius, strokePaint);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		invalidate();
	}

	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// Written after the superclass fields; the Parcel constructor reads them back in the
			// same order.
			dest.writeInt(currentPage);
		}
	}
}
