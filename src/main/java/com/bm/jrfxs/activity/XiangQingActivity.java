/*
 * Shows the details of one economic indicator. The title and previous value come from the intent,
 * and a Volley JSON request for the id fetches the past releases. The response's "data" array goes
 * to setData, which fills the history list and, from the first entry, the latest-release fields. A
 * missing array is treated as empty, and a network error only shows a toast. The request queue is
 * stopped in onDestroy.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.R;
import com.bm.jrfxs.utils.Constant;
import com.ixnovio.bean.CalDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经济指标详情：extras "title"、"value"（前值）、"id"（指标 id，日历页传 String、CalendarFragment
 * 传 int），按 id 向 DETAILS_HOST 取历次公布（data 数组，新的在前），显示最近一次和历史表。
 */
public class XiangQingActivity extends BaseTwoActivity implements View.OnClickListener {

	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing);
		findViewById(R.id.xq_return_img).setOnClickListener(this);
		setText(R.id.xq_title, getIntent().getStringExtra("title"));
		setText(R.id.qianzhi_val, getIntent().getStringExtra("value"));
		// String 或 int 都按文字取
		String id = String.valueOf(getIntent().getExtras().get("id"));
		mQueue = Volley.newRequestQueue(this);
		// Passing a null request body makes this JsonObjectRequest a GET.
		mQueue.add(new JsonObjectRequest(Constant.DETAILS_HOST + id, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						JSONArray data = jsonObject.optJSONArray("data");
						// An object without a "data" array still reaches setData as an empty
						// array, so the list gets an adapter with no rows.
						setData(data != null ? data : new JSONArray());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AbToastUtil.showToast(XiangQingActivity.this, "暂无详情数据");
					}
				}));
	}

	private void setText(int viewId, String text) {
		((TextView) findViewById(viewId)).setText(text);
	}

	/**
	 * 每项是该指标的一次公布（CalDetails），新的在前
	 */
	private void setData(JSONArray data) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Each release becomes one row keyed "date" and "lastValue", the keys the SimpleAdapter
		// below maps to moth_txt and data_txt.
		for (int i = 0; i < data.length(); i++) {
			CalDetails item = new CalDetails(data.optJSONObject(i));
			Map<String, String> row = new HashMap<String, String>();
			row.put("date", item.getDate());
			row.put("lastValue", item.getLastValue());
			rows.add(row);
		}
		// Index 0 is the newest release. With an empty array, the latest-release views keep
		// whatever the layout set.
		if (data.length() > 0) {
			CalDetails latest = new CalDetails(data.optJSONObject(0));
			setText(R.id.zuixin_time, latest.getDate() + " " + latest.getTime());
			setText(R.id.jinzhi_val, latest.getLastValue());
			setText(R.id.yuce_val, latest.getPredictValue());
			setText(R.id.liduo_txt, latest.getPositiveItem());
			setText(R.id.likong_txt, latest.getNegativeItem());
		}
		((ListView) findViewById(R.id.tab_list)).setAdapter(new SimpleAdapter(this, rows,
				R.layout.tablist_item, new String[] { "date", "lastValue" }, new int[] {
						R.id.moth_txt, R.id.data_txt }));
	}

	@Override
	public void onClick(View v) {
		// The return image is the only view given this listener, so any click here leaves the
		// screen.
		setExit();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
}
