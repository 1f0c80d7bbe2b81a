/*
 * Fetches one calendar entry by the id in the "data" extra each time the screen resumes and fills
 * labels for title, time, previous, expected and actual values, description and importance. The
 * importance value sets the label's text and colour and whether the bull and bear rows show.
 */
package com.bm.jrfxs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.CalendarDetailResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Calendart;
import com.bm.jrfxs.utils.Constant;

public class CalendarDetailActivity extends TitleBarActivity implements
        View.OnClickListener {
	private TextView name;// 中文名称
	private TextView date;// 公布时间
	private TextView before;// 前值
	private TextView guess;// 预测
	private TextView fact;// 公布
	private TextView important;// 重要性
	private TextView import1;// 重要性
	private Button tip;// 提醒
	private TextView content;// 详细介绍
	private TextView liduo;// 利多
	private TextView likong;// 利空
	private TextView qianliduo;
	private TextView qianlikong;
	protected String id;
	protected AbHttpUtil httpInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are set before super.onCreate, so they already hold values while the base class's
		// onCreate runs.
		httpInstance = AbHttpUtil.getInstance(this);
		id = getIntent().getStringExtra("data");
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_calendar_detail);
		initViews();
	}

	/**
	 * 控件对象
	 */
	private void initViews() {
		name = (TextView) findViewById(R.id.tv_name);
		date = (TextView) findViewById(R.id.tv_date);
		qianliduo = (TextView) findViewById(R.id.qian_tv_liduo);
		qianlikong = (TextView) findViewById(R.id.qian_tv_likong);
		before = (TextView) findViewById(R.id.tv_before_value);
		guess = (TextView) findViewById(R.id.tv_guess);
		fact = (TextView) findViewById(R.id.tv_fact);
		important = (TextView) findViewById(R.id.tv_important);
		import1 = (TextView) findViewById(R.id.tv_import);
		content = (TextView) findViewById(R.id.tv_content);
		tip = (Button) findViewById(R.id.btn_tip);
		tip.setOnClickListener(this);
		liduo = (TextView) findViewById(R.id.tv_liduo);
		likong = (TextView) findViewById(R.id.tv_likong);

	}

	/**
	 * 设置data
	 */
	private void setData(Calendart c) {
		name.setText(c.getFcTitle());
		date.setText(c.getFcDatetime());
		before.setText(c.getFcPrevValue());
		guess.setText(c.getFcExpect());
		fact.setText(c.getFcActual());

		// The literal string "null" counts as no description and is shown blank.
		if (c.getFcContent().equals("null")) {
			content.setText("");
		} else {
			content.setText(c.getFcContent());
		}

		// A missing importance, whether null or the text "null", blanks the label and hides the
		// bull and bear rows and their captions; both inner branches do the same.
		if (c.getFcImportance() == null || c.getFcImportance().equals("null")) {
			if ("null".equals(c.getFcImportance())) {
				important.setText("");
				qianliduo.setVisibility(View.GONE);
				qianlikong.setVisibility(View.GONE);
				likong.setVisibility(View.GONE);
				liduo.setVisibility(View.GONE);
			} else {
				important.setText("");
				qianliduo.setVisibility(View.GONE);
				qianlikong.setVisibility(View.GONE);
				likong.setVisibility(View.GONE);
				liduo.setVisibility(View.GONE);
			}
		} else {
			// Importance below 2 shows high (amber), exactly 2 medium (red), and 3 or more low
			// (blue, bull and bear hidden). Non-numeric text throws NumberFormatException.
			if (Integer.valueOf(c.getFcImportance()) < 2) {
				important.setText("高");
				important.setTextColor(Color.rgb(196, 138, 44));
				import1.setTextColor(Color.rgb(196, 138, 44));
				liduo.setText(c.getFcBull());
				likong.setText(c.getFcBear());
			} else if (Integer.valueOf(c.getFcImportance()) < 3
					&& Integer.valueOf(c.getFcImportance()) > 1) {
				important.setText("中");
				import1.setTextColor(Color.RED);
				important.setTextColor(Color.RED);
				liduo.setText(c.getFcBull());
				likong.setText(c.getFcBear());
			} else {
				if (Integer.valueOf(c.getFcImportance()) == 3
						|| Integer.valueOf(c.getFcImportance()) > 3) {
					important.setText("低");
					import1.setTextColor(Color.rgb(21, 100, 193));
					important.setTextColor(Color.rgb(21, 100, 193));
					qianliduo.setVisibility(View.GONE);
					qianlikong.setVisibility(View.GONE);
					likong.setVisibility(View.GONE);
					liduo.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * 数据
	 */
	@Override
	protected void onResume() {
		// Fetching in onResume reloads the entry each time the screen returns to the foreground,
		// not just on creation.
		getData();
		super.onResume();
	}

	private void getData() {
		// Reads the same "data" extra again and sends it as the "id" parameter.
		String id = getIntent().getStringExtra("data");
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);

		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_INFO, params,
                new AbsHttpStringResponseListener(this) {
				@Override
				public void onSuccess(int statusCode, String body) {
					CalendarDetailResult result = (CalendarDetailResult) AbJsonUtil.fromJson(body,
							CalendarDetailResult.class);
					// Any other response code leaves the views as laid out.
					if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
						try {
							// Any exception from setData is caught here, so the fields after the
							// step that threw keep their layout values.
							setData(result.getData());
						} catch (Exception e) {
						}
					}
				}
			});

	}

	@Override
	protected void initTitle() {
		title.setText(R.string.zhishu_detail);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_tip:

			break;

		default:
			break;
		}
	}
}
