/*
 * Shows a paged list of one expert's plans, with pull-to-refresh and load-more. The expert id
 * passed to the constructor is kept in the arguments under "id", and onCreate reads it back.
 * initView starts the first request and then attaches TacticAdapter, which reads the shared data
 * list. getData posts the expert id and page to the plan list endpoint. A successful reply reaches
 * dealResult, which replaces or extends data according to listStatus and then notifies the
 * adapter. Tapping a row opens the plan details screen with that row's planId.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ProjectListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.Project_Details_Activity;
import com.bm.jrfxs.bean.Project;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ExpertPlanFragment extends AbsFragment2 implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/** 数据 */
	private List<Project> data;
	/**
	 * Shared refresh container; the listStatus value selects whether its header or footer spinner
	 * is ended after a reply.
	 */
	private PullToRefreshView refreshView;
	private ListView listView;
	private TacticAdapter adapter;
	/**
	 * Request mode: 1 means header refresh, 2 means footer load, and 3 means the initial load set
	 * at construction.
	 */
	private int listStatus = 3;
	/**
	 * One-based page number sent with every request.
	 */
	private int page = 1;
	// 用户id
	private String userId;
	/**
	 * Process-wide loader taken from ImageLoader.getInstance(), used by the adapter to fill avatar
	 * images.
	 */
	private ImageLoader mAbImageLoader;

	public ExpertPlanFragment() {
	}

	/**
	 * The arguments bundle lets the framework rebuild the fragment through the empty constructor
	 * while keeping the id.
	 */
	public ExpertPlanFragment(String id) {
		this.userId = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the key "id", which must match the key written by the one-argument constructor.
		this.userId = getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v_pull_list_view, null);
		mAbImageLoader = ImageLoader.getInstance();
		initView(v);
		return v;
	}

	private void initView(View v) {
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) v.findViewById(R.id.lv_list_view);
		data = new ArrayList<Project>();
		// The request is sent before the adapter exists, and dealResult notifies whichever adapter
		// is set when the reply arrives.
		getData();
		adapter = new TacticAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void getData() {
		// expertId and page are rewritten on the shared params object before each post.
		params.put("expertId", userId);
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_LIST, params, new AbsHttpStringResponseListener(getActivity()) {

			@Override
			public void onSuccess(int statusCode, String response) {
				ProjectListResult result = (ProjectListResult) AbJsonUtil.fromJson(response, ProjectListResult.class);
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

	protected void dealResult(ProjectListResult result) {
		// Mode 1 clears the list and adds the new rows, mode 2 appends the rows to the existing
		// ones, and mode 3 fills the list for the first display without ending any spinner.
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
		// Runs for every mode, including unknown ones, so the list always redraws after a
		// successful reply.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		// Resets to the first page so that the reply replaces the current rows.
		listStatus = 1;
		page = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		// Advances the page so that the reply is appended; for example, after pages 1 and 2 have
		// loaded, the next pull requests page 3.
		listStatus = 2;
		page++;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), Project_Details_Activity.class);
		// The planId of the tapped row is the only data passed to Project_Details_Activity.
		intent.putExtra("planId", data.get(position).getPlanId());
		startActivity(intent);
	}

	/**
	 * Row adapter over data; each row shows a plan's avatar, title, follower count, expected
	 * profit, success rate, trade and good rate.
	 */
	class TacticAdapter extends BaseAdapter {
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
			ViewHolder holder = null;
			// The item is taken before the view is checked, so new and recycled rows both bind the
			// same project.
			Project project = (Project) getItem(position);
			// Child views are looked up only for a freshly inflated row; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_my_project, null);
				holder = new ViewHolder();
				holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_myproject_avatar);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_myproject_name);
				holder.tvFollows = (TextView) convertView.findViewById(R.id.tv_myproject_follows);
				holder.tvProspective = (TextView) convertView.findViewById(R.id.tv_myproject_prospective_percent);
				holder.tvSuccess = (TextView) convertView.findViewById(R.id.tv_myproject_success_percent);
				holder.tvBreed = (TextView) convertView.findViewById(R.id.tv_myproject_breed_content);
				holder.tvPraise = (TextView) convertView.findViewById(R.id.tv_myproject_praise);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs for every row, so a recycled view always overwrites the values of the
			// project it showed before.
			setData(project, holder);
			return convertView;
		}

		private void setData(Project project, ViewHolder holder) {
			// The loader fetches the icon URL and sets it into the row's ImageView.
			mAbImageLoader.displayImage(project.getPlanPublicUserIcon(), holder.ivAvatar);
			holder.tvName.setText(project.getPlanTitle());
			// The follower count is joined with the 跟单 suffix; for example, 12 gives "12跟单".
			holder.tvFollows.setText(project.getPlanBuyPersonNum() + "跟单");
			// The null checks on expected profit, success rate and good rate show "0%" when a
			// value is missing; otherwise the value gets a percent sign, so 35 gives "35%".
			if (project.getPlanExpProfit() != null)
				holder.tvProspective.setText(project.getPlanExpProfit() + "%");
			else
				holder.tvProspective.setText("0%");
			if (project.getPlanSuccRate() != null)
				holder.tvSuccess.setText(project.getPlanSuccRate() + "%");
			else
				holder.tvSuccess.setText("0%");
			holder.tvBreed.setText(project.getPlanTrade());
			if (project.getGoodRate() != null)
				holder.tvPraise.setText(project.getGoodRate() + "%");
			else
				holder.tvPraise.setText("0%");
		}
	}

	/**
	 * Caches a row's child views so that getView can bind data without looking them up again.
	 */
	class ViewHolder {
		ImageView ivAvatar;
		TextView tvName, tvFollows, tvProspective, tvSuccess, tvBreed, tvPraise;
	}
}
