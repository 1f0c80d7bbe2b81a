/*
 * Lists plans page by page, with pull-to-refresh and load-more. Every resume, header pull or
 * footer pull sets listStatus and page, and getData posts that page along with the user token when
 * one exists. dealResult then either replaces or extends the shared data list and notifies
 * ProjectAdapter, which renders rows straight from that same list. A failed load-more rolls page
 * back, so the next pull asks for the same page again. Tapping a row opens plan details by planId,
 * a row's avatar opens the publisher's expert page, and the buy button opens the payment screen.
 */
package com.bm.jrfxs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ProjectListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.AbsListAdapter;
import com.bm.jrfxs.bean.Project;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划列表
 */
public class ProjectActivity extends BaseTwoActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener{
	private ImageView iv_title_back;
	private TextView tv_title_top;
	private ListView lv_project;
	private AbPullToRefreshView atv_refresh;
	
	private ProjectAdapter adapter;
	/**
	 * Shared with ProjectAdapter, which reads it directly; it is filled in place and only assigned
	 * once, in init, so the adapter always sees the same list.
	 */
	private List<Project> data;
	protected int listStatus = 3;//1刷新 2加载 3首次加载
	
	/**
	 * Page number sent with each request; it is reset to 1 on refresh and resume and raised by one
	 * per footer load.
	 */
	protected int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projectactivity);
		init();
	}
	
	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		lv_project = (ListView) findViewById(R.id.lv_project);
		atv_refresh = (AbPullToRefreshView) findViewById(R.id.atv_refresh);
		atv_refresh.setOnHeaderRefreshListener(this);
		atv_refresh.setOnFooterLoadListener(this);
		lv_project.setOnItemClickListener(this);
		atv_refresh.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		atv_refresh.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		data = new ArrayList<Project>();
		// The adapter gets the same list object that dealResult fills later, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new ProjectAdapter(ProjectActivity.this, data);
		tv_title_top.setText("计划列表");
		lv_project.setAdapter(adapter);
		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExit();
			}
		});
	}

	@Override
	protected void onResume() {
		// Fetches on every resume, reloading the first page with listStatus 3 so the list is
		// replaced rather than appended to.
		listStatus = 3;
		page = 1;
		getData();
		super.onResume();
	}
	private void getData() {
		// The token is put only when it is non-null.
		if(UserData.getUserSelf().token!=null){
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_LIST, params, new AbsHttpStringResponseListener(ProjectActivity.this){
			@Override
			public void onSuccess(int statusCode, String response) {
				ProjectListResult result = (ProjectListResult)AbJsonUtil.fromJson(response, ProjectListResult.class);
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					dealResult(result);
				}else if(listStatus == 1){
					atv_refresh.onHeaderRefreshFinish();
				}else if(listStatus == 2){
					// Undoes the increment from onFooterLoad: if loading page 3 fails, page
					// returns to 2 and the next footer pull asks for page 3 again.
					page--;
					atv_refresh.onFooterLoadFinish();
				}
			}
		});
	}
	
	protected void dealResult(ProjectListResult result) {
		switch (listStatus) {
		case 1:
			// Refresh replaces the list with the page 1 rows and closes the header indicator.
			data.clear();
			data.addAll(result.getData().getRows());
			atv_refresh.onHeaderRefreshFinish();
			break;
		case 2:
			// Load-more appends the new page's rows after the existing ones.
			data.addAll(result.getData().getRows());
			atv_refresh.onFooterLoadFinish();
			break;
		case 3:
			// A first load also replaces the list, but there is no indicator to close.
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		default:
			break;
		}
		// Runs for every status, so the ListView redraws from the updated data.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent _Intent = new Intent();
		// position is used directly as an index into data, and the plan reaches the details screen
		// through the planId extra.
		_Intent.putExtra("planId", data.get(position).getPlanId());
		_Intent.setClass(this, Project_Details_Activity.class);
		startActivity(_Intent);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
		// page is raised before the request is sent; getData's failure branch lowers it again.
		listStatus =2;
		page++;
		getData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
		listStatus =1;
		page = 1;
		getData();
	}
	
	/**
	 * Row adapter for the activity's plans; it reads the outer data list directly rather than
	 * through the superclass.
	 */
	class ProjectAdapter extends AbsListAdapter {

		public ProjectAdapter(Context context,List<?>data) {
			super(context,data);
			initImageLoader();
		}

		@Override
		protected void initImageLoader() {
			// Keeps the first ImageLoader instance, so repeated calls do not replace it.
			if(imageLoader==null){
				imageLoader=ImageLoader.getInstance();
			}
		}

		@Override
		public int getCount() {
			return ProjectActivity.this.data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Project; onItemClick reads the plan from data
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			final Project item = ProjectActivity.this.data.get(position);
			ViewHolder holder;
			// Only a new row is inflated and has its child views cached in a ViewHolder; a
			// recycled row reuses the holder stored in its tag.
			if (contentView == null) {
				contentView = LayoutInflater.from(ProjectActivity.this).inflate(
						R.layout.ac_project_listview, null);
				holder = new ViewHolder();
				holder.tv_project_buy = (TextView) contentView
						.findViewById(R.id.tv_project_buystatuse);
				holder.tv_project_name = (TextView) contentView
						.findViewById(R.id.tv_project_name);
				holder.tv_support_person_num = (TextView) contentView
						.findViewById(R.id.tv_support_person_num);
				holder.tv_success = (TextView) contentView
						.findViewById(R.id.tv_success);
				holder.tv_project_success_percent = (TextView) contentView
						.findViewById(R.id.tv_project_success_percent);
				holder.tv_project_breed_content = (TextView) contentView
						.findViewById(R.id.tv_project_breed_content);
				holder.tv_project_vars = (TextView) contentView
						.findViewById(R.id.tv_project_vars);
				holder.iv_project = (ImageView) contentView
						.findViewById(R.id.iv_project);
				holder.bt_project_buy = (Button) contentView
						.findViewById(R.id.bt_project_buy);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			if(item!=null){
				setData(item,holder);
			}
			// Set on every bind, for new and recycled rows alike; the payment screen is started
			// with no plan extras.
			holder.bt_project_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ProjectActivity.this,PaymentActivity.class));
				}
			});
			return contentView;
		}
		
		private void setData(final Project item, ViewHolder holder) {
			holder.tv_project_name.setText(item.getPlanTitle());
			holder.tv_support_person_num.setText(item.getPlanBuyPersonNum() + "跟单");
			/*
			 * 0未购买1已购买
			 */
			if(item.getBuyStatus() != null){
				// Only buyStatus "1" hides the buy button and shows the bought label; null or any
				// other value shows the button.
				if(item.getBuyStatus().equals("1")){
					holder.bt_project_buy.setVisibility(View.GONE);
					holder.tv_project_buy.setVisibility(View.VISIBLE);
				}else{
					holder.bt_project_buy.setVisibility(View.VISIBLE);
					holder.tv_project_buy.setVisibility(View.GONE);
				}
			}else{
				holder.bt_project_buy.setVisibility(View.VISIBLE);
				holder.tv_project_buy.setVisibility(View.GONE);
			}
			// Each percentage field appends "%" to its value, so 12.5 gives "12.5%", and a null
			// value shows "0%".
			if(item.getPlanExpProfit()!=null){
				holder.tv_success.setText(item.getPlanExpProfit()+"%");
			}else{
				holder.tv_success.setText("0%");
			}
			if(item.getPlanSuccRate()!=null){
				holder.tv_project_success_percent.setText(item.getPlanSuccRate()+ "%");
			}else{
				holder.tv_project_success_percent.setText("0%");
			}
			if(item.getGoodRate()!=null){
				holder.tv_project_vars.setText(item.getGoodRate() + "%");
			}else{
				holder.tv_project_vars.setText("0%");
			}
			holder.tv_project_breed_content.setText(item.getPlanTrade());
			if(item.getPlanPublicUserIcon()!=null){
				imageLoader.displayImage(item.getPlanPublicUserIcon(), holder.iv_project);
			} else {
				// Cancels any load still pending for this recycled ImageView, so an earlier row's
				// image cannot replace the default afterwards.
				imageLoader.cancelDisplayTask(holder.iv_project);
				holder.iv_project.setImageResource(R.drawable.default_person);
			}
			// Reset on each bind, so a recycled row's avatar opens the expert for its current
			// item, passed as the data extra.
			holder.iv_project.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ExpertDetailActivity.class);
					intent.putExtra("data", item.getUsersId());
					context.startActivity(intent);
				}
			});
		}
		
		/**
		 * Holds a row's child views so findViewById runs only when that row is first inflated.
		 */
		class ViewHolder {
			TextView tv_project_buy, tv_project_name,tv_support_person_num, tv_success, tv_project_success_percent, tv_project_vars, tv_project_breed_content;
			ImageView iv_project;
			Button bt_project_buy;
		}
	}
}
