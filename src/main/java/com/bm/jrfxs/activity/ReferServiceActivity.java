/*
 * Shows a paged list of customer service contacts with pull-down refresh and pull-up load-more. A
 * resume, a header pull or a footer pull first sets listStatus and page. getData then posts that
 * page, with the token when one exists, and dealResult merges the rows into curtoms and refreshes
 * ProjectAdapter. Each row shows an icon loaded by the shared ImageLoader, a nickname and the
 * value from getCsQq.
 */
package com.bm.jrfxs.activity;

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
import com.bm.jrfxs.HttpResult.CustomListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.CustomService;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReferServiceActivity extends BaseTwoActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageView iv_title_back;
	private TextView tv_title_top;
	private ListView lv_referservice;
	private AbPullToRefreshView atv_referservice;
	private List<CustomService> curtoms;
	private ProjectAdapter adapter;
	
	// 1: 下拉刷新, 2: 上拉加载, 3: 普通刷新
	protected int listStatus = 3;
	/**
	 * Page number sent to the server. It resets to 1 on a resume or a header refresh and goes up
	 * by one on each footer load.
	 */
	protected int page = 1;
	
	private ImageLoader imageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_referservice);
		imageLoader = ImageLoader.getInstance();
		init();
	}
	
	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		lv_referservice = (ListView) findViewById(R.id.lv_referservice);
		atv_referservice = (AbPullToRefreshView) findViewById(R.id.atv_referservice);
		
		tv_title_top.setText("咨询客服");
		iv_title_back.setOnClickListener(this);
		atv_referservice.setOnHeaderRefreshListener(this);
		atv_referservice.setOnFooterLoadListener(this);
		lv_referservice.setOnItemClickListener(this);
		
		atv_referservice.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		atv_referservice.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));	
		
		curtoms = new ArrayList<CustomService>();
		adapter = new ProjectAdapter();
		lv_referservice.setAdapter(adapter);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched on every resume from the first page, replacing the list.
		listStatus = 3;
		page = 1;
		getData();
	}

	private void getData() {
		// The token is added only when present. params is inherited, so entries set earlier stay
		// in it.
		if(UserData.getUserSelf().token != null){
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.CUSOMER_SERVICE, params, 
					new AbsHttpStringResponseListener(this){
						@Override
						public void onSuccess(int statusCode, String response) {
							CustomListResult result = (CustomListResult)AbJsonUtil.fromJson(response, CustomListResult.class);
							if(result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
								dealResult(result);
							} else if(listStatus == 1) {
								atv_referservice.onHeaderRefreshFinish();
							} else if(listStatus == 2) {
								atv_referservice.onFooterLoadFinish();
							}
						}
		}); 
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.iv_title_back:
	        	setExit();
	            break;
		}
	}

	/**
	 * Item clicks are registered in init but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	protected void dealResult(CustomListResult result){
		// Mode 2 appends the new page. Modes 1 and 3 replace the list. Only the two pull modes
		// stop a spinner, since mode 3 starts none. A reply without the success code leaves the
		// list as it was.
		switch(listStatus){
		case 2:
			curtoms.addAll(result.getData().getRows());
			atv_referservice.onFooterLoadFinish();
			break;
		case 1:
			curtoms.clear();
			curtoms.addAll(result.getData().getRows());
			atv_referservice.onHeaderRefreshFinish();
			break;
		case 3:
			curtoms.clear();
			curtoms.addAll(result.getData().getRows());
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
		listStatus = 2;
		// For example, after the first page has loaded, a footer pull requests page 2 and
		// dealResult appends its rows.
		page ++;
		getData();
		
	}

	/**
	 * Reads curtoms directly, so changes to that list appear only after notifyDataSetChanged in
	 * dealResult.
	 */
	class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return curtoms.size();
		}

		@Override
		public Object getItem(int position) {
			return curtoms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomService curtom = (CustomService) getItem(position);
			ViewHolder holder = null;
			// A row view is inflated once and its child views are cached in a ViewHolder tag.
			// Recycled rows reuse the holder instead of searching for the views again.
			if(convertView==null){
				convertView = LayoutInflater.from(ReferServiceActivity.this).inflate(R.layout.ac_referservice_listview, null);
				holder = new  ViewHolder();
				holder.iv_referservice = (ImageView) convertView.findViewById(R.id.iv_referservice);
				holder.tv_referservice_name = (TextView) convertView.findViewById(R.id.tv_referservice_name);
				holder.tv_referservice_qq = (TextView) convertView.findViewById(R.id.tv_referservice_qq);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setData(curtom,holder);
			return convertView;
		}

		class ViewHolder {
			ImageView iv_referservice;
			TextView tv_referservice_name;
			TextView tv_referservice_qq;
		}
		
		private void setData(CustomService curtom,ViewHolder holder){
			// The icon URL is handed to the shared ImageLoader, which loads it asynchronously into
			// the row's image view.
			imageLoader.displayImage(curtom.getCsIcon(), holder.iv_referservice);
			holder.tv_referservice_name.setText(curtom.getCsNickName());
			holder.tv_referservice_qq.setText(curtom.getCsQq());
		}

	}
}
