/*
 * Fills the list it inherits from RecommendExpertFragment through a MarkRecommendAdapter, and
 * sends sort and name filters to the EXPERT_RECOMMEND endpoint. Each sort or search method puts a
 * value into params and calls searchExpert. searchExpert posts the request and passes the parsed
 * result to dealResult, or null on a failure code. The filters stay in params until clearParams
 * removes the two order keys; clearParams does not remove expertName.
 */
package com.bm.jrfxs.fragment;

import android.view.View;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.ExpertListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.MarkRecommendAdapter;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

/**
 * @description 推荐专家列表
 * 
 */
public class MarkRecommendFragment extends RecommendExpertFragment{
	/**
	 * These are the values sent for gradeOrder and subscribeOrder.
	 */
	public static final String ZHENG_XU = "-1";
	public static final String DAO_XU = "1";
	
	private PullToRefreshView refreshView;


	private int page = 1;
	
	
	@Override
	protected void initListView(View v) {
		super.initListView(v);
		
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);	
		
		adapter=new MarkRecommendAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		
		// The footer listener ends the load at once and sets status 3, so pulling up never asks
		// for another page here.
		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				refreshView.onFooterLoadFinish();
				listStatus=3;
				
			}
		});
	}
	
	public void clearParams(){
		params.remove("gradeOrder");
		params.remove("subscribeOrder");
	}
	
	public void gradeZhengOrder(){
		
		params.put("gradeOrder", ZHENG_XU);
		searchExpert();
	}
	
	public void gradeDaoOrder(){
		
		params.put("gradeOrder", DAO_XU);
		searchExpert();
	}
	
	public void subscribeZhengOrder(){
		
		params.put("subscribeOrder", ZHENG_XU);
		searchExpert();
	}
	
	public void subscribeDaoOrder(){
		
		params.put("subscribeOrder", DAO_XU);
		searchExpert();
	}
	
	
	public void searchExpert(String name){
		params.put("expertName", name);
		
		searchExpert();
	}
	
	/**
	 * This request uses whatever filters are currently in params. A value put by an earlier call
	 * stays until it is replaced or removed.
	 */
	public void searchExpert(){
		
		httpInstance.post(Constant.HOST_URL + Constant.Code.EXPERT_RECOMMEND, params, new AbsHttpStringResponseListener(getActivity()) {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				
				ExpertListResult result = (ExpertListResult) AbJsonUtil.fromJson(content, ExpertListResult.class);
				
				
				
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					 listStatus = 3;
					dealResult(result);					
				
				}else{
					dealResult(null);
				}
			}
		});
		
		
	}

}
