/*
 * Shows a paged list of notification messages loaded from the server and opens a detail screen for
 * the tapped message. onResume reloads page 1, pull-down reloads page 1 and pull-up asks for the
 * next page; each path sets listStatus and page before calling getData. dealResult then uses
 * listStatus to decide whether to replace or append rows and which refresh indicator to stop. The
 * adapter reads straight from the shared data list, so every change ends with
 * notifyDataSetChanged.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ListResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Notify;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 *
 */
public class NotificationActivity extends BaseTwoActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener {

	/**
	 * Rows shown by the adapter; created in getContent and changed only by dealResult.
	 */
	private List<Notify> data;
	private ProjectAdapter adapter;
	private ListView lv_notifucation;
	private ImageView iv_title_back;
	private TextView tv_title_top;
	private AbPullToRefreshView refreshView;
	/**
	 * Load mode read by dealResult and by the failure branch: 1 is pull-down refresh, 2 is pull-up
	 * load-more, 3 is the plain reload from onResume, which has no indicator to stop.
	 */
	private int listStatus = 3;
	/**
	 * One-based page number sent to the server: reset to 1 on resume and pull-down, incremented on
	 * pull-up.
	 */
	private int page = 1;
	private String flag;
	/**
	 * Set to 1 by the status-request callback once the server returns the success code; nothing
	 * here resets it.
	 */
	int informed = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notifucation);
		// init must run first so the title, back button and list view fields are bound before
		// getContent uses them.
		init();
		getContent();
	}

	private void getContent() {
		tv_title_top.setText("通知");
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExit();
			}
		});
		// The list and adapter are created during onCreate, so they exist before onResume triggers
		// the first getData.
		data = new ArrayList<Notify>();
		adapter = new ProjectAdapter();
		lv_notifucation.setAdapter(adapter);
		lv_notifucation.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// Each time the screen becomes visible, including on return from a detail screen, the
		// first page is reloaded from scratch, which also refreshes the read-state colours.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	@SuppressWarnings("serial")
	public void getData() {
		// params is inherited and reused across requests, so the token and page keys are
		// overwritten on each call.
		params.put("token", UserData.getUserSelf().token);
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.MESSAGE_LIST,
				params, new AbsHttpStringResponseListener(this) {
					public void onSuccess(int statusCode, String response) {
						// The anonymous TypeToken subclass captures the generic type
						// ListResult<Notify>, so the parser can build Notify rows.
						Type type = new TypeToken<ListResult<Notify>>() {
						}.getType();
						ListResult<Notify> result = (ListResult<Notify>) MyUtil.fromJson(
								response, type);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result.getData().getRows());
						} else if (listStatus == 1) {
							refreshView.onHeaderRefreshFinish();
						} else if (listStatus == 2) {
							refreshView.onFooterLoadFinish();
						}
					};
				});
	}

	private void dealResult(List<Notify> result) {
		// Example: after two pull-ups, page is 3 and listStatus is 2, so the page-3 rows are
		// appended after the earlier ones. A pull-down then sets page 1 and listStatus 1, which
		// clears the list before adding page 1.
		switch (listStatus) {
		case 1:
			data.clear();
			data.addAll(result);
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll(result);
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			data.addAll(result);
			break;
		default:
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
		// The page is advanced before the request, so getData sends the new number.
		page++;
		getData();
	}

	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);

		lv_notifucation = (ListView) findViewById(R.id.lv_notifucation);
		refreshView = (AbPullToRefreshView) findViewById(R.id.atv_notifucation_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// setRefesh registers the same two listeners again and also sets the circular progress
		// drawable on the header and footer views.
		setRefesh();
	}

	private void setRefesh() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception while reading the row or starting the screen is caught and logged, so the
		// tap just does nothing.
		try {
			// Rows with no related id are ignored. Otherwise relType picks the detail screen and
			// its extra key: "3" uses policyId, "4" planId, "5" data, "6" id and "40" data. Each
			// of these cases also posts the message id through informRequest.
			if(data.get(position).getRelId() != null)
			{
				Intent in = new Intent();
				if(data.get(position).getRelType().equals("3")){
					informRequest(data.get(position).getMsgId());
					in.setClass(this, StrategyDetailActivity.class);
					in.putExtra("policyId", data.get(position).getRelId());
				}else if(data.get(position).getRelType().equals("4")){
					informRequest(data.get(position).getMsgId());
					in.setClass(this, Project_Details_Activity.class);
					in.putExtra("planId", data.get(position).getRelId());
				}else if(data.get(position).getRelType().equals("5")){
					informRequest(data.get(position).getMsgId());
					in.setClass(this, TieDetailActivity.class);
					in.putExtra("data",data.get(position).getRelId());
				}else if(data.get(position).getRelType().equals("6")){
					informRequest(data.get(position).getMsgId());
					in.setClass(this, MyOpinionDetailsActivity.class);
					in.putExtra("id",data.get(position).getRelId());
				}else if(data.get(position).getRelType().equals("40")){
					informRequest(data.get(position).getMsgId());
					in.setClass(this, MyFaqDetailActivity.class);
					in.putExtra("data",data.get(position).getRelId());
				}
				startActivity(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts msgId to the message-status endpoint, together with whatever keys the shared params
	 * already hold. The callback sets informed to 1 when the server returns the success code.
	 */
	private int informRequest(String msgId){
		params.put("msgId", msgId);
		httpInstance.post(Constant.HOST_URL + "/mobi/msg/MsgAction/setMsgStatus.mobi", params,
				new AbsHttpStringResponseListener(this) {
			public void onSuccess(int statusCode, String response) {
				Result result = (Result) AbJsonUtil.fromJson(
						response, Result.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					informed = 1;
				}
			};
		});	
		return informed;
	}

	class ProjectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Notify getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder holder = null;
			// View recycling: a new row inflates the layout and caches its two TextViews in a
			// ViewHolder stored as the tag, while a recycled row reuses that tag.
			if (converView == null) {
				converView = LayoutInflater.from(NotificationActivity.this)
						.inflate(R.layout.ac_notification_listview, null);
				holder = new ViewHolder();
				holder.tv_notification_headline = (TextView) converView
						.findViewById(R.id.tv_title);
				holder.tv_notification_time = (TextView) converView
						.findViewById(R.id.tv_time);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			Notify item = getItem(position);

			// A umStatus of "1" paints the title and time white and "0" paints them gray; any
			// other value keeps whatever colour the recycled row last had.
			if(item.getUmStatus().equals("1"))
			{
				holder.tv_notification_headline.setTextColor(NotificationActivity.this.getResources().getColor(R.color.white));
				holder.tv_notification_time.setTextColor(NotificationActivity.this.getResources().getColor(R.color.white));
			}
			else 
				if(item.getUmStatus().equals("0")){
				holder.tv_notification_headline.setTextColor(NotificationActivity.this.getResources().getColor(R.color.text_gray));
				holder.tv_notification_time.setTextColor(NotificationActivity.this.getResources().getColor(R.color.text_gray));
			}
			holder.tv_notification_headline.setText(item.getMsgTitle());
			holder.tv_notification_time.setText(item.getUmRevTime());
			return converView;
		}

		class ViewHolder {
			TextView tv_notification_headline;
			TextView tv_notification_time;
		}
	}

}
