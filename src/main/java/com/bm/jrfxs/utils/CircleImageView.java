/*
 * Renders its drawable as a circle. onDraw paints the drawable once into a square bitmap whose
 * side is the view's shorter side, then uses that bitmap as a shader to fill a circle. Next it
 * strokes the rings around the circle, centred in the view. The bitmap is reused until the
 * drawable object or the size changes, and setImageDrawable clears it so a new image is redrawn.
 */
package com.bm.jrfxs.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bm.jrfxs.R;

/**
 * 圆形图片: draws its image cropped to a centred circle, inside rings of ringWidth pixels (the
 * first ring is the outermost). From XML: border_width and border_color give one ring.
 */
public class CircleImageView extends ImageView {
	/**
	 * Subclasses may replace ringWidth and ringColors after super(); onDraw reads both on every
	 * draw, so a change shows on the next invalidate.
	 */
	protected int ringWidth;
	protected int[] ringColors;

	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap cache;
	private Drawable cacheDrawable;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		ringWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		ringColors = new int[] { a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK) };
		a.recycle();
		ringPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		cache = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (d == null || size == 0) {
			return;
		}
		// The drawable is compared by reference, so the same drawable with changed content keeps
		// the old bitmap until setImageDrawable clears it.
		if (cache == null || cacheDrawable != d || cache.getWidth() != size) {
			cache = drawSquare(d, size);
			cacheDrawable = d;
			imagePaint.setShader(new BitmapShader(cache, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		canvas.save();
		canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
		float radius = size / 2f;
		// The image circle ends where the rings begin: with size 100, ringWidth 4 and two colours,
		// the radius is 50 - 8 = 42.
		canvas.drawCircle(radius, radius, radius - ringWidth * ringColors.length, imagePaint);
		ringPaint.setStrokeWidth(ringWidth);
		for (int i = 0; ringWidth > 0 && i < ringColors.length; i++) {
			ringPaint.setColor(ringColors[i]);
			// A stroke is centred on its path, so ring i is drawn half a width inside its band:
			// with radius 50 and width 4, ring 0 is stroked at 48 (46..50) and ring 1 at 44
			// (42..46).
			canvas.drawCircle(radius, radius, radius - ringWidth * i - ringWidth / 2f, ringPaint);
		}
		canvas.restore();
	}

	/** The drawable scaled to cover a size x size square, centred. */
	private static Bitmap drawSquare(Drawable d, int size) {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		int iw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
		int ih = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
		// The larger ratio makes the image cover the whole square and crops the longer side: a
		// 200x100 drawable at size 50 takes 0.5 over 0.25, giving 100x50 with bounds -25..75.
		float scale = Math.max(size / (float) iw, size / (float) ih);
		int dw = Math.round(iw * scale);
		int dh = Math.round(ih * scale);
		// The drawable still belongs to the ImageView, so its bounds are saved here and put back
		// after drawing into the bitmap.
		Rect old = new Rect(d.getBounds());
		d.setBounds((size - dw) / 2, (size - dh) / 2, (size + dw) / 2, (size + dh) / 2);
		d.draw(new Canvas(b));
		d.setBounds(old);
		return b;
	}
}
