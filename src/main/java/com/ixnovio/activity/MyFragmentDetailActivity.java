/*
 * Shows a landscape candlestick chart and quote summary for the first instrument passed in the
 * launching intent, and keeps both up to date from the network. onCreate reads the intent's quote
 * list into price fields, fills the labels and wires the period radio group, refresh button and
 * close button. RequestHistoryTask queues a Volley request for candles over a time window sized by
 * the chosen period; its response rebuilds the ohlc list and redraws the chart. The refresh button
 * also fetches the latest price, the previous-day/today head data and the real-time quote. Those
 * results come back on the main thread and update the labels through myHandler.
 */
package com.ixnovio.activity;

import com.bm.jrfxs.utils.Constant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HQData;
import com.bm.jrfxs.bean.HistoryK;
import com.ixnovio.charts.view.KChartsView;
import com.ixnovio.gson.GsonServlet;
import com.ixnovio.gson.RealTimeDetailHeadReq;
import com.ixnovio.gson.RealTimeDetailHeadRes;
import com.ixnovio.gson.RealTimeReq;
import com.ixnovio.gson.RealTimeRes;
import com.ixnovio.k.entity.OHLCEntity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also receives the candle the chart reports through setData, so the four value labels can show
 * that candle's prices.
 */
public class MyFragmentDetailActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		KChartsView.SetDataListener {
	private KChartsView mMyChartsView;
	private RadioGroup main_group;
	private String breed;
	private HQData hqData;
	/**
	 * Candle interval in minutes as text; it is parsed as an integer and used as the message code
	 * that a history response sends to myHandler.
	 */
	private String time = "1";
	private RealTimeDetailHeadRes headRes = null;
	private List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();
	private RequestQueue queue;
	/**
	 * Length of the history window in seconds; RequestHistoryTask multiplies it by 1000 to get
	 * milliseconds. The default 60 * 5 * 60 = 18000 s asks for the last five hours, matching the
	 * default period of 2.
	 */
	private long jg = 60 * 5 * 60;
	private long curTime;
	private Dialog dialog;
	/**
	 * Period code sent in the history query string; onCheckedChanged sets it together with jg for
	 * each radio button.
	 */
	private int period = 2;
	private ArrayList<HQData> dataList = new ArrayList<HQData>();
	private double price, change, open, yestoday, high, low, changPercent;
	private TextView top_xianjia, top_diezhang, top_bili;
	private TextView min_value;
	private TextView max_value;
	private TextView open_value;
	private TextView close_value;
	private ImageView close;
	private ImageView refresh_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_heng_k);
		// Progress dialog shared by both refresh requests; closing it by touching outside also
		// stops the refresh icon's spin.
		dialog = new Dialog(this, R.style.pro2Dialog);
		dialog.setContentView(R.layout.self_progressbar_layout);
		dialog.setCanceledOnTouchOutside(true);

		refresh_view = (ImageView) findViewById(R.id.refresh_view);
		refresh_view.setOnClickListener(this);
		// Stops the spin animation started in onClick whenever the progress dialog goes away,
		// whether dismissed in code or by the user.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (refresh_view != null) {
					refresh_view.clearAnimation();
				}
			}
		});
		max_value = (TextView) findViewById(R.id.max_value);
		min_value = (TextView) findViewById(R.id.min_value);
		open_value = (TextView) findViewById(R.id.open_value);
		close_value = (TextView) findViewById(R.id.close_value);

		top_xianjia = (TextView) findViewById(R.id.xianjia);
		top_diezhang = (TextView) findViewById(R.id.zhangdiefu);
		top_bili = (TextView) findViewById(R.id.baifenbi);
		// Must run before setViewValue, because that method formats the price fields this call
		// fills in.
		initGetIntent();
		setViewValue();
	}

	private void setViewValue() {
		// Shows the intent's values as plain String.valueOf output, so they may show more or fewer
		// decimals than setData's formatted values.
		top_bili.setText(new StringBuilder(String.valueOf(changPercent))
				.append("%").toString());
		top_xianjia.setText(new StringBuilder(String.valueOf(price)).toString());
		top_diezhang.setText(new StringBuilder(String.valueOf(change))
				.toString());

		max_value.setText(new StringBuilder(String.valueOf(high)).toString());
		min_value.setText(new StringBuilder(String.valueOf(low)).toString());
		open_value.setText(new StringBuilder(String.valueOf(open)).toString());
		close_value
				.setText(new StringBuilder(String.valueOf(yestoday)).toString());
		// The chart is looked up here, not in onCreate, and registers this activity as its
		// listener, so setData can fire once data is drawn.
		mMyChartsView = (KChartsView) findViewById(R.id.my_charts_view1);
		mMyChartsView.setDataListener(this);
		// 图表宽度与屏幕宽度一致
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Width is the full screen width in pixels; height fills the parent layout.
		mMyChartsView.setLayoutParams(new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT));
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		main_group = (RadioGroup) findViewById(R.id.main_group);
		main_group.setOnCheckedChangeListener(this);
	}

	private void initGetIntent() {
		// Expects a parcelable list under "hqlist" with at least one entry; get(0) throws on an
		// empty list. Only the first quote is shown.
		dataList = getIntent().getParcelableArrayListExtra("hqlist");
		hqData = dataList.get(0);
		breed = hqData.getCode();

		price = hqData.getNewPrice();
		change = hqData.getChange();
		open = hqData.getOpen();
		yestoday = hqData.getClose();
		high = hqData.getHight();
		low = hqData.getLow();
		changPercent = hqData.getChangePercent();
		// One Volley queue serves every request made by this activity and is stopped in onDestroy.
		queue = Volley.newRequestQueue(this);
		// Set here and reset at the start of each history request, so every window ends at the
		// moment the request is built.
		curTime = new Date().getTime();
	}

	@Override
	protected void onResume() {
		// The chart history is reloaded on every resume, including the first show after onCreate,
		// using the current period and window.
		new RequestHistoryTask().execute();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the shared queue so no further Volley responses run against this finishing
		// activity's views.
		queue.stop();
		super.onDestroy();
	}

	private void doRefreshTopValues() {
		// 顶部历史实时图当日最新成交
		dialog.show();
		RealTimeReq realTimeReq = new RealTimeReq();
		realTimeReq.setSymbol(breed);
		realTimeReq.setAction("Com_NowMarket");
		GsonServlet<RealTimeReq, RealTimeRes> gsonServlet = new GsonServlet<RealTimeReq, RealTimeRes>(
				Constant.url("http://api.trader.example"), getApplicationContext());
		gsonServlet.request(realTimeReq, RealTimeRes.class);
		gsonServlet
				.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<RealTimeReq, RealTimeRes>() {

					@Override
					public void onResponseEnd(RealTimeReq commonReq,
							RealTimeRes commonRes, boolean result, String errmsg,
							int responseCode) {

					}

					@Override
					public void onResponseEndSuccess(RealTimeReq commonReq,
							RealTimeRes commonRes, String errmsg,
							int responseCode) {
						// An empty or missing data list leaves the labels as they are.
						if (commonRes == null || commonRes.getData() == null
								|| commonRes.getData().size() <= 0) {
							return;
						}
						// With several entries, each one overwrites the same three labels, so the
						// last entry's values are what remain.
						for (int i = 0; i < commonRes.getData().size(); i++) {
							String refresh_price = commonRes.getData().get(i)
									.getPRICE();
							top_xianjia.setText(refresh_price);
							// Locale.US forces a dot as the decimal separator, so
							// Double.parseDouble can read the formatted text back a few lines
							// below.
							DecimalFormat df = new DecimalFormat("#.##",
									new DecimalFormatSymbols(Locale.US));
							double refresh_change = Double
									.valueOf(commonRes.getData().get(i)
											.getCHANGE());
							// CHANGE is multiplied by 100 and trimmed to at most two decimals; for
							// CHANGE "0.05" this gives "5".
							String refresh_c = df
									.format(Double.valueOf(refresh_change) * 100);
							top_diezhang.setText(refresh_c);
							double a1 = Double.parseDouble(refresh_price);
							double a2 = Double.parseDouble(refresh_c);
							// Ratio of the scaled change to the price, rounded half-up to two
							// places. For a price of "2.00" and a change of "5" this is 2.5, shown
							// as "2.5%".
							double f = a2 / a1;
							BigDecimal b = new BigDecimal(f);
							Double f2 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
							// Shows the freshly computed change.
							top_diezhang
									.setText(new StringBuilder(String
											.valueOf(refresh_c)).toString());
							top_bili.setText(new StringBuilder().append(f2)
									.append("%").toString());
						}

					}

					@Override
					public void onResponseEndErr(RealTimeReq commonReq,
							RealTimeRes commonRes, String errmsg,
							int responseCode) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets the interval text, the window length and the period code together, then
		// reloads the history. For example, one_day gives a window of 1440 * 60 * 60 = 5,184,000
		// s.
		switch (checkedId) {
		case R.id.one_minutes:
			time = "1";
			jg = 60 * 2 * 60;
			period = 1;
			new RequestHistoryTask().execute();
			break;
		case R.id.five_minutes:
			time = "5";
			jg = 60 * 5 * 60;
			period = 2;
			new RequestHistoryTask().execute();
			break;
		case R.id.fifteen_minutes:
			time = "15";
			jg = 60 * 15 * 60;
			period = 3;
			new RequestHistoryTask().execute();
			break;
		case R.id.one_hours:
			// This case leaves time at its previous value, so the message code sent after the
			// response follows the earlier selection.
			jg = 60 * 30 * 60;
			period = 4;
			new RequestHistoryTask().execute();
			break;
		case R.id.four_hours:
			time = "60";
			jg = 60 * 60 * 60;
			period = 5;
			new RequestHistoryTask().execute();
			break;
		case R.id.one_day:
			time = "1440";
			jg = 1440 * 60 * 60;
			period = 7;
			new RequestHistoryTask().execute();
			break;
		case R.id.one_week:
			time = "10080";
			jg = 10080 * 60 * 60;
			period = 8;
			new RequestHistoryTask().execute();
			break;
		case R.id.one_month:
			time = "43200";
			jg = 43200 * 60 * 60;
			period = 9;
			new RequestHistoryTask().execute();
			break;
		}
	}

	/**
	 * Synchronized on the activity; it resets how many candles are shown, hands over the new list
	 * and asks for a redraw that can be posted from any thread.
	 */
	private synchronized void drawCharts() {
		mMyChartsView.reInitShowDataNum();
		mMyChartsView.setOHLCData(ohlc);
		mMyChartsView.setShowTopTitles(true);
		mMyChartsView.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 刷新view
		case R.id.refresh_view:
			// Starts the spin animation, which the dialog's dismiss listener later clears.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.ra);
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			refresh_view.startAnimation(anim);
			// 更新图形
			new RequestHistoryTask().execute();
			// 获取最新的数据
			doRefreshTopValues();
			doRealTimeHead();
			// Three network calls are made along with the history reload. The labels end up
			// showing whichever of them answers last.
			new RequestRealTimeTask().execute();
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	/**
	 * Callback from the chart with a single candle. It overwrites the four labels filled from the
	 * intent in setViewValue.
	 */
	@Override
	public void setData(OHLCEntity entity) {
		DecimalFormat df;
		// When getBaoliu() returns 10000, prices are shown with four decimals, otherwise with two;
		// 1.23456 becomes "1.2346" or "1.23".
		if (hqData.getBaoliu() == 10000) {
			df = new DecimalFormat("0.0000");
		} else {
			df = new DecimalFormat("0.00");
		}
		max_value.setText(df.format(entity.getHigh()));
		min_value.setText(df.format(entity.getLow()));
		open_value.setText(df.format(entity.getOpen()));
		close_value.setText(df.format(entity.getClose()));
	}

	private void doRealTimeHead() {
		dialog.show();
		RealTimeDetailHeadReq realHeadReq = new RealTimeDetailHeadReq();
		realHeadReq.setAction("Com_YesterdayAndToday");
		realHeadReq.setSymbol(breed);
		GsonServlet<RealTimeDetailHeadReq, RealTimeDetailHeadRes> gsonServlet = new GsonServlet<RealTimeDetailHeadReq, RealTimeDetailHeadRes>(
				Constant.url("http://api.trader.example"), this);
		gsonServlet.request(realHeadReq, RealTimeDetailHeadRes.class);
		gsonServlet
				.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<RealTimeDetailHeadReq, RealTimeDetailHeadRes>() {

					@Override
					public void onResponseEnd(RealTimeDetailHeadReq commonReq,
							RealTimeDetailHeadRes commonRes, boolean result,
							String errmsg, int responseCode) {

					}

					@Override
					public void onResponseEndSuccess(
							RealTimeDetailHeadReq commonReq,
							RealTimeDetailHeadRes commonRes, String errmsg,
							int responseCode) {
						if (commonRes != null) {
							// The response is stored in headRes, but the labels are rebuilt by
							// myHandler from hqData.
							headRes = commonRes;
							Message msg = new Message();
							msg.what = 0;
							myHandler.sendMessage(msg);
						} else {
							Toast.makeText(MyFragmentDetailActivity.this,
									"没有查到数据", Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}

					@Override
					public void onResponseEndErr(
							RealTimeDetailHeadReq commonReq,
							RealTimeDetailHeadRes commonRes, String errmsg,
							int responseCode) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Created on the main thread, so its messages run there. Only code 0 updates anything: the
	 * four value labels are refilled from the current hqData.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A value equal to the empty string is shown as a row of dashes; anything else is
				// written as is.
				if ("".equals(hqData.getOpen())) {
					open_value.setText("------");
				} else {
					open_value.setText(new StringBuilder(String.valueOf(hqData
							.getOpen())).toString());
					open_value.postInvalidate();
				}
				if ("".equals(hqData.getClose())) {
					close_value.setText("------");
				} else {
					close_value.setText(new StringBuilder(String.valueOf(hqData
							.getClose())).toString());
					close_value.postInvalidate();
				}
				if ("".equals(hqData.getHight())) {
					max_value.setText("------");
				} else {
					max_value.setText(new StringBuilder(String.valueOf(hqData
							.getHight())).toString());
					max_value.postInvalidate();
				}
				if ("".equals(hqData.getLow())) {
					min_value.setText("------");
				} else {
					min_value.setText(new StringBuilder(String.valueOf(hqData
							.getLow())).toString());
					min_value.postInvalidate();
				}
				break;
			}
		}

	};

	/**
	 * doInBackground only builds the URL and queues the request. Volley delivers the response on
	 * the main thread, where the chart data is replaced.
	 */
	class RequestHistoryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			curTime = new Date().getTime();
			// The window starts jg seconds before now. At the one-minute setting, 7200 * 1000 ms
			// means the last two hours.
			long oldTime = curTime - jg * 1000;
			String url = Constant.url("http://pull.quotes.example/api/h?product=") + breed
					+ "&period=" + period + "&from=" + oldTime + "&to="
					+ curTime;
			JsonArrayRequest arrayRequest = new JsonArrayRequest(url,
					new Response.Listener<JSONArray>() {
						// A new list is made for each request instance, so a response never
						// appends to candles already on screen.
						List<OHLCEntity> ohlc2 = new ArrayList<OHLCEntity>();

						@Override
						public void onResponse(JSONArray response) {
							for (int i = 0; i < response.length(); i++) {
								// Each array element is parsed with the instrument's getBaoliu()
								// and name from the current hqData.
								HistoryK historyK = new HistoryK(response
										.optJSONObject(i), hqData.getBaoliu(),
										hqData.getName());
								OHLCEntity entity = new OHLCEntity();
								entity.setClose(historyK.getClose());
								entity.setHigh(historyK.getHigh());
								entity.setLow(historyK.getLow());
								entity.setOpen(historyK.getOpen());
								entity.setSymbol(historyK.getLabel());
								// Only the calendar date is kept; candles from the same day get
								// the same date text.
								Date date = new Date(historyK.getTime());
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								String format2 = sdf.format(date);
								entity.setDate(format2);
								ohlc2.add(entity);
							}
							// The field is replaced with a new list rather than changed in place,
							// so the list handed to the chart earlier is never modified.
							ohlc = ohlc2;
							Message msg = new Message();
							// Throws NumberFormatException if time is not numeric; every value set
							// in onCheckedChanged is.
							msg.what = Integer.parseInt(time);
							myHandler.sendMessage(msg);
							drawCharts();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(MyFragmentDetailActivity.this,
									"获取数据失败", Toast.LENGTH_SHORT).show();
						}
					});
			queue.add(arrayRequest);
			return null;
		}
	}

	/**
	 * Fetches the live quote for the same instrument and replaces hqData with it. An error is
	 * ignored and the old quote is kept.
	 */
	class RequestRealTimeTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			String url = Constant.url("http://pull.quotes.example/realtime/products?codes=")
					+ breed;
			JsonArrayRequest arrayRequest = new JsonArrayRequest(url,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							// Only the first array element is used; an empty array leaves hqData
							// unchanged.
							if (response.length() > 0) {
								JSONObject optJSONObject = response
										.optJSONObject(0);
								// getBaoliu() and the name are carried over from the previous
								// quote into the new one.
								hqData = new HQData(optJSONObject,
										hqData.getBaoliu(), hqData.getName());
								myHandler.sendEmptyMessage(0);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			queue.add(arrayRequest);
			return null;
		}

	}
}
