/*
 * Lists the user's opinions page by page and keeps the list in step with pull gestures. onResume,
 * pull-down and footer load each set listStatus and page, then call getData, which posts the
 * token, condition "4" and the page number. dealResult uses listStatus to replace or append rows
 * in data and to close the matching refresh indicator. The adapter reads data directly, so data is
 * cleared and refilled in place and then notifyDataSetChanged is called. Tapping a row opens its
 * details by opinion id, and the title's right button opens the screen for writing a new opinion.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.MyOpinionListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Opinion;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的观点界面
 */
public class MyOpinionActivity extends BaseTwoActivity implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	private ImageView ivTitleBack;
	private TextView tvTitleTop;
	private TextView tvTitleRight;
	private LinearLayout tvTitleRightll;
	private AbPullToRefreshView refreshView;

	private ListView lvOpinion;

	private List<Opinion> data;
	private OpinionAdapter adapter;
	/**
	 * Mode of the current request. 1 replaces the list and closes the header, 2 appends and closes
	 * the footer, and 3 only replaces. It starts at 3 and is set again by each of the three
	 * callers of getData.
	 */
	protected int listStatus = 3;
	/**
	 * Reset to 1 on pull-down and on resume, and advanced by one on each footer load.
	 */
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_opinion);
		initViews();
		initData();
	}

	private void initViews() {
		this.ivTitleBack = (ImageView) this.findViewById(R.id.iv_title_back);
		refreshView = (AbPullToRefreshView) this.findViewById(R.id.atv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		this.ivTitleBack.setOnClickListener(this);
		this.tvTitleRightll = (LinearLayout) this
				.findViewById(R.id.tv_title_top_rightll);
		this.tvTitleRight = (TextView) this
				.findViewById(R.id.tv_title_top_right);
		this.tvTitleRight.setText("发观点");
		this.tvTitleRightll.setOnClickListener(this);
		this.tvTitleTop = (TextView) this.findViewById(R.id.tv_title_top);
		this.tvTitleTop.setText(R.string.myOpinion);
		this.lvOpinion = (ListView) this.findViewById(R.id.lv_opinion);
		this.lvOpinion.setOnItemClickListener(this);
	}

	/**
	 * The list and adapter are created here, before onResume sends the first request, because
	 * dealResult writes into data.
	 */
	private void initData() {
		data = new ArrayList<Opinion>();
		adapter = new OpinionAdapter();
		this.lvOpinion.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			setExit();
			break;
		case R.id.tv_title_top_rightll:
			startAimActivity(NewOpinionActivity2.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from the current page and posts it. The callback handles the outcome
	 * according to listStatus as it stands when the reply arrives.
	 */
	private void getData() {
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("condition", "4");
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL
				+ Constant.Code.ALL_OPINION_LIST, params,
				new AbsHttpStringResponseListener(MyOpinionActivity.this) {
					@Override
					public void onSuccess(int statusCode, String result) {
						MyOpinionListResult result1 = AbJsonUtil.fromJson(
								result, MyOpinionListResult.class);
						// On a failure code the open pull indicator is still closed. For a footer
						// load, page is stepped back: on page 2, a failed load of page 3 leaves
						// page at 2, so the next footer pull asks for page 3 again. Mode 3 has no
						// indicator to close and leaves the list as it was.
						if (result1.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							// 处理业务回调
							dealResult(result1);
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
	protected void onResume() {
		super.onResume();
		// Each reload starts again from the first page in the plain replace mode.
		listStatus = 3;
		page = 1;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The position indexes data directly, which matches the adapter rows because they are read
		// from the same list.
		intent.putExtra("id", data.get(position).getOpinionId());
		intent.setClass(MyOpinionActivity.this, MyOpinionDetailsActivity.class);
		startActivity(intent);
	}

	/**
	 * Example: after page 1 returns 10 rows, a footer load of page 2 with 10 rows leaves 20 rows,
	 * while a pull-down reloads page 1 and leaves 10.
	 */
	protected void dealResult(MyOpinionListResult result) {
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
		// Runs in every mode, including an unknown value, so the list always redraws from data.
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

	/**
	 * Serves rows straight from data. Item ids are just positions, so they change whenever the
	 * list is replaced.
	 */
	class OpinionAdapter extends BaseAdapter {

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
			Opinion opinion = (Opinion) getItem(position);
			// Inflates the row and looks up its seven text views only for a new row. A recycled
			// row gets its ViewHolder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(MyOpinionActivity.this,
						R.layout.item_my_opinion, null);
				holder = new ViewHolder();
				holder.tvOpinion = (TextView) convertView
						.findViewById(R.id.tv_opinion);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_opinion_date);
				holder.tvLabels = (TextView) convertView
						.findViewById(R.id.tv_opinion_labels);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_opinion_content);
				holder.tvCollect = (TextView) convertView
						.findViewById(R.id.tv_opinion_collect);
				holder.tvPraise = (TextView) convertView
						.findViewById(R.id.tv_opinion_praise);
				holder.tvMessage = (TextView) convertView
						.findViewById(R.id.tv_opinion_message);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvOpinion.setText(opinion.getOpnTitle());
			holder.tvDate.setText(opinion.getOpnPublishTime());
			holder.tvLabels.setText(opinion.getTagStr());
			holder.tvContent.setText(opinion.getOpnPubContent());
			holder.tvCollect.setText(opinion.getStoreNum());
			holder.tvPraise.setText(opinion.getLikesNum());
			holder.tvMessage.setText(opinion.getCommentNum());
			return convertView;
		}
	}

	/**
	 * Holds one row's views so a recycled row needs no further findViewById calls.
	 */
	class ViewHolder {
		TextView tvOpinion;
		TextView tvDate;
		TextView tvLabels;
		TextView tvContent;
		TextView tvCollect;
		TextView tvPraise;
		TextView tvMessage;
	}
}
