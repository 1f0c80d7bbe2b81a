/*
 * Three NumberPickers start at today's date, with the year limited to 1980-2030; changing the year
 * or month recomputes the day picker's maximum, and confirm formats the three values into the time
 * extra.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.bm.jrfxs.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 财经日历选日期：年、月、日三个选择器，默认今天。确定以 RESULT_OK 和 extra "time"
 * （yyyy-MM-dd）返回，取消不带数据返回。
 */
public class TimeActivity extends BaseTwoActivity implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {
	private NumberPicker year;
	private NumberPicker month;
	private NumberPicker day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_chose_time);
		Calendar today = Calendar.getInstance();
		year = initPicker(R.id.year, 1980, 2030, today.get(Calendar.YEAR));
		// Calendar.MONTH is 0-based, so +1 gives the 1-12 shown; onValueChange subtracts it back.
		month = initPicker(R.id.month, 1, 12, today.get(Calendar.MONTH) + 1);
		day = initPicker(R.id.day, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH),
				today.get(Calendar.DAY_OF_MONTH));
		findViewById(R.id.btn_queding).setOnClickListener(this);
		findViewById(R.id.btn_quxiao).setOnClickListener(this);
	}

	private NumberPicker initPicker(int id, int min, int max, int value) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(this);
		return picker;
	}

	/**
	 * 年或月变了：日的上限跟着那个月的天数走
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A day change can't alter the month length, so only the year and month pickers trigger
		// recomputation.
		if (picker == day)
			return;
		Calendar c = Calendar.getInstance();
		// Cleared and pinned to the 1st, so neither the current time nor day can shift the month;
		// e.g. year 2024, month 2 gives set(2024, 1, 1) and a maximum of 29.
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		// NumberPicker lowers a value above the new maximum, so 31 becomes 29 when February 2024
		// is chosen.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_queding:
			Intent intent = new Intent();
			// Locale.US keeps ASCII digits; 2024, 3 and 5 become 2024-03-05.
			intent.putExtra("time", String.format(Locale.US, "%04d-%02d-%02d", year.getValue(),
					month.getValue(), day.getValue()));
			setResult(RESULT_OK, intent);
			setExit();
			break;
		case R.id.btn_quxiao:
			setExit();
			break;
		}
	}
}
