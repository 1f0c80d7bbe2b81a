/*
 * Shows a paged list of Project plans from the PLAN_LIST endpoint, with pull-to-refresh, an
 * empty-data view, and a row tap that opens Project_Details_Activity with the plan id and user id.
 * onHeaderRefresh, onFooterLoad and onResume set listStatus (1 refresh, 2 load more, 3 plain load)
 * and page before getData posts. On a success code, dealResult merges the returned rows into data
 * and ends the matching animation. The constructor's flag is kept in the arguments under "a" and
 * makes the request also send isQueryMyBuy. The inner ProjectAdapter draws each Project into a
 * recycled row through a ViewHolder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ProjectListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.MyApplication;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.Project_Details_Activity;
import com.bm.jrfxs.bean.Project;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ProjectFragment extends AbsFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Holds the last parsed response; each request that succeeds replaces it.
	 */
	private ProjectListResult result;

	/** ListView */
	private ListView lv_projectwo;

	private ImageLoader imageLoader;

	/** 下拉刷新操作的类 */
	private AbPullToRefreshView atv_refreshprojectwo;

	/** 数据集合 */
	private List<Project> data;

	/** ListView的适配器 */
	private ProjectAdapter adapter;
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	private LinearLayout nodata;
	private Button quxiao;
	private Button queding;
	// 1 下拉刷新, 2 加载更多, 3 加载完成
	protected int listStatus = 3;
	/**
	 * This is the page sent as "page", starting at 1; load more raises it before the request is
	 * sent.
	 */
	protected int page = 1;

	/**
	 * When this is null the general list is loaded. Any non-null value adds isQueryMyBuy=1 and
	 * always puts the token and the page.
	 */
	public String flage;
	
	public ProjectFragment() {
	}

	/**
	 * The flag is stored in the arguments so onCreate can read it back when the fragment is
	 * recreated; onCreate overwrites the field from there.
	 */
	public ProjectFragment(String a) {
		 this.flage=a;
		Bundle args = new Bundle();
		args.putString("a", a);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.flage = getArguments().getString("a");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_project_two, null);
		lv_projectwo = (ListView) view.findViewById(R.id.lv_projectwo);
		atv_refreshprojectwo = (AbPullToRefreshView) view.findViewById(R.id.atv_refreshprojectwo);
		nodata = (LinearLayout) view.findViewById(R.id.nodatatwo);
		quxiao = (Button) view.findViewById(R.id.twoquxiao);
		queding = (Button) view.findViewById(R.id.twoqueding);

		setRefresh();
		getData();
		initHttp();
		return view;
	}

	/**
	 * 设置刷新数据
	 */
	private void setRefresh() {
		// 设置监听
		atv_refreshprojectwo.setOnHeaderRefreshListener(this);
		atv_refreshprojectwo.setOnFooterLoadListener(this);
		atv_refreshprojectwo.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		atv_refreshprojectwo.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	protected void initHttp() {
		// Creates the HTTP helper, a new parameter set and the image loader the adapter uses.
		httpInstance = AbHttpUtil.getInstance(this.getActivity());
		params = new AbRequestParams();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onResume() {
		// A load more still in progress at resume is dropped: status goes back to a plain load and
		// page to 1, so the reload replaces the list from the first page.
		if (listStatus == 2) {
			listStatus = 3;
			page = 1;
		}
		getData();
		super.onResume();
	}

	private void getData() {

		// With no flag, the token and page are put only when a token exists; otherwise the request
		// goes out with whatever params already hold.
		if (flage == null) {
			if (UserData.getUserSelf().token != null) {
				params.put("token", UserData.getUserSelf().token);
				params.put("page", String.valueOf(page));
			}
		} else {
			params.put("token", UserData.getUserSelf().token);
			params.put("page", String.valueOf(page));
			params.put("isQueryMyBuy", "1");
		}

		httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_LIST, params,
				new AbsHttpStringResponseListener(getActivity()) {

					@Override
					public void onSuccess(int statusCode, String content) {

						result = (ProjectListResult) AbJsonUtil.fromJson(content, ProjectListResult.class);

						// Success shows the list and hides the empty view. HTTP_NO_DATA on a load
						// more only ends the footer; otherwise it does the reverse and wires the
						// confirm button. Other codes change no views.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							atv_refreshprojectwo.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							dealResult(result);

						} else if (result.getRepCode().equals(Constant.HTTP_NO_DATA) && listStatus == 2) {
							// Load more asked for one page past the end, so stepping back keeps
							// page on the last page that had rows. For example, if page 4 returns
							// no data, page is 3 again.
							page--;
							atv_refreshprojectwo.onFooterLoadFinish();
						} else if (result.getRepCode().equals(Constant.HTTP_NO_DATA)) {
							atv_refreshprojectwo.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							// The confirm button sends the "actvity-fragment" broadcast and then
							// calls finish on the application instance.
							queding.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent("actvity-fragment");
									getActivity().sendBroadcast(intent);
									MyApplication.getInstance().finish();
								}
							});
						}

					}
				});
	}

	/**
	 * 处理搜索返回的结果
	 * 
	 * @param result
	 */
	protected void dealResult(ProjectListResult result) {
		// Status 1 replaces the rows and ends the header animation, status 2 appends rows and ends
		// the footer animation, and status 3 replaces rows with no animation. The status is not
		// reset here; it keeps its value until a refresh, a load more or onResume changes it.
		switch (listStatus) {
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			atv_refreshprojectwo.onHeaderRefreshFinish();

			break;
		case 2:
			data.addAll(result.getData().getRows());
			atv_refreshprojectwo.onFooterLoadFinish();

			break;
		case 3:
			data.clear();
			data.addAll(result.getData().getRows());

			break;
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// data and the adapter are created here, after onCreateView has built the views.
		// ProjectAdapter reads data on every call, so changes made in place show up after
		// notifyDataSetChanged.
		data = new ArrayList<Project>();

		adapter = new ProjectAdapter();
		
		lv_projectwo.setAdapter(adapter);
		
		lv_projectwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				// The tapped position indexes data directly, which matches the adapter because
				// getCount returns data.size().
				intent.putExtra("planId", data.get(position).getPlanId());
				intent.putExtra("userId", data.get(position).getUsersId());
				intent.setClass(getActivity(), Project_Details_Activity.class);
				startActivity(intent);
			}
		});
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

	/** 内部类的适配器类 展示数据项 */
	class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Project at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parents) {
			Project item = data.get(position);
			// A new holder is made on every call, but it is kept only when a row is inflated; a
			// recycled row uses the holder stored in its tag.
			ViewHolder holder = new ViewHolder();
			if (contentView == null) {
				contentView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_project_two_listview, null);

				holder.tv_projecttwo_name = (TextView) contentView.findViewById(R.id.tv_projecttwo_name);
				holder.tv_success_projecttwo = (TextView) contentView.findViewById(R.id.tv_success_projecttwo);
				holder.tv_projecttwo_success_percent = (TextView) contentView.findViewById(R.id.tv_projecttwo_success_percent);
				holder.tv_projecttwo_breed_content = (TextView) contentView.findViewById(R.id.tv_projecttwo_breed_content);
				holder.iv_projecttwo = (ImageView) contentView.findViewById(R.id.iv_projecttwo);
				holder.tv_projecttwo_support_person = (TextView) contentView.findViewById(R.id.tv_projecttwo_support_person);

				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			if (item != null) {
				setData(item, holder);
			}
				return contentView;
		}

		private void setData(Project item, ViewHolder holder) {
			holder.tv_projecttwo_name.setText(item.getPlanTitle());
			// Counts and rates are shown as text with a suffix added; for example, a rate of 12.5
			// shows as "12.5%".
			holder.tv_projecttwo_support_person.setText(item.getPlanBuyPersonNum() + "跟单");
			holder.tv_success_projecttwo.setText(item.getPlanExpProfit() + "%");
			holder.tv_projecttwo_success_percent.setText(item.getPlanSuccRate() + "%");
			holder.tv_projecttwo_breed_content.setText(item.getPlanTrade());
			// The image is only requested when an icon URL is present; otherwise def_no is shown.
			if (item.getPlanPublicUserIcon() != null) {
				imageLoader.displayImage(item.getPlanPublicUserIcon(), holder.iv_projecttwo);
			} else {
				// Cancelling first stops a pending load for the row's earlier item from drawing
				// into the recycled ImageView after the placeholder is set.
				imageLoader.cancelDisplayTask(holder.iv_projecttwo);
				holder.iv_projecttwo.setImageResource(R.drawable.def_no);
			}

		}

		/**
		 * 持类
		 */
		class ViewHolder {
			TextView tv_projecttwo_name;
			TextView tv_success_projecttwo;
			TextView tv_projecttwo_success_percent;
			TextView tv_projecttwo_breed_content;
			ImageView iv_projecttwo;
			TextView tv_projecttwo_support_person;
			// 未登录
			LinearLayout notLogin;
			RelativeLayout relLayout;
			TextView tv_gofound;

		}

	}

	@Override
	public void showDialog(int titleId, boolean isLoading, View.OnClickListener listener) {
		// Looks up the string resource and forwards it to the String overload.
		showDialog(getString(titleId), isLoading, listener);

	}

	@Override
	public void showDialog(String titleId, boolean isLoading) {
		// Forwards to the three-argument overload with isLoading set to true and no click
		// listener.
		showDialog(titleId, true, null);

		
	}

	@Override
	public void showDialog(int titleId, boolean isLoading) {
		// Looks up the string resource and forwards it to the String overload above.
		showDialog(getString(titleId), isLoading);
	}

}
