/*
 * Lets the user pick a reminder lead time for an event whose start time arrives in the "time"
 * extra, showing the resulting reminder time and returning it to the caller. A wheel selection
 * subtracts a multiple of five minutes from the parsed start time and stores the result in format.
 * Both the confirm button and the back key post message 100 to the handler, which returns format
 * with result code 200 and finishes. Only the confirm path, marked by isSet, also saves the time
 * in preferences and adds a Tip to the user's list. The return button sends the same result
 * directly, without going through the handler.
 */
package com.bm.jrfxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Tip;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class SetTimeActivity extends Activity implements View.OnClickListener {

	private int index;
	private String format;
	/**
	 * Start time in milliseconds parsed from the extra; it stays 0 if the extra does not match
	 * yyyy-MM-dd HH:mm:ss.
	 */
	private long timeInMillis;
	private WheelView wva;
	private static final String[] PLANETS = new String[] { "即时", "提前5分钟", "提前10分钟",
			"提前15分钟", "提前20分钟", "提前25分钟" };
	private TextView set_timer;
	private String stringExtra;
	private String id;
	private String title;
	private String day;
	/**
	 * True only when the confirm button posted message 100; decides whether the reminder is
	 * stored.
	 */
	private boolean isSet = false;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				set_timer.setText(format);
				if("".equals(format)||format==null){
					format = stringExtra;
				}
				Intent intent = new Intent();
				intent.putExtra("time", format);
				setResult(200, intent);
				if (isSet) {
					SharedPreferences mySharedPreferences = getSharedPreferences(
							"config", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();
					// Stored under the key id+day in the "config" preferences. Characters 11 to 15
					// of a yyyy-MM-dd HH:mm:ss value are its HH:mm part.
					editor.putString(id + day, format.substring(11, 16));
					editor.commit();
					Tip t = new Tip();
					t.id = id;
					t.state = "0";
					t.time = format;
					t.title = title;
					UserData.getUserSelf().tips.add(t);

				}
				String substring = format.substring(0, format.length() - 3);
				finish();// 将数据传递给上一个Activity
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 沉浸式状态栏
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settimeactivity);
		iniTime();
		initFind();

	}

	private void iniTime() {
		Intent intent = getIntent();
		String stringExtra2 = intent.getStringExtra("time");
		// format starts as the unchanged start time, so confirming without scrolling returns that
		// time as is.
		this.format = stringExtra = stringExtra2;
		this.id = intent.getStringExtra("id");
		this.title = intent.getStringExtra("title");
		this.day = intent.getStringExtra("day");
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			c.setTime(sdf.parse(stringExtra));
			timeInMillis = c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// 初始化
	private void initFind() {
		wva = (WheelView) this.findViewById(R.id.main_wv);
		wva.setOffset(1);
		wva.setItems(Arrays.asList(PLANETS));
		wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.d("当前选择了", "selectedIndex: " + selectedIndex + ", item: "
						+ item);
				index = selectedIndex;
				// An index of 0 or below leaves format unchanged. Otherwise the lead is (index -
				// 1) * 5 minutes: selectedIndex 3 gives 10 minutes, so 600000 ms is taken off
				// timeInMillis, and selectedIndex 1 gives no lead.
				if (index > 0) {
					int t = (index - 1) * 5;
					long stTime = t * 60 * 1000;
					long tiXTime = timeInMillis - stTime;
					Date date = new Date(tiXTime);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					format = sdf.format(date);
					set_timer.setText(format);
				}
			}
		});
		this.findViewById(R.id.set_btn).setOnClickListener(this);
		this.findViewById(R.id.set_return).setOnClickListener(this);
		this.findViewById(R.id.set_act).setBackgroundColor(
				Color.parseColor("#C1332C"));
		set_timer = (TextView) findViewById(R.id.set_timer);
		set_timer.setText(stringExtra);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_return:
			if("".equals(format)||format==null){
				format = stringExtra;
			}
			Intent intent = new Intent();
			intent.putExtra("time", format);
			setResult(200, intent);
			finish();
			break;
		case R.id.set_btn:
			isSet = true;
			handler.sendEmptyMessage(100);
			break;
		default:
			break;
		}

	}

	/**
	 * 监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here. With isSet false, the current format is returned but not
			// saved, and false is returned without calling super.
			isSet = false;
			handler.sendEmptyMessage(100);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
