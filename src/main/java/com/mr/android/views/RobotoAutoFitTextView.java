package com.mr.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.mr.android.R;

/**
 * Custom version of AutoFitTextView with added roboto font support
 */
public class RobotoAutoFitTextView extends AutofitTextView {

//--------------------------------------------------------------------------------------------------------------------------------------------------------
// TextView Constructors
//--------------------------------------------------------------------------------------------------------------------------------------------------------

    public RobotoAutoFitTextView(Context context) {
        // With no attribute set the style index stays 0, so the view starts in Roboto Regular with
        // a normal style.
        super(context);
        applyAttributes(null, context);
    }

    public RobotoAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typeface is applied after super(), so it replaces anything the parent constructor
        // set.
        applyAttributes(attrs, context);
    }

    public RobotoAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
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
            // Only index 0 of R.styleable.RobotoTextView is read. It picks the font file: 1 bold, 2
            // medium, 3 light, any other value regular.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            if (typedArray != null) {
                if (typedArray.hasValue(0)) {
                    styleIndex = typedArray.getInt(0, 0);
                }
                typedArray.recycle();
            }
        }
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
        // Index 0 keeps the style of the current typeface, so a bold or italic textStyle from XML
        // still applies on top of Roboto Regular.
        if (styleIndex == 0) {
            // if the style attributes are used the style index is 0 and we use those - regular, italic, bold, bold italic
            Typeface typeface = getTypeface();
            // With no current typeface, style 0 (normal) is used.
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
