/*
 * Wraps one TextView: enabling attaches a text watcher and this layout listener, and both lead
 * back to resize, which measures the text with a copied paint and sets the largest size that fits.
 * Setters store a value and then call autofit, which resizes only while the helper is enabled.
 */
package com.mr.android.libraries;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Shrinks a TextView's text, from maxTextSize down to minTextSize in steps of precision (pixels),
 * until it fits the view's width within its max lines. It refits on each text edit (through
 * TextChangeWatcher) and when the view's width changes.
 */
public final class AutofitHelper implements View.OnLayoutChangeListener {

	public List<TextView> views;
	public final TextView textView;
	public boolean enabled;
	public float maxTextSize;
	public float minTextSize;
	public float precision = 0.5f;
	private int maxLines;
	private final TextChangeWatcher watcher = new TextChangeWatcher(this);

	private AutofitHelper(TextView view) {
		textView = view;
		maxTextSize = view.getTextSize();
		// The floor defaults to 8sp converted to pixels; at density 2 that is 16 px.
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, view.getResources().getDisplayMetrics());
		// Read once here, so a later change to the view's max lines must go through setMaxLines.
		maxLines = view.getMaxLines();
	}

	/**
	 * The attributes are not read: the view's own text size is the largest size.
	 */
	public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
		AutofitHelper helper = new AutofitHelper(view);
		helper.setEnabled(true);
		return helper;
	}

	/**
	 * The size fitting starts from, in pixels.
	 */
	public void setRawTextSize(float size) {
		maxTextSize = size;
	}

	/**
	 * Sets the smallest size fitting may choose.
	 */
	public void setMinTextSize(int unit, float size) {
		minTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
		autofit();
	}

	public void setMaxLines(int lines) {
		maxLines = lines;
		autofit();
	}

	public void setPrecision(float value) {
		precision = value;
		autofit();
	}

	/**
	 * Disabling puts the text back to maxTextSize.
	 */
	public void setEnabled(boolean value) {
		if (enabled == value) {
			return;
		}
		enabled = value;
		if (value) {
			textView.addTextChangedListener(watcher);
			textView.addOnLayoutChangeListener(this);
			resize();
		} else {
			textView.removeTextChangedListener(watcher);
			textView.removeOnLayoutChangeListener(this);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
		}
	}

	public void autofit() {
		if (enabled) {
			resize();
		}
	}

	/**
	 * Does nothing before the view has a width.
	 */
	public void resize() {
		int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		if (width <= 0) {
			return;
		}
		// A copy, so the trial sizes never touch the view's own paint.
		TextPaint paint = new TextPaint(textView.getPaint());
		float size = maxTextSize;
		// Example: max 40 px, min 16 px, precision 0.5 tries 40, 39.5, 39 and so on, stopping at
		// the first size whose layout has at most maxLines lines.
		while (size > minTextSize) {
			paint.setTextSize(size);
			if (new StaticLayout(textView.getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).getLineCount() <= maxLines) {
				break;
			}
			size -= precision;
		}
		// The clamp covers a last step that overshoots: with min 16.3 and steps ending at 16.0,
		// the view gets 16.3; text that never fits also gets the minimum.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a width change refits; a height change, such as the one the new text size itself
		// causes, does not.
		if (right - left != oldRight - oldLeft) {
			resize();
		}
	}
}
