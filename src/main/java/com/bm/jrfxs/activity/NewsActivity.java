/*
 * Shows a paged list of news and calendar items for one date, which defaults to today and comes
 * from the news-list endpoint. listStatus records why a request was made: 1 for header refresh, 2
 * for footer load, 3 for a plain reload. dealResult uses it to replace or append rows, and page
 * and date feed each request. Tapping a row opens a news detail or a calendar detail screen
 * depending on the item's type.
 */
package com.bm.jrfxs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.wheel.AbWheelView;
import com.bm.jrfxs.HttpResult.NewsCalenderResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.NewsAdapter;
import com.bm.jrfxs.bean.NewsCalender;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;
import com.bm.jrfxs.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewsActivity extends TitleBarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener ,IDateSelect{

	public static final int PICK_DATE = 1;

	private PullToRefreshView refreshView;
	private ListView listView;

	private List<NewsCalender> data;
	private NewsAdapter adapter;
	private int page = 1;

	/**
	 * Starts at 3 so the first load, made from onResume, replaces the list instead of appending to
	 * it.
	 */
	private int listStatus = 3;
	private String date;

	private View mTimeView2 = null;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Date sent to the server in yyyy-MM-dd form, starting as today's date.
		date = df.format(Calendar.getInstance().getTime());
		addContentView(R.layout.v_pull_list_view, false);
		initViews();
	}

	private void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		initListView();
	}

	private void initListView() {
		data = new ArrayList<NewsCalender>();
		adapter = new NewsAdapter(this, data);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		int padding = (int) getResources().getDimension(
				R.dimen.element_margin_10);// right
		// padding
		listView.setPadding(0, 0, padding, 0);
		listView.setOnItemClickListener(this);
	}

	private void getData() {
		// page starts at 1, is reset by header refresh, resume and a new date and grows by one per
		// footer load.
		params.put("page", String.valueOf(page));
		params.put("date", date);
		params.put("size", String.valueOf(Constant.PAGE_COUNT));
		httpInstance.post(new StringBuilder(String.valueOf(Constant.HOST_URL)).append(
				Constant.Code.NEWS_LIST).toString(), params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int i, String s) {
						NewsCalenderResult result = (NewsCalenderResult) AbJsonUtil.fromJson(s,
								NewsCalenderResult.class);
						// On a failure code only the pull animation is stopped. A failed footer
						// load also rolls page back: page 3 returns to 2, so the next footer load
						// asks for 3 again. A failed status-3 load leaves the list unchanged.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (listStatus == 1) {
							refreshView.onHeaderRefreshFinish();
						} else if (listStatus == 2) {
							page--;
							refreshView.onFooterLoadFinish();
						}
					}
				});
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.news);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.calendar);
		rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens CalendarActivity with startActivity, so no result comes back to onActivityResult
		// from it.
		case R.id.iv_right:
			startActivity(new Intent(this,CalendarActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_DATE)
			chooseDateFinish();
	}

	private void chooseDateFinish() {
	};

	@Override
	protected void onResume() {
		// Requests on every resume with the current date; after a footer load it reloads from the first page.
		if (listStatus == 2) {
			listStatus = 3;
			page = 1;
		}
		getData();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
		NewsCalender n = data.get(i);
		// Type "0" opens NewsDetailActivity with the top-news id and flag "1"; any other type
		// opens CalendarDetailActivity with the calendar id.
		if(n.getType().equals("0")){
			Intent intent = new Intent(this,NewsDetailActivity.class);
			intent.putExtra("data", n.getTopnewsId());
			intent.putExtra("flag", "1");
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,CalendarDetailActivity.class);
			intent.putExtra("data", n.getFcId());
			startActivity(intent);
		}
	}

	protected void dealResult(NewsCalenderResult result) {
		// Statuses 1 and 3 replace the rows with the new page, and status 2 appends it. Statuses 1
		// and 2 also end the matching pull animation.
		switch (listStatus) {
		case 1:
			if (data.size() != 0) {
				data.clear();
				data.addAll(result.getData().getRows());
			} else {
				data.addAll(result.getData().getRows());
			}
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
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		page++;
		getData();
	}

	@SuppressWarnings("deprecation")
	private void chooseDate() {

		mTimeView2 = getLayoutInflater().inflate(R.layout.choose_three, null);
		initWheelDate(mTimeView2);
		AbDialogUtil.showDialog(mTimeView2, Gravity.BOTTOM);
	}
	
	public void initWheelDate(View mTimeView) {
		AbWheelView mWheelViewMD = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewMM = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewHH = (AbWheelView) mTimeView
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mTimeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.cancelBtn);
		mWheelViewMD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));

		Calendar c = Calendar.getInstance();

		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to give a month from 1 to 12.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Starts the wheels at today and passes the year range 1980 to 2030 to MyUtil.
		MyUtil.initWheelDatePickerText(this, mWheelViewMD, mWheelViewMM,
				mWheelViewHH, okBtn, cancelBtn, year, month, day, 1980, 2030,
				true);
	}

	@Override
	public void selectDateFinish(String date) {
		this.date = date;
		// A new date reloads with replace semantics from the first page.
		listStatus = 3;
		page = 1;
		getData();
	}
}
