package com.ixnovio.charts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixnovio.k.entity.OHLCEntity;

/**
 * The full-screen K-line chart: the candles of KChartsShowView plus a cross line on the candle
 * under the finger, which is handed to the SetDataListener while the finger moves.
 */
public class KChartsView extends KChartsShowView {

	private SetDataListener dataListener;

	public KChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataListener(SetDataListener dataListener) {
		this.dataListener = dataListener;
	}

	/** Before a new data set: no candle is marked any more, the chart shows the last one. */
	public void reInitShowDataNum() {
		selected = -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.isEmpty()) {
			return super.onTouchEvent(event);
		}
		int i = (int) ((event.getX() - left) / ((right - left) / data.size()));
		selected = Math.max(0, Math.min(data.size() - 1, i));
		invalidate();
		dataListener.setData(data.get(selected));
		return true;
	}

	public interface SetDataListener {
		void setData(OHLCEntity entity);
	}
}
