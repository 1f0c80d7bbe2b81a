/*
 * Lists strategies one server page at a time behind a pull-to-refresh view. listStatus records
 * what started each request: 1 is a header refresh, 2 a footer load and 3 the load done on resume.
 * dealResult uses it to replace or append rows before the adapter redraws. Tapping a row opens
 * StrategyDetailActivity with the policy and user ids. A row's avatar opens ExpertDetailActivity,
 * and its buy button opens PaymentActivity with the policy id.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.StrategyListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Strategy;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略列表页面
 */

public class TacticsActivity extends BaseTwoActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {

	private ImageView iv_title_back;
	private TextView tv_title_top;
	private ListView lv_tactics_project;
	/**
	 * Starts at 1. A header refresh and a resume reset it to 1, and a footer load increments it
	 * before requesting.
	 */
	private int page = 1;
	/**刷新页面控件上拉 下拉*/
	private AbPullToRefreshView refreshView;
	private ProjectAdapter adapter;
	private List<Strategy> data;
	/**
	 * 1 means header refresh, 2 footer load, 3 load on resume; getData's reply handler and
	 * dealResult both branch on it.
	 */
	private int listStatus = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_tactics);
		data = new ArrayList<Strategy>();
		init();
	}

	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		lv_tactics_project = (ListView) findViewById(R.id.lv_tactics_project);
		refreshView = (AbPullToRefreshView) findViewById(R.id.atv_tactics_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		lv_tactics_project.setOnItemClickListener(this);
		refreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		refreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));

		adapter = new ProjectAdapter();
		tv_title_top.setText("策略列表");
		lv_tactics_project.setAdapter(adapter);
		iv_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TacticsActivity.this.setExit();
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloads from the first page in first-load mode, replacing the rows.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}

	protected void getData() {
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		// Sends the current page number as a string, for example page 2 sends "2".
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_POLICY,
				params, new AbsHttpStringResponseListener(this) {

					@Override
					public void onSuccess(int statusCode, String response) {
						 StrategyListResult result =  AbJsonUtil.fromJson(response, StrategyListResult.class);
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
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
			
		// The clicked position is used directly as an index into data.
		String policyId = data.get(position).getPolicyId();
		String userId = data.get(position).getUsersId();

		Intent _Intent = new Intent();
		_Intent.putExtra("policyId", policyId);
		_Intent.putExtra("userId", userId);
		_Intent.setClass(this, StrategyDetailActivity.class);
		startActivity(_Intent);
	}

	/*处理结果 */
	protected void dealResult(StrategyListResult result) {
		// Header refresh and resume both clear the rows before adding the new page, while footer
		// load appends. Only the pull modes stop a spinner, since the resume load never starts
		// one.
		switch (listStatus) {
		// 刷新
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		// 加载
		case 2:
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			// 第一次进入
			data.addAll(result.getData().getRows());

			break;
		}
		// Runs for every successful reply so the list redraws from data.
		adapter.notifyDataSetChanged();

	}

	/**
	 * Reads the activity's data list directly, so every change to data must be followed by
	 * notifyDataSetChanged.
	 */
	class ProjectAdapter extends BaseAdapter {
		private ImageLoader imageLoader = ImageLoader.getInstance();

		public ProjectAdapter() {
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
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view gets a ViewHolder stored in its tag; recycled views reuse that holder
			// and skip the lookups.
			if (contentView == null) {
				contentView = LayoutInflater.from(TacticsActivity.this)
						.inflate(R.layout.ac_tactics_listview, null);
				holder = new ViewHolder();
				holder.tv_tactics_buy = (TextView) contentView
						.findViewById(R.id.tv_tactics_buy);
				holder.buyCount = (TextView) contentView.findViewById(R.id.buy_personcount);
				holder.tv_tactics_name = (TextView) contentView
						.findViewById(R.id.tv_tactics_name);
				holder.tv_tactics_all_percent = (TextView) contentView
						.findViewById(R.id.tv_tactics_all_percent);
				holder.tv_success_tactics = (TextView) contentView
						.findViewById(R.id.tv_success_tactics);
				holder.tv_tactics_success_percent = (TextView) contentView
						.findViewById(R.id.tv_tactics_success_percent);
				holder.tv_tactics_breed_content = (TextView) contentView
						.findViewById(R.id.tv_tactics_breed_content);
				holder.tv_tactics_vars = (TextView) contentView
						.findViewById(R.id.tv_tactics_vars);
				holder.iv_tactics = (ImageView) contentView
						.findViewById(R.id.iv_tactics);
				holder.bt_tactics_buy = (Button) contentView
						.findViewById(R.id.bt_tactics_buy);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			setData(holder, position);
			return contentView;
		}

		private void setData(ViewHolder holder, int position) {
			final Strategy item = getItem(position);
			// With no icon, any pending load for this recycled ImageView is cancelled and the
			// default image is set, so an earlier row's picture cannot stay or arrive late.
			if(item.getPcPublicUserIcon()!=null){
				imageLoader.displayImage(item.getPcPublicUserIcon(), holder.iv_tactics);
			} else {
				imageLoader.cancelDisplayTask(holder.iv_tactics);
				holder.iv_tactics.setImageResource(R.drawable.def_no);
			}
			
			// Click listeners are set on every bind so they act on the item now in the row, not
			// the one it held before recycling.
			holder.iv_tactics.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TacticsActivity.this, ExpertDetailActivity.class);
					intent.putExtra("data", item.getUsersId());
					startActivity(intent);

				}
			});
			//跟单user
			holder.buyCount.setText(item.getPcBuyPersonNum());
			
			// Only buy status "1" hides the buy button and shows the purchased label; null or any
			// other value, for example "2", shows the button.
			if(item.getBuyStatus()!= null ){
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
			// Null rates show "0%"; otherwise "%" is appended, the same as on the detail screen.
			if(item.getPcTotalProfit() == null){
				holder.tv_tactics_all_percent.setText( "0%");
			}else{
				holder.tv_tactics_all_percent.setText(item.getPcTotalProfit() + "%");
			}
			
			if(item.getGoodRate()== null){
				holder.tv_tactics_vars.setText("0%");
			}else{
				holder.tv_tactics_vars.setText(item.getGoodRate()	+ "%");	
			}
			
			if(item.getPcCurProfit() == null){
				holder.tv_success_tactics.setText("0%");
			}else{
				holder.tv_success_tactics.setText(item.getPcCurProfit()+ "%");
			}
			
			if(item.getPcPrevProfit() == null){
				holder.tv_tactics_success_percent.setText("0%");
			}else{
				holder.tv_tactics_success_percent.setText(item.getPcPrevProfit()+ "%");
			}
			
			holder.tv_tactics_breed_content.setText(item.getPolicyTag());
			holder.bt_tactics_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent  intent = new  Intent(TacticsActivity.this,PaymentActivity.class);
					intent.putExtra("data", item.getPolicyId());
					startActivity(intent);
				}
			});

		}

		class ViewHolder {
			TextView buyCount;
			TextView tv_tactics_buy;
			TextView tv_tactics_name;
			TextView tv_tactics_all_percent;
			TextView tv_success_tactics;
			TextView tv_tactics_success_percent;
			TextView tv_tactics_breed_content;
			TextView tv_tactics_vars;
			ImageView iv_tactics;
			Button bt_tactics_buy;
		}
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		// Header pull: reload page 1 and replace the rows when the reply arrives.
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		listStatus = 2;
		// Incremented before requesting; if the reply fails, getData's handler decrements it
		// again.
		page++;
		getData();
	}
}
