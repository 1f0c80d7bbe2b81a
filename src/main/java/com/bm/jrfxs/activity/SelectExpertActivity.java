/*
 * Lets the user pick an expert from a searchable, sortable list and returns that expert to the
 * caller. Each reload goes through getData, which posts the stored request params to the expert
 * search endpoint: an optional token, a fixed size of 15, and any expert name and sort key set
 * earlier. onResume triggers a reload every time the screen comes back. A success code replaces
 * the rows, any other code empties them, and the adapter is notified either way. The sort popup
 * and the expert list share one click handler, and picking an expert ends the activity with that
 * expert as the result.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ExpertListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.ExpertMarkAdapter;
import com.bm.jrfxs.adapter.SortMenuAdapter;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SelectExpertActivity extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	protected ListView listView;
	protected PullToRefreshView refreshView;
	protected BaseAdapter adapter;
	/**
	 * Values are 1 for refresh, 2 for footer load and 3 for replace. getData sets it to 3 before
	 * each successful dealResult, so the list is replaced every time.
	 */
	protected int listStatus = 3;
	public int page = 1;
	private List<Expert> data;
	/**
	 * Sort menu built once in onCreate and toggled by the second title icon.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.v_pull_list_view, false);
		// Created before initView, which passes it to ExpertMarkAdapter.
		data = new ArrayList<Expert>();
		initView();
		initPopupWindow();
	}

	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		adapter = new ExpertMarkAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	protected void getData() {
		// The token is sent only when the current user has one, and size asks for 15 rows.
		if (UserData.getUserSelf().token != null)
			params.put("token", UserData.getUserSelf().token);
		params.put("size", "15");
		
		httpInstance.post(Constant.HOST_URL + Constant.Code.SEARCH_EXPERT, params, new AbsHttpStringResponseListener(this) {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				ExpertListResult result = (ExpertListResult) AbJsonUtil.fromJson(responseString, ExpertListResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					listStatus = 3;
					dealResult(result);
				} else {
					dealResult(null);
				}
			}
		});
	}

	protected void dealResult(ExpertListResult result) {
		if (result == null) {
			data.clear();
		} else {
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
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initTitle() {
		rightImage.setImageResource(R.drawable.suosuo);
		// Padding is applied on the left, top and bottom only, with 0 on the right side of the
		// search icon.
		int right = (int) getResources().getDimension(R.dimen.element_margin_10);
		rightImage.setPadding(right, right, 0, right);
		rightImage2.setImageResource(R.drawable.liebiao);
		input.setHint(R.string.search_expert);
		rightImage.setVisibility(View.VISIBLE);
		rightImage2.setVisibility(View.VISIBLE);
		input.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		rightImage.setOnClickListener(this);
		rightImage2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			searchExpert();
			break;
		
		case R.id.iv_right2:
				// The second icon toggles the sort popup, anchored below itself with no offset.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(rightImage2, 0, 0);
				}
			break;
		}
	}

	private void initPopupWindow() {
		View v = View.inflate(this, R.layout.v_list_view, null);
		ListView popupListView = (ListView) v.findViewById(R.id.lv_list_view);
		popupListView.setAdapter(new SortMenuAdapter(this));
		popupListView.setOnItemClickListener(this);
		// The popup size comes from dimension resources. Its inner list reuses the id
		// lv_list_view, which onItemClick relies on.
		int height = (int) getResources().getDimension(R.dimen.pop_height);
		int width = (int) getResources().getDimension(R.dimen.pop_width);
		popupWindow = new PopupWindow(v, width, height);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
	}
	
	private void searchExpert() {
		String text = input.getText().toString();
		searchExpert(text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_list_view:
			// the popup sort menu shares the list view id with the expert list
			if (parent == listView) {
				dealGridSelect(position);
			} else {
				dealMenu(position);
			}
			break;
		}
	}

	private void dealGridSelect(int position) {
		Intent intent = new Intent();
		// putExtra requires Expert to be Serializable or Parcelable. The caller receives the
		// expert under key "data" with RESULT_OK.
		intent.putExtra("data", data.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	public static final String ZHENG_XU = "-1";
	public static final String DAO_XU = "1";
	/**
	 * Applies the sort order chosen in the popup menu and reloads the list.
	 */
	private void dealMenu(int position) {
		// Both sort keys are removed first so only the new one is sent, while expertName and the
		// token stay. A position outside 0 to 3 only clears the keys and closes the popup, with no
		// reload.
		clearParams();
		switch (position) {
		case 0:
			subscribeZhengOrder();
			break;
		case 1:
			subscribeDaoOrder();
			break;
		case 2:
			gradeZhengOrder();
			break;
		case 3:
			gradeDaoOrder();
			break;
		}
		popupWindow.dismiss();
	}
	
	public void clearParams() {
		params.remove("gradeOrder");
		params.remove("subscribeOrder");
	}
	
	public void gradeZhengOrder() {
		params.put("gradeOrder", ZHENG_XU);
		getData();
	}
	
	public void gradeDaoOrder() {
		params.put("gradeOrder", DAO_XU);
		getData();
	}
	
	public void subscribeZhengOrder() {
		params.put("subscribeOrder", ZHENG_XU);
		getData();
	}
	
	public void subscribeDaoOrder() {
		params.put("subscribeOrder", DAO_XU);
		getData();
	}
	
	/**
	 * clearParams leaves expertName in place, so later sorts, refreshes and resume reloads keep
	 * filtering by this name.
	 */
	public void searchExpert(String name) {
		params.put("expertName", name);
		getData();
	}
	
	@Override
	protected void onResume() {
		// Reloads with the current params each time the activity resumes, including the first
		// start and any return from another screen.
		getData();
		super.onResume();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 1;
		page = 1;
		getData();
		// The indicator is closed right after the request is sent, not when the response arrives.
		refreshView.onHeaderRefreshFinish();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		// Each footer load raises page by one, yet a successful response still replaces the whole
		// list.
		page++;
		getData();
		refreshView.onFooterLoadFinish();
	}
}
