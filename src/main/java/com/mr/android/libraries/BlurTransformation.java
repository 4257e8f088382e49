/*
 * Picasso transformation that shrinks a bitmap by the sampling factor and then blurs it with
 * RenderScript's intrinsic blur, returning the smaller blurred copy. transform does the work,
 * blur() resets the parameters and then calls it, and key() names the same parameters so Picasso
 * can cache results. Any RuntimeException while scaling or blurring makes transform return the
 * bundled default_blur drawable, or the source bitmap if that drawable cannot be decoded.
 */
package com.mr.android.libraries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.mr.android.R;
import com.squareup.picasso.Transformation;

public final class BlurTransformation implements Transformation {

	private float radius;
	private int sampling;
	private Context context;

	private static float DEFAULT_RADIUS = 20.0f;

	private static int DEFAULT_SAMPLING = 4;

	public BlurTransformation(Context context) {
		this(context, DEFAULT_RADIUS, DEFAULT_SAMPLING);
	}

	private BlurTransformation(Context context, float radius, int sampling) {
		this.context = context;
		this.radius = radius;
		this.sampling = sampling;
	}

	/**
	 * Resets radius and sampling to the defaults before delegating to transform, so key()
	 * describes the parameters actually used.
	 */
	public final Bitmap blur(Bitmap bitmap) {
		radius = DEFAULT_RADIUS;
		sampling = DEFAULT_SAMPLING;

		return transform(bitmap);
	}

	@Override
	public final Bitmap transform(Bitmap src) {
		Bitmap originalBitmap = src;

		try {
			// Integer division sizes the target: a 1081 x 1920 source with sampling 4 gives 270 x
			// 480. A side shorter than the sampling factor yields 0, createBitmap then throws, and
			// the catch below supplies the fallback.
			Bitmap scaledBitmap = Bitmap.createBitmap(src.getWidth()
					/ this.sampling, src.getHeight() / this.sampling,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(scaledBitmap);

			// Scaling the canvas by 1/sampling makes the full-size source, drawn at the origin,
			// fill exactly the smaller bitmap.
			canvas.scale(1.0F / this.sampling, 1.0F / this.sampling);
			Paint paint = new Paint();

			// Smooths the downscale.
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);

			canvas.drawBitmap(src, 0.0F, 0.0F, paint);

			RenderScript renderScript = RenderScript.create(this.context);
			Allocation tmpIn = Allocation.createFromBitmap(renderScript,
					scaledBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			Allocation tmpOut = Allocation.createTyped(renderScript,
					tmpIn.getType());
			ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(
					renderScript, Element.U8_4(renderScript));
			theIntrinsic.setInput(tmpIn);
			// ScriptIntrinsicBlur accepts radii above 0 up to 25, so the default 20.0 is in range.
			theIntrinsic.setRadius(this.radius);
			theIntrinsic.forEach(tmpOut);
			// Writes the blurred pixels back into scaledBitmap, which becomes the returned bitmap.
			tmpOut.copyTo(scaledBitmap);

			renderScript.destroy();

			originalBitmap = scaledBitmap;

		} catch (RuntimeException e) {
			Log.e("channel", "success: false");

			Bitmap tempBitmap = BitmapFactory.decodeResource(
					this.context.getResources(), R.drawable.default_blur);
			if (tempBitmap != null) {
				originalBitmap = tempBitmap;
			}
		}

		return originalBitmap;
	}

	@Override
	public final String key() {
		return "BlurTransformation(radius=" + this.radius + ", sampling="
				+ this.sampling + ")";
	}
}
