/*
 * Shows a paged list of strategies from the query-policy endpoint, with pull to refresh. A
 * non-null flage adds isQueryMyBuy=1 to each request. onActivityCreated creates the row list and
 * adapter and wires the refresh listeners; it runs before onResume, which clears the list and
 * refetches page 1. getData posts the request. A success reply goes to dealResult, which inserts
 * rows at the top after a header refresh and appends them otherwise. A no-data reply either rolls
 * back the page or shows the empty panel. The inner ProjectAdapter reads the fragment's list
 * directly: a row tap opens the strategy detail, and a buy tap opens payment.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.StrategyListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.MyApplication;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.PaymentActivity;
import com.bm.jrfxs.activity.StrategyDetailActivity;
import com.bm.jrfxs.bean.Strategy;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor's flage is kept in the arguments, so that the no-argument constructor that a
 * recreation uses gets it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class TaticsFragment extends AbsFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AdapterView.OnItemClickListener {
	private ListView lv_tacticsfrag_project;
	private AbPullToRefreshView atv_tacticsfrag_refresh;
	private ProjectAdapter adapter;
	private List<Strategy> data;
	/**
	 * One-based page sent with each request; resume and header refresh reset it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Set by a header refresh and cleared in dealResult; it chooses between prepend and append.
	 */
	private boolean isRefresh = false;
	/**
	 * Panel shown in place of the list when the first page has no data.
	 */
	private LinearLayout nodata;
	private Button quxiao;
	private Button queding;
	private String page1;
	private String flage;

	public TaticsFragment() {
	}

	public TaticsFragment(String flage) {
		this.flage = flage;
		Bundle args = new Bundle();
		args.putString("flage", flage);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads flage back from the arguments; the constructor with a flage stored it there.
		this.flage = getArguments().getString("flage");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_tatics, null);
		lv_tacticsfrag_project = (ListView) view
				.findViewById(R.id.lv_tacticsfrag_project);
		lv_tacticsfrag_project.setOnItemClickListener(this);
		atv_tacticsfrag_refresh = (AbPullToRefreshView) view
				.findViewById(R.id.atv_tacticsfrag_refresh);
		nodata = (LinearLayout) view.findViewById(R.id.nodataone);
		quxiao = (Button) view.findViewById(R.id.onequxiao);
		queding = (Button) view.findViewById(R.id.onequeding);		
		return view;
	}

	/**
	 * 设置listview刷新
	 */
	private void setRefresh() {
		// The fragment itself handles both header and footer pulls, and both indicators use the
		// same circular progress drawable.
		atv_tacticsfrag_refresh.setOnHeaderRefreshListener(this);
		atv_tacticsfrag_refresh.setOnFooterLoadListener(this);
		atv_tacticsfrag_refresh.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		atv_tacticsfrag_refresh.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list and adapter are created here, so onResume, which follows onActivityCreated, can
		// clear and notify them.
		data = new ArrayList<Strategy>();
		adapter = new ProjectAdapter();
		lv_tacticsfrag_project.setAdapter(adapter);
		setRefresh();

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		// The page is raised before the fetch. If the server answers no data, the success handler
		// lowers it again: from page 2, a no-data reply for page 3 leaves currentPage at 2.
		currentPage++;
		getData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		// 增加刷新
		isRefresh = true;
		// The list is emptied before the fetch, so dealResult's insert at index 0 lands in an
		// empty list and the rows equal page 1 alone.
		currentPage = 1;
		data.clear();
		adapter.notifyDataSetChanged();
		getData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(TaticsFragment.this.getActivity(),
				StrategyDetailActivity.class);
		// The position indexes data directly, which matches the adapter's own getItem.
		intent.putExtra("policyId", data.get(position).getPolicyId());
		intent.putExtra("userId", data.get(position).getUsersId());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Each resume clears the rows and fetches the first page again.
		data.clear();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		getData();
		super.onResume();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Both branches send the token and page; only a non-null flage adds isQueryMyBuy=1.
		if (flage == null) {
			params.put("token", UserData.getUserSelf().token);
			params.put("page", String.valueOf(currentPage));
		} else {
			params.put("token", UserData.getUserSelf().token);
			params.put("page", String.valueOf(currentPage));
			params.put("isQueryMyBuy", "1");
		}

		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_POLICY, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String response) {
						StrategyListResult result = (StrategyListResult) AbJsonUtil.fromJson(
								response, StrategyListResult.class);
						// Success shows the list and hides the empty panel. HTTP_NO_DATA on a load
						// more only ends the footer; otherwise it does the reverse. Any other code
						// leaves the screen as it is.
						if (result.getRepCode()
								.equals(Constant.HTTP_SUCCESS)) {
							atv_tacticsfrag_refresh.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							dealResult(result);
						} else if (result.getRepCode().equals(Constant.HTTP_NO_DATA) && currentPage > 1) {
							currentPage--;
							atv_tacticsfrag_refresh.onFooterLoadFinish();
						} else if (result.getRepCode().equals(
								Constant.HTTP_NO_DATA)) {
							atv_tacticsfrag_refresh.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							// The confirm button sends a broadcast with the action
							// "actvity-fragment" and then calls finish on the application
							// instance.
							queding.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											"actvity-fragment");
									getActivity().sendBroadcast(
											intent);
									MyApplication.getInstance().finish();
								}
							});
						}
					}
				});
	}

	/**
	 * Reads the fragment's data list directly, so every change to that list needs
	 * notifyDataSetChanged to reach the screen.
	 */
	class ProjectAdapter extends BaseAdapter {
		private ImageLoader imageLoader = ImageLoader.getInstance();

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
			// The row position serves as the item id; no stable ids come from the data.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views are looked up once; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.ac_tactics_listview, null);
				holder = new ViewHolder();
				// 策略标题
				holder.tv_tactics_name = (TextView) convertView
						.findViewById(R.id.tv_tactics_name);
				// 累计收益
				holder.tv_tactics_all_percent = (TextView) convertView
						.findViewById(R.id.tv_tactics_all_percent);
				// 当前收益
				holder.tv_success_tactics = (TextView) convertView
						.findViewById(R.id.tv_success_tactics);
				// 上次收益
				holder.tv_tactics_success_percent = (TextView) convertView
						.findViewById(R.id.tv_tactics_success_percent);
				// 标签
				holder.tv_tactics_breed_content = (TextView) convertView
						.findViewById(R.id.tv_tactics_breed_content);
				// 看好率
				holder.tv_tactics_vars = (TextView) convertView
						.findViewById(R.id.tv_tactics_vars);
				// 策略背景
				holder.iv_tactics = (ImageView) convertView
						.findViewById(R.id.iv_tactics);
				// 购买按钮
				holder.bt_tactics_buy = (Button) convertView
						.findViewById(R.id.bt_tactics_buy);
				// 已购按钮
				holder.tv_tactics_buy = (TextView) convertView
						.findViewById(R.id.tv_tactics_buy);
				// 购买人数
				holder.tv_buyPersonNum = (TextView) convertView
						.findViewById(R.id.buy_personcount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs for new and recycled rows alike, so every field is set again for the
			// current position.
			setData(holder, position);
			return convertView;
		}

		private void setData(ViewHolder holder, int position) {
			final Strategy item = getItem(position);
			if (item.getSummaryImg() != null) {
				imageLoader.displayImage(item.getSummaryImg(),
						holder.iv_tactics);
			}
			// 购买人数
			holder.tv_buyPersonNum.setText(item.getPcBuyPersonNum());
			// 策略标题
			holder.tv_tactics_name.setText(item.getPcTitle());
			holder.tv_tactics_all_percent.setText(item.getPcTotalProfit());
			holder.tv_tactics_success_percent.setText(item.getPcPrevProfit());
			holder.tv_success_tactics.setText(item.getPcCurProfit());
			holder.tv_tactics_vars.setText(item.getGoodRate());
			holder.tv_tactics_breed_content.setText(item.getPolicyTag());
			// A buyStatus of "1" shows the bought label in place of the buy button.
			if (item.getBuyStatus().equals("1")) {
				holder.tv_tactics_buy.setVisibility(View.VISIBLE);
				holder.bt_tactics_buy.setVisibility(View.GONE);
			} else {
				holder.bt_tactics_buy.setText(R.string.buy);
			}
			// The listener is attached on every bind so it captures the current row's item and not
			// that of an earlier row that used this view.
			holder.bt_tactics_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							PaymentActivity.class);
					intent.putExtra("data", item.getPolicyId());
					startActivity(intent);
				}
			});
		}

		/**
		 * Caches the row's child views so getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			// 策略标题
			TextView tv_tactics_name;
			// 购买人数
			TextView tv_buyPersonNum;
			// 所有策略的收益
			TextView tv_tactics_all_percent;
			// 当前策略的收益
			TextView tv_success_tactics;
			// 上一次策略的收益
			TextView tv_tactics_success_percent;
			/**
			 * Shows the strategy's tag text.
			 */
			TextView tv_tactics_breed_content;
			// 当前策略的看好率
			TextView tv_tactics_vars;
			// 购买按钮
			Button bt_tactics_buy;
			// 已购买
			TextView tv_tactics_buy;
			// 策略背景
			ImageView iv_tactics;

		}
	}

	/**
	 * 处理结果
	 */
	private void dealResult(StrategyListResult result) {
		// After a header refresh, the list has already been emptied, so inserting at index 0 gives
		// exactly the new page. Otherwise the rows are appended: 10 rows on page 1 plus 10 on page
		// 2 give 20.
		if (isRefresh) {
			data.addAll(0, result.getData().getRows());
			atv_tacticsfrag_refresh.onHeaderRefreshFinish();
			isRefresh = false;
		} else {
			data.addAll(result.getData().getRows());
			atv_tacticsfrag_refresh.onFooterLoadFinish();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resolves the resource id to a string and passes it on with the same cancelable flag and
	 * listener.
	 */
	@Override
	public void showDialog(int messageResId, boolean cancelable,
			View.OnClickListener listener) {
		showDialog(getString(messageResId), cancelable, listener);
	}

	@Override
	public void showDialog(String message, boolean cancelable) {
		// Passes true as cancelable and no listener, whatever cancelable it receives.
		showDialog(message, true, null);
	}

	@Override
	public void showDialog(int resId, boolean flag) {
		// Resolves the resource id to a string and calls the two-argument overload with it.
		showDialog(getString(resId), flag);
	}

}
