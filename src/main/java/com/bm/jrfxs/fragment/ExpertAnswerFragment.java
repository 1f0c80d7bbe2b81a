/*
 * Shows a list of expert-answered questions backed by the data list, with pull-to-refresh and
 * load-more. onCreateView builds the adapter over data and prepares the HTTP client and the params
 * object. onResume then posts condition "4", plus the user token when one exists, to the opinion
 * list endpoint. Successful replies go to dealResult. The refresh handlers set listStatus and page
 * before requesting again. A tapped row opens MyAnswerExpertDetailsActivity.
 */
package com.bm.jrfxs.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.MyOpinionListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.MyAnswerExpertDetailsActivity;
import com.bm.jrfxs.bean.Faq;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class ExpertAnswerFragment extends Fragment implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private ListView lvAnswer;
	private AnswerAdapter adapter;
	/**
	 * Shared with AnswerAdapter, which reads its size and items directly, so it must be created
	 * before the adapter is attached.
	 */
	private List<Faq> data;
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	/**
	 * Request mode read by result handling: 1 after a header refresh, 2 after a footer load, 3 for
	 * the initial load.
	 */
	protected int listStatus = 3;
	/**
	 * One-based page counter: a header refresh resets it to 1 and a footer load increments it.
	 */
	protected int page = 1;
	private AbPullToRefreshView refreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_myanswer_expert, null);
		lvAnswer = (ListView) v.findViewById(R.id.lv_myanswer_expert);
		refreshView = (AbPullToRefreshView) v.findViewById(R.id.atv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		data = new ArrayList<Faq>();
		adapter = new AnswerAdapter();
		lvAnswer.setAdapter(adapter);
		lvAnswer.setOnItemClickListener(this);
		// getData runs from onResume, after this, so httpInstance and params are set before the
		// first request.
		initHttp();
		return v;
	}

	protected void initHttp() {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();

	}

	private void getData() {
		// The same params object is reused for every request, so the token key is only written
		// when the user has one.
		if(UserData.getUserSelf().token!=null){
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("condition", "4");
		httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_OPINION_LIST, params, new AbsHttpStringResponseListener(getActivity()) {

			@Override
			public void onSuccess(int statusCode, String response) {
				MyOpinionListResult result = (MyOpinionListResult) AbJsonUtil.fromJson(response, MyOpinionListResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Data is requested on every resume, which includes the first display after onCreateView.
		getData();
		super.onResume();
	}

	protected void dealResult(MyOpinionListResult result) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No extras are added, so the detail screen learns nothing about which row was tapped.
		Intent intent = new Intent(getActivity(), MyAnswerExpertDetailsActivity.class);
		getActivity().startActivity(intent);
	}

	class AnswerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row layout is inflated only when no recycled view is offered.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_myanswer_expert, null);
			}
			return convertView;
		}

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		// Switches to refresh mode and returns to the first page before requesting again.
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		// Switches to append mode and advances the page before requesting.
		listStatus = 2;
		page++;
		getData();
	}
}
