/*
 * Shows a paged list of strategies fetched from the server in a pull-to-refresh list, and opens
 * detail, expert, payment and consult screens from taps. onCreateView builds the views, then
 * onResume, a header pull and a footer pull each set listStatus and page before calling getData.
 * getData posts the page number and, on a success repCode, passes the parsed result to dealResult.
 * dealResult uses listStatus to replace or append rows in the shared data list, ends the matching
 * spinner and notifies ProjectAdapter, which reads data directly. Because listStatus and page are
 * fields, each response is handled by whatever mode was set most recently.
 */
package com.ixnovio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.StrategyListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.activity.PaymentActivity;
import com.bm.jrfxs.activity.ReferServiceActivity;
import com.bm.jrfxs.activity.StrategyDetailActivity;
import com.bm.jrfxs.bean.Strategy;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Strategy extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener{

	private ListView lv_tactics_project;
	private AbPullToRefreshView refreshView;
	private ProjectAdapter adapter;
	private TextView tv_title_top;
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	/**
	 * Backing list for the adapter and for onItemClick; row positions index straight into it.
	 */
	private List<Strategy> data;
	/**
	 * Number of the last page whose rows are appended; a footer load sends one more than this.
	 */
	private int page = 1;
	private View view;
		private View cs;
	private View cc;
	private ImageView iv_title_back;
		private LinearLayout zx;
	/**
	 * 方案的状态: 1:刷新, 2:加载, 3:基本
	 */
	private int listStatus = 3;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root and attachToRoot false, so the layout params of the root are
		// not resolved against container.
		view = inflater.inflate(R.layout.ac_tactics, null,false);
		// Must exist before init sets the adapter, since getCount reads data.size() as soon as the
		// list asks.
		data = new ArrayList<Strategy>();
		init();
		return view;
	}

	private void init() {
		// The same httpInstance and params object serve every getData call, so keys put by earlier
		// calls stay in params.
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
		iv_title_back = (ImageView)view.findViewById(R.id.iv_title_back);
		iv_title_back.setVisibility(View.GONE);
		tv_title_top = (TextView)view.findViewById(R.id.tv_title_top);
		lv_tactics_project = (ListView)view.findViewById(R.id.lv_tactics_project);
		refreshView = (AbPullToRefreshView)view.findViewById(R.id.atv_tactics_refresh);
		cs = view.findViewById(R.id.cs_id);
		cs.setVisibility(View.GONE);
		cc = view.findViewById(R.id.cc_id);
		cc.setVisibility(View.VISIBLE);
		zx = (LinearLayout) view.findViewById(R.id.zx);
		zx.setVisibility(View.VISIBLE);
		// Tapping zx opens ReferServiceActivity.
		zx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), ReferServiceActivity.class));
			}
		});
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		lv_tactics_project.setOnItemClickListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		// Created only after data exists; the adapter keeps no list of its own.
		adapter = new ProjectAdapter();
		tv_title_top.setText("策略列表");
		lv_tactics_project.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		// Fetches on every resume from page 1, replacing the rows, whatever the last pull gesture left.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	protected void getData() {
		// The token key is only put when a token exists.
		if(UserData.getUserSelf().token != null){
			params.put("token", UserData.getUserSelf().token);
		}		
		// Sent as a string; during a footer load this is the raised value set by onFooterLoad.
		params.put("page", String.valueOf(page));
		// The callback runs later, after onFooterLoad has already put page back.
		httpInstance.post(Constant.HOST_URL+Constant.Code.QUERY_POLICY, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Parses the body into StrategyListResult before its repCode is checked.
				StrategyListResult result = (StrategyListResult) AbJsonUtil.fromJson(content,
						StrategyListResult.class);
				// Only a success repCode touches the list. Any other code leaves the data as it was
				// and only stops a running pull spinner.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					refreshView.onFooterLoadFinish();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position matches data because getCount is data.size() and no header views are added to
		// the list here.
		String policyId = data.get(position).getPolicyId();
		String userId = data.get(position).getUsersId();
		Intent intent = new Intent();
		intent.putExtra("policyId", policyId);
		intent.putExtra("userId", userId);
		intent.setClass(getActivity(), StrategyDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Applies rows by mode: 3 and 1 replace, 2 appends. Example: 10 rows on page 1, a footer load
	 * returns 10 rows, so data holds 20 and page goes from 1 to 2.
	 */
	protected void dealResult(StrategyListResult result) {
		switch (listStatus) {
		case 3:
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		// Same replacement as case 3, but also ends the header spinner started by a pull.
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll(result.getData().getRows());
			// Recorded only here, so a footer load that fails keeps page unchanged and a retry
			// asks for the same page.
			page++;
			refreshView.onFooterLoadFinish();
			break;
		default:
			break;
		}
		// Runs after every case so the list redraws from the current contents of data.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down restarts at page 1 and switches the mode so dealResult replaces rows and ends
		// the header spinner.
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		listStatus = 2;
		// The next page number is sent, but page only advances once its rows arrive. For example,
		// page 2 is requested and page becomes 2 when the rows of page 2 are appended.
		page++;
		getData();
		page--;
	}

	/**
	 * Reads the outer data live; calls to notifyDataSetChanged in dealResult are what make new
	 * rows appear.
	 */
	class ProjectAdapter extends BaseAdapter{
		private ImageLoader imageLoader;

		public ProjectAdapter() {
			this.imageLoader = ImageLoader.getInstance();
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Strategy getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, not a server id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and looks up child views only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.ac_tactics_listview, null);
				holder = new ViewHolder();
				holder.tv_tactics_buy = (TextView)view.findViewById(R.id.tv_tactics_buy);
				holder.buyCount = (TextView) view.findViewById(R.id.buy_personcount);
				holder.tv_tactics_name = (TextView)view.findViewById(R.id.tv_tactics_name);
				holder.tv_tactics_all_percent = (TextView)view.findViewById(R.id.tv_tactics_all_percent);
				holder.tv_success_tactics = (TextView)view.findViewById(R.id.tv_success_tactics);
				holder.tv_tactics_success_percent = (TextView)view.findViewById(R.id.tv_tactics_success_percent);
				holder.tv_tactics_breed_content = (TextView)view.findViewById(R.id.tv_tactics_breed_content);
				holder.tv_tactics_vars = (TextView)view.findViewById(R.id.tv_tactics_vars);
				holder.iv_tactics = (ImageView)view.findViewById(R.id.iv_tactics);
				holder.bt_tactics_buy = (Button)view.findViewById(R.id.bt_tactics_buy);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			// Every field is rebound each time because a recycled row still shows the previous
			// item.
			setData(holder, position);
			return view;
		}

		class ViewHolder {
			ImageView iv_tactics;
			TextView tv_tactics_buy;
			TextView buyCount;
			TextView tv_tactics_name;
			TextView tv_tactics_all_percent;
			TextView tv_success_tactics;
			TextView tv_tactics_success_percent;
			TextView tv_tactics_breed_content;
			Button bt_tactics_buy;
			TextView tv_tactics_vars;
		}

		private void setData(ViewHolder holder, int position) {
			final Strategy item = getItem(position);
			// The image is only requested when an icon address is present; otherwise the def_no placeholder is shown.
			if(item.getPcPublicUserIcon()!=null){
				imageLoader.displayImage(item.getPcPublicUserIcon(), holder.iv_tactics);
			}else{
				// Stops a pending load for an earlier item on this recycled view from landing over
				// the placeholder.
				imageLoader.cancelDisplayTask(holder.iv_tactics);
				holder.iv_tactics.setImageResource(R.drawable.def_no);
			}
			// Listener is reset on each bind so it captures this row's item; the tap sends usersId
			// under "data".
			holder.iv_tactics.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),ExpertDetailActivity.class);
					intent.putExtra("data", item.getUsersId());
					startActivity(intent);
				}
			});
			holder.buyCount.setText(item.getPcBuyPersonNum());
			// Only a buyStatus of "1" hides the buy button and shows the bought text; null or any
			// other value shows the button.
			if(item.getBuyStatus()!=null){
				if(item.getBuyStatus().equals("1")){
					holder.bt_tactics_buy.setVisibility(View.GONE);
					holder.tv_tactics_buy.setVisibility(View.VISIBLE);
				}else{
					holder.bt_tactics_buy.setVisibility(View.VISIBLE);
					holder.tv_tactics_buy.setVisibility(View.GONE);
				}
			}else{
				holder.bt_tactics_buy.setVisibility(View.VISIBLE);
				holder.tv_tactics_buy.setVisibility(View.GONE);
			}
			holder.tv_tactics_name.setText(item.getPcTitle());
			// Each percentage shows "0%" when null, otherwise the value with "%" added, so "12.5"
			// becomes "12.5%".
			if(item.getPcTotalProfit()==null){
				holder.tv_tactics_all_percent.setText("0%");
			}else{
				holder.tv_tactics_all_percent.setText(item.getPcTotalProfit()+"%");
			}
			if(item.getGoodRate()==null){
				holder.tv_tactics_vars.setText("0%");
			}else{
				holder.tv_tactics_vars.setText(item.getGoodRate()+"%");
			}
			if(item.getPcCurProfit()==null){
				holder.tv_success_tactics.setText("0%");
			}else{
				holder.tv_success_tactics.setText(item.getPcCurProfit()+"%");
			}
			if(item.getPcPrevProfit()==null){
				holder.tv_tactics_success_percent.setText("0%");
			}else{
				holder.tv_tactics_success_percent.setText(item.getPcPrevProfit()+"%");
			}
			holder.tv_tactics_breed_content.setText(item.getPolicyTag());
			// Opens PaymentActivity with this row's policyId under "data".
			holder.bt_tactics_buy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),PaymentActivity.class);
					intent.putExtra("data", item.getPolicyId());
					startActivity(intent);
				}
			});

		}
	}

}
