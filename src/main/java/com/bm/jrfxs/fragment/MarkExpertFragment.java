/*
 * Loads a paged list of Expert items from the EXPERT_SUBSCRIBE endpoint into a pull-to-refresh
 * list. listStatus records why a request was sent (1 pull-down refresh, 2 load more, 3 plain load)
 * and page holds the page asked for. onHeaderRefresh, onFooterLoad and onResume set these before
 * getData posts. dealResult then reads listStatus to decide whether rows replace or extend data
 * and which animation to end. onResume only loads when the user is logged in; otherwise it shows a
 * toast. Tapping a row opens an activity chosen by the flag given to the constructor.
 */
package com.bm.jrfxs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ExpertListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.ExpertDetailActivity;
import com.bm.jrfxs.activity.MyOpinionDetailsActivity;
import com.bm.jrfxs.adapter.ExpertAdapter;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MarkExpertFragment extends AbsFragment2 implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener{

	
	protected PullToRefreshView refreshView;
	/**
	 * This is the page number sent as "page", where 1 is the first page; it goes back to 1 on a
	 * pull-down refresh and on resume.
	 */
	public int page = 1;

	protected ListView listView;
	/**
	 * The list is created in onCreate, before onCreateView builds the adapter on it. dealResult
	 * changes it in place, so the adapter sees new rows after notifyDataSetChanged.
	 */
	protected List<Expert> data;
	private ExpertListResult result;
	protected BaseAdapter adapter;
	// 1 下拉刷新, 2 加载更多, 3 加载完成
	protected int listStatus = 3;
	/**
	 * Only the one-argument constructor sets this. If it is null, a tap opens expert details with
	 * the user id; if it is "home", a tap opens opinion details with the opinion id; any other
	 * value makes a tap do nothing.
	 */
	private String flage;


	
	public MarkExpertFragment (){
		
	}
	
	public MarkExpertFragment (String a){
		flage = a;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v_pull_list_view, null);
		initListView(v);
		return v;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = new ArrayList<Expert>();
		
	}
	
	/**
	 * 初始化listview
	 * @param v
	 */
	protected void initListView(View v) {
		
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnFooterLoadListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		
		listView = (ListView) v.findViewById(R.id.lv_list_view);
		adapter = new ExpertAdapter(context,data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	
	/**
	 * 处理搜索返回的结果
	 * @param result
	 */
	protected void dealResult(ExpertListResult result){
		// Null means the server returned a failure code. A plain load empties the list; a refresh or
		// load-more keeps it, ends its animation and goes back to status 3.
		if(result == null){
			switch (listStatus) {
			case 1:
				refreshView.onHeaderRefreshFinish();
				break;
			case 2:
				// Load more had already raised page, so stepping back lets the next load more ask
				// for the same page again. For example, if page 3 fails, page returns to 2 and the
				// next footer pull asks for 3.
				page--;
				refreshView.onFooterLoadFinish();
				break;
			case 3:
				data.clear();
				break;
			}
			listStatus = 3;
			
			
		}else{
			switch (listStatus) {
			case 1:
				data.clear();
				data.addAll( result.getData().getRows());
				refreshView.onHeaderRefreshFinish();
				
				listStatus = 3;
			  break;
			case 2:
				data.addAll(result.getData().getRows());
				refreshView.onFooterLoadFinish();
				
				listStatus = 3;
				break;
			// A plain load, for example from onResume, replaces the whole list and leaves
			// listStatus at 3.
			case 3:
				data.clear();
				data.addAll(result.getData().getRows());
				
				break;
			}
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
		// page is raised before the request is sent; on a failure code, dealResult lowers it
		// again.
		page++;
		getData();
	}
	
	@Override
	public void onResume() {
		if(UserData.getUserSelf().isLogin){
			page = 1;
			getData();
		}else
			AbToastUtil.showToast(getActivity(), "请登录");
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(flage != null){
			if(flage.equals("home")){
				Intent intent = new Intent(context,MyOpinionDetailsActivity.class);
				intent.putExtra("id", data.get(position).getOpinionId());
				startActivity(intent);
			}
		}else{
			Intent intent = new Intent(context, ExpertDetailActivity.class);
			intent.putExtra("data", data.get(position).getUsersId());
			startActivity(intent);
		}
	}
	
	public void getData(){
		
		// The token is added only when one exists, while the page is sent on every request.
		if(UserData.getUserSelf().token != null)
			params.put("token", UserData.getUserSelf().token);
		
		params.put("page", String.valueOf(page));
		
		httpInstance.post(Constant.HOST_URL + Constant.Code.EXPERT_SUBSCRIBE, params, new AbsHttpStringResponseListener(getActivity()) {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				
				Log.i("wo de ding yue", ""+content);
				
				result = (ExpertListResult) AbJsonUtil.fromJson(content, ExpertListResult.class);
				
				// Any code other than HTTP_SUCCESS goes through dealResult(null).
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					dealResult(result);					
				
				}else{
					dealResult(null);
				}
			}
		});
	}
}
