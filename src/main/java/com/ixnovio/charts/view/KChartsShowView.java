package com.ixnovio.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixnovio.k.entity.OHLCEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the candles it is given, oldest on the left: a wick from low to high and a body from open
 * to close, red when the close is not below the open, green otherwise. The price range of the
 * candles fills the height; the highest and lowest price are written at the left, the first and
 * last date under the chart, and (with top titles) the marked candle's values above it: the last
 * candle, or the one picked by subclasses through {@link #selected}. With no candles only the
 * frame is drawn. Taps reach the click listener through View's own touch handling.
 */
public class KChartsShowView extends View {

	private static final int UP = Color.RED, DOWN = Color.GREEN;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat price = new DecimalFormat("0.####");
	protected List<OHLCEntity> data = new ArrayList<OHLCEntity>();
	private boolean showTopTitles;
	/** Index of the marked candle, -1 for none. */
	protected int selected = -1;
	/** Chart area of the last draw, for mapping a touch to a candle. */
	protected float left, right;

	public KChartsShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOHLCData(List<OHLCEntity> data) {
		this.data = data;
	}

	public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float text = paint.getTextSize();
		float top = showTopTitles ? text * 2 : text / 2;
		float bottom = getHeight() - text * 1.6f;
		left = 2;
		right = getWidth() - 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawRect(left, top, right, bottom, paint);
		int n = data.size();
		if (n == 0 || bottom <= top) {
			return;
		}
		double max = data.get(0).getHigh(), min = data.get(0).getLow();
		for (OHLCEntity e : data) {
			max = Math.max(max, e.getHigh());
			min = Math.min(min, e.getLow());
		}
		if (max == min) {
			max += 1;
			min -= 1;
		}
		float w = (right - left) / n;
		float scale = (float) ((bottom - top) / (max - min));
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < n; i++) {
			OHLCEntity e = data.get(i);
			float x = left + w * i + w / 2;
			float open = top + (float) (max - e.getOpen()) * scale;
			float close = top + (float) (max - e.getClose()) * scale;
			paint.setColor(e.getClose() >= e.getOpen() ? UP : DOWN);
			canvas.drawLine(x, top + (float) (max - e.getHigh()) * scale, x, top + (float) (max - e.getLow()) * scale, paint);
			canvas.drawRect(x - w * 0.35f, Math.min(open, close), x + w * 0.35f, Math.max(Math.max(open, close), Math.min(open, close) + 1), paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawText(price.format(max), left + 4, top + text, paint);
		canvas.drawText(price.format(min), left + 4, bottom - 4, paint);
		canvas.drawText(String.valueOf(data.get(0).getDate()), left, getHeight() - text / 3, paint);
		String last = String.valueOf(data.get(n - 1).getDate());
		canvas.drawText(last, right - paint.measureText(last), getHeight() - text / 3, paint);
		OHLCEntity mark = data.get(selected >= 0 ? selected : n - 1);
		if (selected >= 0) {
			float x = left + w * selected + w / 2;
			canvas.drawLine(x, top, x, bottom, paint);
		}
		if (showTopTitles) {
			canvas.drawText(mark.getDate() + "  开:" + price.format(mark.getOpen()) + "  高:" + price.format(mark.getHigh())
					+ "  低:" + price.format(mark.getLow()) + "  收:" + price.format(mark.getClose()), left, text * 1.4f, paint);
		}
	}
}
