package com.mr.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mr.android.R;

/**
 * TextView with added roboto font support
 */
public class RobotoTextView extends TextView {

//--------------------------------------------------------------------------------------------------------------------------------------------------------
// TextView Constructors
//--------------------------------------------------------------------------------------------------------------------------------------------------------

    public RobotoTextView(Context context) {
        super(context);
        // With no attributes, styleIndex 0 leads to Roboto Regular with the current typeface's
        // style.
        applyAttributes(null, context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, context);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, context);
    }

//--------------------------------------------------------------------------------------------------------------------------------------------------------
// Private methods
//--------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Find font style attributes and apply them.
     */
    private void applyAttributes(AttributeSet attrs, Context context) {
        int styleIndex = 0;
        if (attrs != null) {
            // Only index 0 of R.styleable.RobotoTextView is read. A missing value leaves styleIndex
            // at 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            if (typedArray != null) {
                if (typedArray.hasValue(0)) {
                    styleIndex = typedArray.getInt(0, 0);
                }
                typedArray.recycle();
            }
        }
        applyTypeface(styleIndex);
    }

    /**
     * Apply different roboto fonts.
     */
    public final void applyTypeface(int styleIndex) {
        String typeFaceFilename;
        switch (styleIndex) {
            case 1:
                typeFaceFilename = "Roboto-Bold.ttf";
                break;
            case 2:
                typeFaceFilename = "Roboto-Medium.ttf";
                break;
            case 3:
                typeFaceFilename = "Roboto-Light.ttf";
                break;
            default:
                typeFaceFilename = "Roboto-Regular.ttf";
        }
        // Only index 0 carries over the current typeface's style, such as bold or italic from
        // textStyle. The other indexes replace it with the plain font.
        if (styleIndex == 0) {
            // if the style attributes are used the style index is 0 and we use those - regular, italic, bold, bold italic
            Typeface typeface = getTypeface();
            // A null typeface falls back to style 0 (normal).
            Integer typefaceStyle = typeface != null ? typeface.getStyle() : null;
            if (typefaceStyle == null) {
                typefaceStyle = 0;
            }
            // In the layout editor no asset font is loaded, and the view keeps its default
            // typeface.
            if (!this.isInEditMode()) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeFaceFilename), typefaceStyle);
            }
        } else {
            // if the style attribute is used we apply the font without modifications
            if (!this.isInEditMode()) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeFaceFilename));
            }
        }
    }

}
