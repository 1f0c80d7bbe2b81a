/*
 * Lists the current expert's plans with pull-to-refresh paging. listStatus records why a request
 * was made (1 header refresh, 2 footer load, 3 plain reload on resume), and page is the page
 * number sent. getData posts both; on success, dealResult replaces or appends rows according to
 * listStatus, then redraws through the inner TacticAdapter. Taps open the plan detail screen, and
 * the title button opens plan creation.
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
import com.bm.jrfxs.HttpResult.ProjectListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Project;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyProjectActivity extends BaseTwoActivity implements AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

	private ImageView ivTitleBack;
	private TextView tvTitleTop;
	private TextView tvTitleRight;
	private LinearLayout tvTitleRightll;
	private AbPullToRefreshView refreshView;
	private ListView lvProject;
	private TacticAdapter adapter;
	private List<Project> data;
	private ImageLoader imageLoader;

	/**
	 * Mode of the request in flight: 1 replaces rows and ends the header spinner, 2 appends and
	 * ends the footer spinner, 3 replaces without touching either spinner.
	 */
	protected int listStatus = 3;
	/**
	 * One-based page number; bumped before a footer load and rolled back if that load fails.
	 */
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_project);
		imageLoader = ImageLoader.getInstance();
		init();
	}

	private void init() {
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		refreshView = (AbPullToRefreshView) findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		ivTitleBack.setOnClickListener(this);
		tvTitleRightll = (LinearLayout) findViewById(R.id.tv_title_top_rightll);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_top_right);
		tvTitleRight.setText("发计划");
		tvTitleRightll.setOnClickListener(this);
		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.myProject);
		lvProject = (ListView) findViewById(R.id.lv_project);
		lvProject.setOnItemClickListener(this);
		data = new ArrayList<Project>();
		adapter = new TacticAdapter();
		lvProject.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page as a plain replace.
		listStatus = 3;
		page = 1;
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			setExit();
			break;
		case R.id.tv_title_top_rightll:
			// Coming back from the creation screen runs onResume, which reloads page one.
			this.startAimActivity(NewProjectActivity.class);
		default:
			break;
		}
	}

	private void getData() {
		params.put("expertId", UserData.getUserSelf().id);
		params.put("page", String.valueOf(page));

		httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_LIST, params, new AbsHttpStringResponseListener(this) {

			@Override
			public void onSuccess(int status, String result) {
				ProjectListResult results = (ProjectListResult) AbJsonUtil.fromJson(result, ProjectListResult.class);
				// On a non-success code the list is kept. For a footer load the page is
				// decremented so a retry asks for the same page again, e.g. page 2 becomes 3 on
				// the pull and goes back to 2 on failure.
				if (results.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(results);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					page--;
					refreshView.onFooterLoadFinish();
				}
			}
		});
	}

	protected void dealResult(ProjectListResult results) {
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
		// Runs for every mode so the list redraws after either a replace or an append.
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
		// Incremented before the request so getData sends the next page; e.g. once page 1 is
		// shown, a pull asks for page 2 and its rows go after the first page's.
		page++;
		getData();

	}

	/**
	 * Reads the activity's data list directly, so each change to data must be followed by
	 * notifyDataSetChanged, as dealResult does.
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
			Project project = (Project) getItem(position);
			ViewHolder holder = null;
			// A row is inflated and its views cached in a ViewHolder stored as the tag only when
			// no recycled view is given; a recycled row reuses its holder.
			if (convertView == null) {
				convertView = View.inflate(MyProjectActivity.this, R.layout.item_my_project, null);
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
			setData(project, holder);
			return convertView;
		}

		/**
		 * Rebinds every field on each call so a recycled row never keeps another plan's values. A
		 * null percentage shows a padded zero instead, e.g. a success rate of 80 shows as "80%"
		 * while null shows as "  0%".
		 */
		private void setData(Project project, ViewHolder holder) {
			imageLoader.displayImage(project.getPlanPublicUserIcon(), holder.ivAvatar);
			holder.tvName.setText(project.getPlanTitle());
			holder.tvFollows.setText(project.getPlanBuyPersonNum() + "跟单");
			if(project.getPlanExpProfit() != null){
				holder.tvProspective.setText(project.getPlanExpProfit() + "%");
			}else{
				holder.tvProspective.setText("  0%");
			}
			
			if(project.getPlanSuccRate() != null){
				holder.tvSuccess.setText(project.getPlanSuccRate() + "%");
			}else{
				holder.tvSuccess.setText("  0%");
			}

			holder.tvBreed.setText(project.getPlanTrade());
			
			if(project.getGoodRate() != null){
				 holder.tvPraise.setText(project.getGoodRate() + "%");
			}else{
				holder.tvPraise.setText("  0%");
			}
		}
	}

	class ViewHolder {
		ImageView ivAvatar;
		TextView tvName;
		TextView tvFollows;
		TextView tvProspective;
		TextView tvSuccess;
		TextView tvBreed;
		TextView tvPraise;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the tapped plan's id, its user id and its buy status to Project_Details_Activity
		// under the keys planId, userId and statuse.
		Intent _Intent = new Intent();
		_Intent.putExtra("planId", data.get(position).getPlanId()); // 方案ID
		_Intent.putExtra("userId", data.get(position).getUsersId()); // 用户ID
		_Intent.putExtra("statuse", data.get(position).getBuyStatus());// 跟单
																		// 状态

		_Intent.setClass(this, Project_Details_Activity.class);
		startActivity(_Intent);
	}
}
