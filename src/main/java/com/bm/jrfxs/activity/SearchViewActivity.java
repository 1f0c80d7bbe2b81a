/*
 * Shows a searchable, pageable list of opinions. The search icon, pull-down refresh and pull-up
 * load each set listStatus and page, then call getData, which posts the page number and the text
 * typed in the title input to the opinion list endpoint. On a success code, dealResult merges the
 * returned rows into data according to listStatus and notifies OpinionAdapter, which renders data
 * directly. On any other code, only the pull indicator is closed. Tapping a row opens
 * MyOpinionDetailsActivity with that opinion's id.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.MyOpinionListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Opinion;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchViewActivity extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private ListView listView;
	private OpinionAdapter adapter;
	private PullToRefreshView refreshView;
	/**
	 * Tells dealResult how to treat the next response: 1 replaces the rows after a pull-down
	 * refresh, 2 appends them after a pull-up load, and 3 replaces them after a search. It starts
	 * at 3.
	 */
	protected int listStatus = 3;
	/**
	 * One-based page number sent with each request. Refresh and search reset it to 1, and each
	 * footer load raises it by one.
	 */
	protected int page = 1;
	protected ImageLoader mAbImageLoader;
	/**
	 * Backing list for both the adapter and row clicks. It is created in initView before the
	 * adapter is attached, because getCount reads its size.
	 */
	private List<Opinion> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.v_pull_list_view, false);
		mAbImageLoader = ImageLoader.getInstance();
		initView();
	}
	
	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) findViewById(R.id.lv_list_view);
		listView.setOnItemClickListener(this);
		data = new ArrayList<Opinion>();
		adapter = new OpinionAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initTitle() {
		// The title text is hidden so the input field takes its place as the search box, and the
		// right image serves as the search button.
		title.setVisibility(View.GONE);
		input.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.suosuo);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		input.setHint(R.string.search_guandian_hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			startSearch();
			break;
		}
	}

	/**
	 * The input text is read at call time, so a refresh or footer load filters by what is typed
	 * now, not by the text of the last search.
	 */
	private void getData() {
		params.put("page", String.valueOf(page));
		params.put("tagStr", input.getText().toString());

		httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_OPINION_LIST, params, new AbsHttpStringResponseListener(this) {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				MyOpinionListResult result = (MyOpinionListResult) AbJsonUtil.fromJson(responseString, MyOpinionListResult.class);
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

	protected void dealResult(MyOpinionListResult result) {
		// Only a success code reaches here. A listStatus outside 1 to 3 skips the merge but still
		// notifies the adapter.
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
		// The page advances before the request; the failure path in getData undoes this.
		listStatus = 2;
		page++;
		getData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position indexes data directly, which works because no header views are added to this
		// list.
		intent.putExtra("id", data.get(position).getOpinionId());
		intent.setClass(this, MyOpinionDetailsActivity.class);
		startActivity(intent);
	}
	
	private void startSearch() {
		listStatus = 3;
		page = 1;
		getData();
		// The rows themselves change only when dealResult handles the response.
		adapter.notifyDataSetChanged();
	}

	class OpinionAdapter extends BaseAdapter{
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
			ViewHolder holder;
			Opinion item = (Opinion) getItem(position);

			// On first use, the row layout is inflated and its child views are cached in a
			// ViewHolder tag. Recycled rows reuse the holder and skip the lookups.
			if (convertView == null) {
				convertView = View.inflate(SearchViewActivity.this, R.layout.item_opinion, null);
				holder = new ViewHolder();
				holder.userIcon = (ImageView) convertView.findViewById(R.id.usericon);
				holder.vIcon = (ImageView) convertView.findViewById(R.id.usericonv);
				holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvOpinion = (TextView) convertView.findViewById(R.id.tv_opinion);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_opinion_date);
				holder.tvLabels = (TextView) convertView.findViewById(R.id.tv_opinion_labels);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_opinion_content);
				holder.tvCollect = (TextView) convertView.findViewById(R.id.tv_opinion_collect);
				holder.tvPraise = (TextView) convertView.findViewById(R.id.tv_opinion_praise);
				holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_opinion_message);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (item.getExpertImg() != null)
				mAbImageLoader.displayImage(item.getExpertImg(), holder.userIcon);
			holder.userName.setText(item.getNickName());
			holder.tvOpinion.setText(item.getOpnTitle());
			holder.tvDate.setText(item.getOpnPublishTime());
			holder.tvLabels.setText(item.getTagStr());
			holder.tvContent.setText(item.getOpnPubContent());
			holder.tvCollect.setText(item.getStoreNum());
			holder.tvPraise.setText(item.getLikesNum());
			holder.tvMessage.setText(item.getCommentNum());
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so getView looks them up once per inflated row.
	 */
	class ViewHolder{
		ImageView userIcon;
		ImageView vIcon;
		TextView userName;
		TextView tvOpinion;
		TextView tvDate;
		TextView tvLabels;
		TextView tvContent;
		TextView tvCollect;
		TextView tvPraise;
		TextView tvMessage;
	}

}
