/*
 * A span that replaces the paint's typeface with one loaded from the assets when the constructor
 * runs; any style other than 1 gives Regular.
 */
package com.mr.android.libraries;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span with a Roboto font from the assets: style 0 Regular, 1 Bold.
 */
public final class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, int style, Context ctx) {
        // The family name goes only to the superclass; both update methods overwrite its typeface.
        super(family);
        typeface = Typeface.createFromAsset(ctx.getAssets(), style == 1 ? "Roboto-Bold.ttf" : "Roboto-Regular.ttf");
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
