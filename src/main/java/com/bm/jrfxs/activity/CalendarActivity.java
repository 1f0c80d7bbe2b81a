/*
 * Builds one day tab per day of the current month, starting 15 days before today, so index 15 is
 * always today; a parallel list of yyyy-MM-dd strings maps each tab index to the date sent to the
 * server. Selecting a tab, pulling down, pulling up and picking a date all lead to getData, which
 * posts date and page and passes the reply to dealResult. listStatus and page, set just before
 * each call, decide whether rows replace or extend the list. Row clicks start detail requests
 * whose replies go through the shared handler, which reads row fields stored at click time.
 */
package com.bm.jrfxs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.HttpResult.CalendarResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CalendarAdapter;
import com.bm.jrfxs.bean.Calendart;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.DBHelper;
import com.bm.jrfxs.view.PullToRefreshView;
import com.bm.jrfxs.view.SlidingTabView;
import com.ixnovio.bean.CalDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one tab per day, centred on today, with that day's events below in a paged,
 * pull-to-refresh list. Rows from a successful response that the local m_calendar table lacks are
 * also written to it.
 */
public class CalendarActivity extends TitleBarActivity implements
View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Request code for the date picker started by chooseDate; onActivityResult matches on it.
	 */
	public static final int PICK_DATE = 1;

	private SlidingTabView tabView;
	private List<String> titles;

	private List<Fragment> fragments;

	private CalendarAdapter adapter;
	/**
	 * Rows backing the adapter; the adapter, the handler and both click paths index into this one
	 * list.
	 */
	private List<Calendart> data;
	private PullToRefreshView refreshView;
	private ListView listView;

	private Calendar calendar;
	/**
	 * Days in the current month, e.g. 30, which sets both the tab count and the number of
	 * generated dates.
	 */
	private int maximunDay;
	/**
	 * Today's day of month, used to put today at tab index 15.
	 */
	private int nowDate;
	/**
	 * Date of the selected tab; refresh and load-more reuse it, so it is updated whenever the tab
	 * changes.
	 */
	private String dateinit;
	/**
	 * One yyyy-MM-dd string per tab, in the same order and of the same length as titles and
	 * fragments.
	 */
	private List<String> dates;
	private ArrayList<CalDetails> arrList;
	private RequestQueue queue;
	/**
	 * Position of the last clicked row; the handler reads data at this index when the reply
	 * arrives.
	 */
	private int selPosition;
	private SQLiteDatabase db;
	/**
	 * Return value of the most recent db.insert, -1 on failure.
	 */
	private long result_msg;
	/**
	 * value, fcId and tl are captured in onItemClick and forwarded by the handler's message 1.
	 */
	private String value;
	private String fcId;
	private String tl;
	/**
	 * Remote id of the clicked row, appended to the detail request URL.
	 */
	private int basId;

	private int[] testTextIds = new int[] { R.string.test01, R.string.test02,
			R.string.test03, R.string.test04, R.string.test05, R.string.test06,
			R.string.test07, R.string.test08, R.string.test09, R.string.test10,
			R.string.test11, R.string.test12, R.string.test13, R.string.test14,
			R.string.test15, R.string.test16, R.string.test17, R.string.test18,
			R.string.test19, R.string.test20, R.string.test21, R.string.test22,
			R.string.test23, R.string.test24, R.string.test25, R.string.test26,
			R.string.test27, R.string.test28, R.string.test29, R.string.test30,
			R.string.test31 };

	/**
	 * One-based page sent with each query; reset to 1 on tab change, refresh and date pick, and
	 * incremented for load-more.
	 */
	protected int page = 1;
	// 1 下拉刷新, 2 加载更多, 3 初始加载
	protected int listStatus = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_calendar, false);
		initData();
		initTabView();
		// Index 15 is today because initTabTitle starts fifteen days back.
		dateinit = dates.get(15);
		showLoadDialog("正在加载……");
		getData(dates.get(15));
	}

	private void initData() {
		// One Volley queue serves both detail request types and is stopped in onDestroy.
		queue = Volley.newRequestQueue(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (queue != null) {
			// Stops the queue's dispatchers so queued detail requests are not processed after the
			// activity is gone.
			queue.stop();
		}
		super.onDestroy();
	}

	private void initTabView() {
		tabView = (SlidingTabView) findViewById(R.id.stv_tab_view_calendar);
		calendar = Calendar.getInstance();
		maximunDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		nowDate = calendar.get(Calendar.DAY_OF_MONTH);
		// Titles and dates are built before the fragments and addItemViews, which pair titles with
		// fragments by index.
		initTabTitle();
		initTabFragment();
		tabView.addItemViews(titles, fragments);
		// Both the tab strip and its pager are moved to today's tab.
		tabView.setCurrentItem(15);
		tabView.getViewPager().setCurrentItem(15);
		data = new ArrayList<Calendart>();
		refreshView = ((PullToRefreshView) findViewById(R.id.pv_refresh));
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = ((ListView) findViewById(R.id.lv_list_view));

		adapter = new CalendarAdapter(this, data, mListener);
		listView.setDividerHeight(0);
		// With page still 1 this is position 0, the top of the list.
		listView.setSelection((page - 1) * 10);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		tabView.getViewPager().setOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int arg0) {
						// A new day starts from page 1 with the previous day's rows dropped.
						page = 1;
						data.clear();
						tabView.setCurrentItem(arg0);
						tabView.getViewPager().setCurrentItem(arg0);
						// Stored so later refresh and load-more stay on this day.
						dateinit = dates.get(arg0);
						showLoadDialog("正在加载……");
						getData(dates.get(arg0));
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
	}

	private void initTabFragment() {
		fragments = new ArrayList<Fragment>();
		// Each page is a plain Fragment; the day's events appear in the shared listView, not
		// inside these pages.
		for (int i = 0; i < maximunDay; i++) {
			Fragment f = new Fragment();
			fragments.add(f);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initTabTitle() {
		titles = new ArrayList<String>();
		dates = new ArrayList<String>();

		// "dd" gives the tab's day number, and fmtDate the string sent as the date parameter.
		SimpleDateFormat format = new SimpleDateFormat("dd");
		SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
		// Calendar is lenient by default, so a zero or negative day rolls into the previous month:
		// on April 3, day -12 becomes March 19, fifteen days earlier.
		calendar.set(Calendar.DAY_OF_MONTH, nowDate - 15);
		for (int i = 0; i < maximunDay; i++) {
			dates.add(fmtDate.format(calendar.getTime()));
			titles.add(format.format(calendar.getTime()) + "\n"
					+ selectWeek(calendar.get(Calendar.DAY_OF_WEEK)));
			// Adding to DAY_OF_YEAR crosses month and year ends, so 30 tabs starting March 19 run
			// through April 17.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a Chinese weekday label;
	 * any other value gives an empty string.
	 */
	private String selectWeek(final int w) {
		String s = "";
		switch (w) {
		case 1:
			s = "周日";
			break;
		case 2:
			s = "周一";
			break;
		case 3:
			s = "周二";
			break;
		case 4:
			s = "周三";
			break;
		case 5:
			s = "周四";
			break;
		case 6:
			s = "周五";
			break;
		case 7:
			s = "周六";
			break;
		default:
			break;
		}

		return s;
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.calendar);
		// The right title icon opens the date picker through onClick.
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.calendar);
		rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			chooseDate();
			break;
		default:
			break;
		}
	}

	private void chooseDate() {
		Intent intent = new Intent(this, TimeActivity.class);
		startActivityForResult(intent, PICK_DATE);
	}

	/**
	 * Loads the picked date's first page in place of the list. dateinit and the selected tab
	 * stay unchanged, so a later refresh goes back to the tab's date.
	 */
	private void chooseDateFinish(String resulttime) {
			// Treated as an initial load, so dealResult replaces the list instead of appending.
			listStatus = 3;
			page = 1;
			getData(resulttime);
	
	}

	private void getData(String date) {
		// Each query sends the day as yyyy-MM-dd and the one-based page through the shared params
		// object.
		params.put("date", date);

		params.put("page", String.valueOf(page));

		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_LIST, params,

		new AbsHttpStringResponseListener(this) {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The loading dialog is removed when the request finishes.
				AbDialogUtil.removeDialog(context);
			}

			@Override
			public void onSuccess(int statusCode, String body) {
				CalendarResult result = (CalendarResult) AbJsonUtil.fromJson(body,
						CalendarResult.class);
				// Only a success code stores rows locally; any other code empties the list before
				// dealResult.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					AbDialogUtil.removeDialog(CalendarActivity.this);
					// 保存到本地数据库
					try {
						DBHelper dbHelper = new DBHelper(
								CalendarActivity.this);
						db = dbHelper.getWritableDatabase();
						for (int i = 0; i < result.getData().getRows().size(); i++) {
							String cid = result.getData().getRows().get(i)
									.getFcId();
							// Each returned row is looked up in m_calendar by its fcId, which is
							// stored in the expertid column, so reloading a day does not insert
							// its rows twice.
							Cursor cursor = db.query("m_calendar",
									null, "expertid=?", new String[] { cid }, null, null, null);
							if (cursor.getCount() == 0) {
								ContentValues contentValues = new ContentValues();
								contentValues.put("expertid", cid);
								contentValues
										.put("time", result.getData().getRows()
												.get(i).getFcDatetime());
								contentValues.put("title", result.getData()
										.getRows().get(i).getFcTitle());
								// New rows start with statuse "0".
								contentValues.put("statuse", "0");
								result_msg = db.insert(
										"m_calendar", null,
										contentValues);
							}
							// The cursor is closed for every row, including rows already present.
							cursor.close();
						}

						// Only the return value of the latest insert is checked here.
						if (result_msg == -1) {
							Toast.makeText(CalendarActivity.this, "插入失败", 0)
									.show();
						}
						db.close();
						// The database is closed before dealResult updates the list.
						dealResult(result);
					} catch (Exception e) {
					}
				} else {
					// On a failure code the list is emptied and redrawn before dealResult runs on
					// the same result.
					data.clear();
					adapter.notifyDataSetChanged();
					try {
						dealResult(result);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * 结果处理
	 */
	protected void dealResult(CalendarResult result) {
		// Modes 1 and 3 replace the rows and mode 2 appends the next page; only modes 1 and 2 end
		// a refresh-view gesture.
		switch (listStatus) {
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			data.addAll(result.getData().getRows());

			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		// Pull-down reloads page 1 of the tab's date, not a date chosen in the picker.
		listStatus = 1;
		page = 1;
		getData(dateinit);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		// page is raised before the request, e.g. from 1 to 2 on the first load-more.
		page++;
		getData(dateinit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == PICK_DATE) {
			try {
				// If the picker returns no Intent or no extras, the exception is caught and
				// nothing reloads.
				String resulttime = data.getExtras().getString("time");
				chooseDateFinish(resulttime);
			} catch (Exception e) {

			}
		}
		// 100 is the request code used for SetTimeActivity; coming back redraws the rows.
		if (requestCode == 100) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private CalendarAdapter.MyClickListener mListener = new CalendarAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			// The row button stores the position and remote id, then RequestTime fetches details
			// and posts message 200.
			selPosition = position;
			// getRemoteId must hold numeric text, since parseInt throws otherwise.
			basId = Integer.parseInt(data.get(position).getRemoteId());
			new RequestTime().execute();
		}

	};

	/**
	 * Built with the activity's looper, so both cases run on the UI thread and may start
	 * activities.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 opens the detail screen with the fields captured in onItemClick.
				Intent intent = new Intent(CalendarActivity.this,
						XiangQingActivity.class);
				intent.putExtra("value", value);
				intent.putExtra("id", data.get(selPosition).getRemoteId());
				intent.putExtra("title", tl);
				intent.putExtra("fcid", fcId);
				startActivity(intent);
				break;

			case 200:
				// Message 200 reads the row chosen through the row button.
				String fcDatetime = data.get(selPosition).getFcDatetime();
				String fcid = data.get(selPosition).getFcId();
				
				// Index 11 onward is the time part after a 10-character date and a space.
				// "00:00:00", like a date without a time, counts as no published time.
				if (fcDatetime.length() > 11
						&& !fcDatetime.substring(11, fcDatetime.length()).equals("00:00:00")) {
					Intent intent1 = new Intent(CalendarActivity.this,
							SetTimeActivity.class);
					intent1.putExtra("time", fcDatetime);
					intent1.putExtra("id",fcid);
					intent1.putExtra("title",  data.get(selPosition).getFcTitle());
					intent1.putExtra("day", "today");
					// Returning from this screen with request code 100 reaches onActivityResult,
					// which redraws the adapter.
					startActivityForResult(intent1, 100);
				}else {
					Toast.makeText(CalendarActivity.this, "暂未有公布时间", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Captures the row's ids, title and previous value before the request so that message 1
		// can forward them.
		selPosition = position;
		basId = Integer.parseInt(data.get(position).getRemoteId());
		fcId = data.get(position).getFcId();
		tl = data.get(position).getFcTitle();
		value = data.get(position).getFcPrevValue();
		new RequestXQ().execute();
	}

	/**
	 * doInBackground only queues the Volley request and returns; Volley delivers the reply on the
	 * main thread, where success posts message 1 and an error shows a dialog.
	 */
	private class RequestXQ extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// The URL is the value returned by Constant.url with basId appended.
			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
					Constant.url("http://api.fxgold.com/IndexEventDetailApi?basicIndexId=")
							+ basId, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							// 处理响应包
							handler.sendEmptyMessage(1);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									CalendarActivity.this);
							builder.setMessage("暂无详情数据，点击返回");
							builder.setTitle("返回提示");
							builder.setPositiveButton("返回",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							builder.show();
						}
					});
			// queue.add returns at once; nothing here waits for the reply.
			queue.add(mJsonObjectRequest);
			return null;
		}

	}

	private class RequestTime extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// arrList is replaced on each request and filled in onResponse.
			arrList = new ArrayList<CalDetails>();

			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
					Constant.url("http://api.fxgold.com/IndexEventDetailApi?basicIndexId=")
							+ basId, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							// 处理响应包
							JSONArray arr = jsonObject.optJSONArray("data");
							// A missing or non-array "data" field leaves arrList empty, but
							// message 200 is still sent.
							for (int i = 0; arr != null && i < arr.length(); i++) {
								CalDetails details = new CalDetails(
										arr.optJSONObject(i));

								arrList.add(details);

							}
							handler.sendEmptyMessage(200);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
						}
					});
			queue.add(mJsonObjectRequest);
			return null;
		}

	}
}
