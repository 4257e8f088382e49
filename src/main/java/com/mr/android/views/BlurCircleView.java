/*
 * Custom view that draws one bitmap in one of two ways chosen by mode. Every setter stores its
 * value and invalidates, so the next onDraw uses it. Nothing is drawn until an image is set.
 */
package com.mr.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the channel's image. Mode 10 fills the view with it, cropped (a cover); mode 20 draws it
 * unscaled in the middle of a circle of the colour given to setBGColor (an icon).
 */
public class BlurCircleView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws, so no matrix is allocated per frame.
     */
    private final Matrix matrix = new Matrix();
    private Bitmap image;
    private int mode = 10;

    public BlurCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void setMode(int value) {
        mode = value;
        invalidate();
    }

    public void setBGColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float bw = image.getWidth();
        float bh = image.getHeight();
        // Any mode other than 20 takes the cover branch.
        if (mode == 20) {
            // The circle is as wide as twice the icon's longer side, at most the view's shorter side.
            canvas.drawCircle(w / 2, h / 2, Math.min(Math.max(bw, bh), Math.min(w, h) / 2), circlePaint);
            // Drawn unscaled and centred, with no paint.
            canvas.drawBitmap(image, (w - bw) / 2, (h - bh) / 2, null);
        } else {
            // The larger of the two ratios covers both sides: a 300x200 view and a 100x100 image
            // give scale 3, a 300x300 image moved up 50 px, with the overflow cut off.
            float scale = Math.max(w / bw, h / bh);
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bw * scale) / 2, (h - bh * scale) / 2);
            canvas.drawBitmap(image, matrix, paint);
        }
    }
}
