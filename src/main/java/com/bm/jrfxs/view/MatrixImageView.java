/*
 * Shows an image with ScaleType.MATRIX, so all placement goes through the matrix field. fit()
 * resets that matrix to a centred fit whenever setImageBitmap is called or the view resizes, and
 * it records fitScale. onTouchEvent then edits the same matrix. Each gesture starts from a copy in
 * savedMatrix, so moves apply to the state at the start of the gesture and do not add up. Zoom is
 * held between fitScale and MAX_SCALE times it; dragging has no bounds.
 */
package com.bm.jrfxs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 可缩放的网络图片: loads its image with Volley, fits it centred, then drags with one finger and
 * zooms with two (up to MAX_SCALE times the fitted size).
 */
public class MatrixImageView extends NetworkImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * DRAG after the first finger goes down, ZOOM once a second finger lands far enough away, NONE
	 * after any finger lifts.
	 */
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger distance at the start of a zoom; the zoom ratio divides by it.
	 */
	private float oldDist = 1f;
	/**
	 * Scale at which the whole image fits; it is the lower bound for zoom.
	 */
	private float fitScale = 1f;

	public MatrixImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Scales the image to fit the view and centres it. */
	private void fit() {
		Drawable d = getDrawable();
		// Waits until both the view size and the image size are known, so the divisions below
		// never use zero.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The smaller ratio fits both sides: a 1000x500 image in a 500x500 view gets min(0.5, 1.0)
		// = 0.5, so it shows at 500x250.
		fitScale = Math.min(getWidth() / dw, getHeight() / dh);
		matrix.setScale(fitScale, fitScale);
		// Splits the leftover space evenly: in that example the image gets (500 - 250) / 2 = 125
		// px above and below.
		matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pinch that starts with the fingers under 10 px apart does not start a zoom, so
			// oldDist is never near zero when it is used as a divisor.
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the finger still down does not drag again until a
		// new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// The scale is read from savedMatrix, the state at the start of the gesture, as
				// its X scale.
				float[] values = new float[9];
				savedMatrix.getValues(values);
				float current = values[Matrix.MSCALE_X];
				// Example: starting scale 0.5 and fingers moving from 100 to 200 px apart give a
				// target of 1.0, which the next line then holds between fitScale and 4 × fitScale.
				float target = current * spacing(event) / oldDist;
				target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, target));
				matrix.set(savedMatrix);
				// Scaling by target/current around the pinch midpoint turns the saved scale into
				// the clamped target.
				matrix.postScale(target / current, target / current, mid.x, mid.y);
			}
			break;
		}
		// Applied after every event; returning true keeps the rest of the gesture coming to this
		// view.
		setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
