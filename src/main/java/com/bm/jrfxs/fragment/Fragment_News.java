/*
 * Lists news and calendar entries for one date, a page at a time. listStatus records why a load
 * started: 1 is a pull-down refresh that replaces the list, 2 is a footer load that appends, and 3
 * is a silent reload that replaces the list, used on resume and after a date is picked. getData
 * posts page, date and size. dealResult merges the rows according to listStatus and stops the
 * matching indicator. Item clicks go to a news or calendar detail screen depending on the entry's
 * type, and the title's right image opens CalendarActivity.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.wheel.AbWheelView;
import com.bm.jrfxs.HttpResult.NewsCalenderResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.CalendarActivity;
import com.bm.jrfxs.activity.CalendarDetailActivity;
import com.bm.jrfxs.activity.IDateSelect;
import com.bm.jrfxs.activity.NewsDetailActivity;
import com.bm.jrfxs.adapter.NewsAdapter;
import com.bm.jrfxs.bean.NewsCalender;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;
import com.bm.jrfxs.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：资讯首页
 */
public class Fragment_News extends AbsTabFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, IDateSelect {
	private ListView listView;
	private List<NewsCalender> data;
	private NewsAdapter adapter;
	private PullToRefreshView refreshView;
	/**
	 * The page number starts at 1 and is sent as a string. It is reset to 1 on each replacing
	 * load.
	 */
	private int page = 1;
	/**
	 * 1 = header refresh, 2 = footer load, 3 = replace with no indicator. The initial 3 matches
	 * the first load in onResume.
	 */
	private int listStatus = 3;
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	/**
	 * onActivityResult checks for this request code.
	 */
	public static final int PICK_DATE = 1;
	/**
	 * Uses the yyyy-MM-dd form. It is set to today in onCreate and replaced by selectDateFinish.
	 */
	private String date;
	private View mTimeView2 = null;

	@Override
	protected void setContentView(LayoutInflater inflater) {
		// Passing linearLayout as the root makes the inflater attach the content to that
		// container.
		View mView = inflater.inflate(R.layout.v_pull_list_view, linearLayout);
		initViews(mView);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		date = df.format(Calendar.getInstance().getTime());
		// onCreate sets up params before onResume calls getData.
		initHttp();
	}

	@Override
	protected void initHttp() {
		params = new AbRequestParams();
		httpInstance = AbHttpUtil.getInstance(getActivity());
	}

	private void initViews(View mView) {
		refreshView = (PullToRefreshView) mView.findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) mView.findViewById(R.id.lv_list_view);
		initListView();
	}

	private void initListView() {
		data = new ArrayList<NewsCalender>();
		adapter = new NewsAdapter(getActivity(), data);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		int padding = (int) getResources().getDimension(R.dimen.element_margin_10);
		listView.setPadding(0, 0, padding, 0);
		listView.setOnItemClickListener(this);
	}

	private void getData() {
		// The same params object is reused. put overwrites these keys on every call, so page and
		// date always reflect the current fields.
		params.put("page", String.valueOf(page));
		params.put("date", date);
		params.put("size", String.valueOf(Constant.PAGE_COUNT));
		httpInstance.post(Constant.HOST_URL + Constant.Code.NEWS_LIST, params, new AbsHttpStringResponseListener(
				getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				NewsCalenderResult result = (NewsCalenderResult) AbJsonUtil
						.fromJson(content, NewsCalenderResult.class);
				// On a failure code, the spinner for the current mode is stopped. A footer load
				// also rolls page back so the next pull retries the same page. Mode 3 has no
				// indicator, so it does nothing here.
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
		leftImage.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.calendar);
		rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			startActivity(new Intent(getActivity(), CalendarActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only PICK_DATE is handled; resultCode and the returned intent are ignored.
		if (requestCode == PICK_DATE) {
			chooseDateFinish();
		}
	}

	private void chooseDateFinish() {

	}

	@Override
	public void onResume() {
		// Fetches the first page of the current date on every resume, replacing the list.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes data directly, since no header views are added to this list.
		NewsCalender cal = data.get(position);
		// Type "0" is a news item, sent with its topnews id and flag "1". Every other type is
		// treated as a calendar entry and sent with its fc id.
		if (cal.getType().equals("0")) {
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("data", cal.getTopnewsId());
			intent.putExtra("flag", "1");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), CalendarDetailActivity.class);
			intent.putExtra("data", cal.getFcId());
			startActivity(intent);
		}

	}

	/**
	 * Modes 1 and 3 both replace the list and differ only in that mode 1 finishes the header
	 * spinner. Mode 2 appends and finishes the footer.
	 */
	protected void dealResult(NewsCalenderResult result) {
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
		// The adapter is notified after every mode, including an unknown one.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		listStatus = 2;
		// page is raised before the request. getData's failure branch lowers it again.
		page++;
		getData();
	}

	/**
	 * Inflates the three-wheel picker and shows it as a dialog at the bottom of the screen.
	 */
	private void chooseDate() {
		// 设置时间
		mTimeView2 = getActivity().getLayoutInflater().inflate(R.layout.choose_three, null);
		initWheelDate(mTimeView2);
		AbDialogUtil.showDialog(mTimeView2, Gravity.BOTTOM);
	}

	/**
	 * 初始化年月日.
	 */
	public void initWheelDate(View mTimeView) {
		AbWheelView mWheelViewMD = (AbWheelView) mTimeView.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewMM = (AbWheelView) mTimeView.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewHH = (AbWheelView) mTimeView.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mTimeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.cancelBtn);
		mWheelViewMD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewHH.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 turns January into 1.
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Starts the wheels at today's date, with a year range of 1980 to 2030.
		MyUtil.initWheelDatePickerText(this, mWheelViewMD, mWheelViewMM, mWheelViewHH, okBtn, cancelBtn, year,
				month, day, 1980, 2030, true);
	}

	/**
	 * The chosen date becomes the filter. listStatus 3 makes the result replace the list, and page
	 * goes back to 1.
	 */
	@Override
	public void selectDateFinish(String date) {
		this.date = date;
		listStatus = 3;
		page = 1;
		getData();
	}

}
