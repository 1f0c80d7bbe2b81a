/*
 * Lists the current expert's strategies with the same paging scheme as the plan list. listStatus
 * says whether a request is a header refresh (1), a footer load (2) or a plain reload (3), and
 * page is the one-based page posted with the expert id. dealResult replaces or appends rows before
 * redrawing the ExpertStrategyAdapter. The title button opens strategy creation, and a tap opens
 * the strategy detail screen.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.StrategyListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.ExpertStrategyAdapter;
import com.bm.jrfxs.bean.Strategy;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的策略
 * 
 */
public class MyTacticActivity extends BaseTwoActivity implements AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * The layout's refresh view is this project's PullToRefreshView, which accepts the
	 * AbPullToRefreshView listener types, so this activity serves as both its header and footer
	 * listener.
	 */
	protected PullToRefreshView refreshView;
	private ImageView ivTitleBack;
	private TextView tvTitleTop;
	private TextView tvTitleRight;
	private LinearLayout tvTitleRightll;
	private ListView lvTactic;
	protected ExpertStrategyAdapter adapter;
	protected List<Strategy> data;

	protected int listStatus = 3;
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_tactic);
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		ivTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setExit();
			}
		});
		tvTitleRightll = (LinearLayout) findViewById(R.id.tv_title_top_rightll);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_top_right);
		tvTitleRight.setText("发策略");
		tvTitleRightll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning from creation triggers onResume, which reloads the first page.
				startAimActivity(NewTacticActivity.class);
			}
		});

		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.myTactic);
		initListView();

	}

	private void initListView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		lvTactic = (ListView) findViewById(R.id.lv_list_view);
		data = new ArrayList<Strategy>();
		adapter = new ExpertStrategyAdapter(this, data);
		lvTactic.setAdapter(adapter);
		lvTactic.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MyTacticActivity.this, StrategyDetailActivity.class);
		// Passes the tapped strategy's policy id, user id and buy status to StrategyDetailActivity
		// under policyId, userId and statuse.
		intent.putExtra("policyId", data.get(position).getPolicyId());
		intent.putExtra("userId", data.get(position).getUsersId());
		intent.putExtra("statuse", data.get(position).getBuyStatus());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Reloads the first page on every resume, as a plain replace.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	private void getData() {
		params.put("expertId", UserData.getUserSelf().id);
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_POLICY, params, new AbsHttpStringResponseListener(this) {

			@Override
			public void onSuccess(int statusCode, String result) {
				StrategyListResult results = (StrategyListResult) AbJsonUtil.fromJson(result, StrategyListResult.class);
				// Any other response code leaves the list unchanged and ends a running refresh.
				if (results.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(results);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					// Undoes the increment made in onFooterLoad, so a failed load of page 3 leaves
					// page at 2 and the next pull retries page 3.
					page--;
					refreshView.onFooterLoadFinish();
				}
			}
		});
	}

	protected void dealResult(StrategyListResult results) {
		switch (listStatus) {
		case 1:
			// 刷新
			data.clear();
			data.addAll(results.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;

		case 2:
			// 加载
			data.addAll(results.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;

		case 3:
			// 请求数据
			data.clear();
			data.addAll(results.getData().getRows());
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
		// Incremented before the request so getData posts the next page number.
		page++;
		getData();
	}
}
