/*
 * Shows a paged list of expert opinions that is fetched by HTTP POST and supports pull-to-refresh
 * and load-more. listStatus decides how each reply is merged into the shared data list: 3 is the
 * first load and replaces rows, 1 is a header refresh that replaces rows, and 2 is a footer load
 * that appends them. page goes up before a footer request and is rolled back when the reply is not
 * a success, so the same page is asked for again next time. The adapter renders from data, and a
 * row tap opens the detail screen with that opinion's id.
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
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 专家观点
 */
public class ExpertViewActivity extends TitleBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	private ListView lvOpinion;
	private OpinionAdapter adapter;
	private PullToRefreshView refreshView;
	/**
	 * Starts at 3 for the first load from onCreate. onHeaderRefresh sets it to 1 and onFooterLoad
	 * sets it to 2, and it keeps that value until the next pull.
	 */
	protected int listStatus = 3;
	/**
	 * One-based page number sent with each request. It is reset to 1 on a header refresh, raised
	 * on a footer load and lowered again in getData when the server reports failure.
	 */
	protected int page = 1;
	/**
	 * Backing list shared by the adapter and onItemClick, so a row position is also an index into
	 * this list.
	 */
	private List<Opinion> data;
	protected ImageLoader mAbImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.v_pull_list_view, false);
		mAbImageLoader = ImageLoader.getInstance();
		// initView has to run before getData, because the reply handler uses data, adapter and
		// refreshView.
		initView();
		getData();
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.view);
		// The right-hand title icon is made visible and wired to onClick, which opens the search
		// screen.
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.suosuo);
		rightImage.setOnClickListener(this);
	}

	private void initView() {

		refreshView = (PullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		lvOpinion = (ListView) findViewById(R.id.lv_list_view);

		data = new ArrayList<Opinion>();
		adapter = new OpinionAdapter();
		lvOpinion.setAdapter(adapter);
		lvOpinion.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			startActivity(new Intent(this, SearchViewActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The token is only sent when the user has one. page is always sent as text, so page 3 goes
	 * out as "3".
	 */
	private void getData() {
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_OPINION_LIST,
				params, new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						MyOpinionListResult result = (MyOpinionListResult) AbJsonUtil.fromJson(
								response, MyOpinionListResult.class);
						// On a non-success reply nothing is added. A header refresh only stops its
						// animation, and a footer load undoes its page++ before stopping. The
						// first load (status 3) leaves the list as it is.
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

	/**
	 * Both replace modes clear and refill the list, but only mode 1 finishes a header animation,
	 * since the first load never started one. Mode 2 appends, so after loading pages 1 and 2 the
	 * list holds both pages in order.
	 */
	protected void dealResult(MyOpinionListResult s) {
		switch (listStatus) {
		case 1:
			data.clear();
			data.addAll(s.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll(s.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			data.addAll(s.getData().getRows());
			break;
		default:
			break;
		}
		// Runs for every status, including unknown ones, so the list view always re-reads data.
		adapter.notifyDataSetChanged();
	}

	/*
	 * listview adapter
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
			// Each row reuses a holder stored in the view's tag, so the findViewById lookups only
			// happen when a row view is first inflated.
			Opinion one = (Opinion) getItem(position);
			if (convertView == null) {
				convertView = View.inflate(ExpertViewActivity.this,
						R.layout.item_opinion_one, null);
				holder = new ViewHolder();
				holder.userIcon = (ImageView) convertView
						.findViewById(R.id.usericon);
				holder.vIcon = (ImageView) convertView
						.findViewById(R.id.usericonv);

				holder.userName = (TextView) convertView
						.findViewById(R.id.tv_name);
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
			mAbImageLoader.displayImage(one.getExpertImg(), holder.userIcon);

			holder.userName.setText(one.getNickName());
			holder.tvOpinion.setText(one.getOpnTitle());
			// 时间处理；
			/*
			 * 1、如果是今天发送的， 2、如果是这个月发送的， 3、如果这个月未发送的；
			 */
			Locale l = Locale.getDefault();
			// The current time of day and the current date are formatted separately and compared
			// as text and numbers with the publish time.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", l);
			String currentTime = sdf.format(new Date());
			l = Locale.getDefault();
			sdf = new SimpleDateFormat("yyyy-MM-dd", l);
			String currentd = sdf.format(new Date());
			String postPublishTime = one.getOpnPublishTime();
			// Assumes the publish time starts with yyyy-MM-dd, then one separator, then the time
			// from index 11. A shorter string throws here.
			String date = postPublishTime.substring(0, 10);
			String time = postPublishTime.substring(11,
					postPublishTime.length());

			String hour = currentTime.substring(0, 2);
			String mi = currentTime.substring(3, 5);
			int curMoth = Integer.parseInt(currentd.substring(5, 7));
			int postMoth = Integer.parseInt(date.substring(5, 7));
			int curDay = Integer.parseInt(currentd.substring(8,
					currentd.length()));
			int postDay = Integer.parseInt(date.substring(8, date.length()));
			String posthour = time.substring(0, 2);
			String postmi = time.substring(3, 5);
			int currHour = Integer.parseInt(hour);
			int postHour = Integer.parseInt(posthour);
			int postMi = Integer.parseInt(postmi);
			int currMi = Integer.parseInt(mi);
			// Same day: same hour gives the minute difference, and the previous hour gives the
			// minutes across the boundary. For example, posted 13:50 and now 14:05 gives
			// 60-50+5=15 minutes, and 60 or more shows one hour. Anything earlier shows the
			// whole-hour difference.
			if (currentd.equals(date)) {
				String thisTime;
				if (hour.equals(posthour)) {
					// A zero-minute difference is shown as 1 minute, so the label never reads 0
					// minutes.
					if (currMi - postMi == 0) {
						thisTime = String.valueOf(((currMi - postMi) + 1))
								+ "分钟前";
					} else {
						thisTime = String.valueOf((currMi - postMi)) + "分钟前";
					}

				} else {
					if (1 == currHour - postHour) {
						int t = (60 - postMi) + currMi;
						if (t >= 60) {
							thisTime = "1小时前";
						} else {
							thisTime = String.valueOf((60 - postMi) + currMi)
									+ "分钟前";
						}
					} else {
						thisTime = String.valueOf(currHour - postHour) + "小时前";
					}

				}
				holder.tvDate.setText(thisTime);

			} else if (currentd.substring(0, 4).equals(date.substring(0, 4))
					&& curMoth == postMoth) {
				// Same year and month but a different day shows the day difference, e.g. day 20
				// against day 17 gives 3 days.
				String thisTime = String.valueOf(curDay - postDay) + "天前";
				holder.tvDate.setText(thisTime);
			} else {
				// Publish times from another month or year are shown as the raw server string.
				holder.tvDate.setText(one.getOpnPublishTime());
			}

			holder.tvLabels.setText(one.getTagStr());
			holder.tvContent.setText(one.getOpnPubContent());
			holder.tvCollect.setText(one.getStoreNum());
			holder.tvPraise.setText(one.getLikesNum());
			holder.tvMessage.setText(one.getCommentNum());

			return convertView;
		}

	}

	/**
	 * Holds the row's child views so that recycled rows can be refilled without further lookups.
	 */
	class ViewHolder {

		ImageView userIcon, vIcon;
		TextView userName, tvOpinion, tvDate, tvLabels, tvContent, tvCollect,
				tvPraise, tvMessage;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		listStatus = 1;
		// A refresh always restarts from page 1, whatever depth had been loaded.
		page = 1;
		getData();

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		listStatus = 2;
		// Raised before the request is sent, so getData sends the next page. A failed reply lowers
		// it again.
		page++;
		getData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Passes the tapped opinion's id to the detail screen under the key "id".
		intent.putExtra("id", data.get(position).getOpinionId());
		intent.setClass(this, MyOpinionDetailsActivity.class);
		startActivity(intent);
	}

}
