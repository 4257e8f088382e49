package com.mr.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.mr.android.libraries.AutofitHelper;

import java.util.ArrayList;

/**
 * TextView whose text size is managed by an {@link AutofitHelper}.
 */

public class AutofitTextView extends TextView {

    private AutofitHelper autofitHelper;

    public AutofitTextView(Context context) {
        super(context);
        initAutofit(null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutofit(attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAutofit(attrs, defStyle);
    }

    /**
     * Every constructor creates exactly one helper and adds this view to its views list. The list
     * is created here if the helper has none.
     */
    private void initAutofit(AttributeSet attrs, int defStyle) {
        final AutofitHelper helper = AutofitHelper.create(this, attrs, defStyle);
        if (helper.views == null) {
            helper.views = new ArrayList<>();
        }

        helper.views.add(this);
        autofitHelper = helper;
    }

    /**
     * The helper is still null while the TextView super constructor runs, so any call made from
     * there only reaches super.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (autofitHelper != null) {
            // The pixel size is passed to the helper only while autofit is disabled. With a scaled
            // density of 2.0, 16 sp becomes 32 px.
            if (!autofitHelper.enabled) {
                // Convert to pixels with the display metrics of the helper's text view.
                Context context = autofitHelper.textView.getContext();
                autofitHelper.setRawTextSize(TypedValue.applyDimension(
                        unit,
                        size,
                        (context != null ? context.getResources() : Resources.getSystem())
                                .getDisplayMetrics()));
            }
        }
    }

    /**
     * Line limits are mirrored into the helper so fitting uses the same limit as the TextView.
     */
    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxLines);
        }
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    /**
     * After construction autofitHelper is never null, because initAutofit dereferences it. So no
     * check is needed here.
     */
    public void setSizeToFit(boolean sizeToFit) {
        autofitHelper.setEnabled(sizeToFit);
    }

    /**
     * @return max text size in pixels
     */
    public float getMaxTextSize() {
        return autofitHelper.maxTextSize;
    }

    /**
     * Set the maximum text size to the given value, interpreted as "scaled pixel" units.
     * This size is adjusted based
     * on the current density and user font size preference.
     *
     * @param size the scaled pixel size.
     */
    public void setMaxTextSize(float size) {
        AutofitHelper helper = autofitHelper;
        Context context = helper.textView.getContext();
        Resources system = Resources.getSystem();
        // The size is converted from sp using the view's display metrics, or the system metrics if
        // there is no context. Autofit reruns only when the pixel value actually changes.
        float maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                (context != null ? context.getResources() : system).getDisplayMetrics());
        if (maxTextSize != helper.maxTextSize) {
            helper.maxTextSize = maxTextSize;
            helper.autofit();
        }
    }

    /**
     * @return min text size
     */
    public float getMinTextSize() {
        return autofitHelper.minTextSize;
    }

    /**
     * Set the minimum text size to the given value, interpreted as "scaled pixel" units.
     *
     * @param minTextSize the scaled pixel size.
     */
    public void setMinTextSize(int minTextSize) {
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    /**
     * @return the precision used to calculate the text size
     */
    public float getPrecision() {
        return autofitHelper.precision;
    }

    /**
     * Set the precision used to calculate the text size.
     *
     * @param precision kind of precision
     */
    public void setPrecision(float precision) {
        autofitHelper.setPrecision(precision);
    }

}
