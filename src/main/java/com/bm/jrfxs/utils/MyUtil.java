package com.bm.jrfxs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.view.wheel.AbWheelView;
import com.bm.jrfxs.activity.IDateSelect;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类: preferences, dates, Base64 pictures, phone calls and the wheel pickers.
 */
public class MyUtil {

	/** Server times come in this form. */
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** The String saved under key, "" when there is none. */
	public static String readPreferences(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void writePreferences(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constant.PREF, Context.MODE_PRIVATE);
	}

	/** Opens the dialer with the number filled in. */
	public static void callMobileNum(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * A server time for display: "HH:mm" today, "MM-dd HH:mm" earlier or later this year,
	 * "yyyy-MM-dd HH:mm" in another year. Text that is not such a time is returned as it is.
	 */
	public static String createTimeFromDate(String dateTime) {
		Date date;
		try {
			date = new SimpleDateFormat(DATE_TIME).parse(dateTime);
		} catch (ParseException e) {
			return dateTime;
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		String pattern = "yyyy-MM-dd HH:mm";
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			pattern = then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** A server time as epoch seconds, "0" when it can't be read. */
	public static String getTime(String dateTime) {
		try {
			return new SimpleDateFormat(DATE_TIME).parse(dateTime).getTime() / 1000 + "";
		} catch (ParseException e) {
			return "0";
		}
	}

	/** The picture as JPEG in Base64 (one line), for upload; null for no picture. */
	public static String bitmap2StrByBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** The same as bitmap2StrByBase64 (the avatar uploads call it by this name). */
	public static String bitmapToBase64(Bitmap bitmap) {
		return bitmap2StrByBase64(bitmap);
	}

	/** Gson parse to a generic type (e.g. a TypeToken of ListResult); callers cast. */
	public static Object fromJson(String json, Type type) {
		return new Gson().fromJson(json, type);
	}

	/**
	 * Year, month and day wheels over startYear..endYear. With initStart they show the given date
	 * (month 1-12), else the first of each range. The day wheel follows the days of the chosen
	 * month. OK closes the dialog and hands "yyyy-MM-dd" to select; cancel only closes it.
	 */
	public static void initWheelDatePickerText(final IDateSelect select, final AbWheelView year,
			final AbWheelView month, final AbWheelView day, Button ok, Button cancel, int defYear,
			int defMonth, int defDay, final int startYear, int endYear, boolean initStart) {
		year.setAdapter(new TextWheelAdapter(startYear, endYear, "%d"));
		year.setCyclic(true);
		year.setLabel("年");
		month.setAdapter(new TextWheelAdapter(1, 12, "%d"));
		month.setCyclic(true);
		month.setLabel("月");
		day.setCyclic(true);
		day.setLabel("日");
		if (initStart) {
			year.setCurrentItem(defYear - startYear);
			month.setCurrentItem(defMonth - 1);
			day.setCurrentItem(defDay - 1);
		}
		day.setAdapter(new TextWheelAdapter(1, daysOfMonth(startYear + year.getCurrentItem(),
				month.getCurrentItem()), "%d"));
		OnWheelChangedListener monthDays = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOfMonth(startYear + year.getCurrentItem(), month.getCurrentItem());
				if (day.getAdapter().getItemsCount() != days) {
					day.setAdapter(new TextWheelAdapter(1, days, "%d"));
					day.setCurrentItem(Math.min(day.getCurrentItem(), days - 1));
				}
			}
		};
		year.addChangingListener(monthDays);
		month.addChangingListener(monthDays);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				select.selectDateFinish(String.format("%04d-%02d-%02d", startYear + year.getCurrentItem(),
						month.getCurrentItem() + 1, day.getCurrentItem() + 1));
			}
		});
		cancel.setOnClickListener(closeDialog());
	}

	/**
	 * Day-of-year, hour and minute wheels. The date is given as java.util.Date counts it (year
	 * since 1900, month 0-11) with the day of the month. The day wheel lists every day of that
	 * year. With initStart the wheels show the given moment, else the first day at 00:00. OK closes
	 * the dialog and writes "yyyy-MM-dd HH:mm:ss" (seconds 0) into target.
	 */
	public static void initWheelTimePicker(Context context, final TextView target,
			final AbWheelView monthDay, final AbWheelView hour, final AbWheelView minute, Button ok,
			Button cancel, int year, int month, int dayOfMonth, int hourOfDay, int minuteOfHour,
			boolean initStart) {
		final Calendar first = Calendar.getInstance();
		first.clear();
		first.set(year + 1900, Calendar.JANUARY, 1);
		int days = first.getActualMaximum(Calendar.DAY_OF_YEAR);
		String[] labels = new String[days];
		SimpleDateFormat label = new SimpleDateFormat("MM月dd日");
		Calendar c = (Calendar) first.clone();
		for (int i = 0; i < days; i++) {
			labels[i] = label.format(c.getTime());
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		monthDay.setAdapter(new TextWheelAdapter(labels));
		monthDay.setCyclic(true);
		hour.setAdapter(new TextWheelAdapter(0, 23, "%02d"));
		hour.setCyclic(true);
		hour.setLabel("时");
		minute.setAdapter(new TextWheelAdapter(0, 59, "%02d"));
		minute.setCyclic(true);
		minute.setLabel("分");
		if (initStart) {
			c.clear();
			c.set(year + 1900, month, dayOfMonth);
			monthDay.setCurrentItem(c.get(Calendar.DAY_OF_YEAR) - 1);
			hour.setCurrentItem(hourOfDay);
			minute.setCurrentItem(minuteOfHour);
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
				Calendar chosen = (Calendar) first.clone();
				chosen.add(Calendar.DAY_OF_YEAR, monthDay.getCurrentItem());
				chosen.set(Calendar.HOUR_OF_DAY, hour.getCurrentItem());
				chosen.set(Calendar.MINUTE, minute.getCurrentItem());
				target.setText(new SimpleDateFormat(DATE_TIME).format(chosen.getTime()));
			}
		});
		cancel.setOnClickListener(closeDialog());
	}

	private static View.OnClickListener closeDialog() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		};
	}

	/** Days in month (0-11) of year. */
	private static int daysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Wheel items given as texts, or as the numbers min..max in a format. */
	private static class TextWheelAdapter implements WheelAdapter {
		private final String[] items;

		TextWheelAdapter(String[] items) {
			this.items = items;
		}

		TextWheelAdapter(int min, int max, String format) {
			items = new String[max - min + 1];
			for (int i = 0; i < items.length; i++) {
				items[i] = String.format(format, min + i);
			}
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public String getItem(int index) {
			return items[index];
		}

		@Override
		public int getMaximumLength() {
			int max = 0;
			for (String item : items) {
				max = Math.max(max, item.length());
			}
			return max;
		}
	}
}
