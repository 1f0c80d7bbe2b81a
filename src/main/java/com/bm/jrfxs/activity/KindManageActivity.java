/*
 * Manages the user's collected items: a grid lists the collected names, and a sliding tab view
 * shows one tab per category of all items. Every resume requests both the collected list and the
 * full category list. Tapping a grid entry at position 2 or later sends a remove request. On
 * success the item is appended back to its category's list, that tab is refreshed, and the item is
 * dropped from the grid. Two groups of lists are kept in step by index: gridData with data, and
 * kindData with titleStr and fragments.
 */
package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.AllKindResult;
import com.bm.jrfxs.HttpResult.KindResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.AllKind;
import com.bm.jrfxs.bean.Kind;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.KindFragment;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.SlidingTabView;

import java.util.ArrayList;
import java.util.List;

public class KindManageActivity extends TitleBarActivity implements AdapterView.OnItemClickListener{

	private GridView gridView;
	private ArrayAdapter<String> adapter;
	/**
	 * Holds the collected items; entry i of data is always the name of entry i here, and the grid
	 * shows data.
	 */
	private List<Kind> gridData;
	/**
	 * Holds the categories in server order; index i here is also the tab title at titleStr[i] and
	 * the fragment at fragments[i].
	 */
	private List<AllKind> kindData;
	private List<String> data;
	private SlidingTabView tabView;
	private List<String> titleStr ;
	private List<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_kind_manage,false);
		gridView=(GridView) findViewById(R.id.gv_has_select);
		tabView=(SlidingTabView) findViewById(R.id.stv_tab_view);
		kindData = new ArrayList<>();
		gridData = new ArrayList<>();
		data = new ArrayList<>();
		titleStr = new ArrayList<String>();
		fragments = new ArrayList<>();
		initGridView();
	}
	private void initGridView() {
		//数据
		adapter=new ArrayAdapter<String>(this,R.layout.view_kind_grid,data);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	/**
	 * 获取收藏列表数据
	 *
	 */
	private void getMarkData() {
		params.put("token", UserData.getUserSelf().token);
		httpInstance.post(Constant.HOST_URL+Constant.Code.COLLECT_KIND_LIST, params, new AbsHttpStringResponseListener(this,R.string.load_waitting) {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int i, String s) {
				final KindResult result=(KindResult) AbJsonUtil.fromJson(s,KindResult.class);
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					gridData.clear();
					gridData.addAll(result.getData());
					addData();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		getMarkData();
		getAllData();
		super.onResume();
	}
	private void getAllData() {
		params.put("token", UserData.getUserSelf().token);
		httpInstance.post(Constant.HOST_URL+Constant.Code.KIND_ALL, params, new AbsHttpStringResponseListener(this) {
			@Override
			public void onSuccess(int i, String s) {
				final AllKindResult result=(AllKindResult) AbJsonUtil.fromJson(s,AllKindResult.class);
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					// When the reply has no category list, the existing tabs are left as they are.
					if(result.getKinds()!=null)
						setFragment(result);
				}
			}
		});
	}
	public void setFragment(AllKindResult result){
		setTabTitleData(result);
		setTabFragmentData();
		// The old tabs are cleared first, so repeated resumes replace the tabs instead of adding
		// them twice.
		tabView.removeAllItemViews();
		tabView.addItemViews(titleStr,fragments);
	}
	private void setTabFragmentData() {
		int lenth=titleStr.size();
		fragments.clear();
		// Builds one fragment per title; kindData.get(i) is the right category because the titles
		// were built from kindData in the same order.
		for(int i=0;i<lenth;++i){
			fragments.add(new KindFragment(kindData.get(i).getKinds()));
		}
	}
	/**
	 * Returns the number of collected items currently held for the grid.
	 */
	public int getMarkCount(){
		return gridData.size();
	}
	public void refreshMark() {
		getMarkData();
	}
	private void setTabTitleData(AllKindResult result) {
		kindData.clear();
		kindData.addAll(result.getKinds());
		titleStr.clear();
		for(AllKind k:kindData){
			titleStr.add(k.getCname());
		}
	}
	private void addData() {
		data.clear();
		for(Kind k:gridData){
			data.add(k.getKindName());
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void initTitle() {
		title.setText(R.string.kind_manage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		deleteKind(position);
	}
	/**
	 * 取消选择一个品种
	 *
	 * @param position
	 */
	private void deleteKind(final int position) {
		// The first two grid entries cannot be removed; a toast is shown and no request is sent.
		if(position<2){
			AbToastUtil.showToast(this,R.string.can_not_delete);
		}else{
			params.put("token", UserData.getUserSelf().token);
			// The item is captured before the request. When the reply arrives, its index is looked
			// up again, because a reload in between may have moved it. If it is no longer found,
			// nothing changes locally.
			final Kind kind=gridData.get(position);
			params.put("id", kind.getKindId());
			params.put("op", "remove");
			httpInstance.post(Constant.HOST_URL+Constant.Code.COLLECT, params, new AbsHttpStringResponseListener(this) {
				@Override
				public void onSuccess(int i, String s) {
					Result result=(Result) AbJsonUtil.fromJson(s,Result.class);
					if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
						int index=gridData.indexOf(kind);
						if(index>=0){
							// This must run before deleteSuccess, because addKindToAll reads
							// gridData at the same index that deleteSuccess removes.
							addKindToAll(index);
							deleteSuccess(index);
						}
					}else{
						AbToastUtil.showToast(KindManageActivity.this,result.getRepMsg());
					}
				}
			});
		}
	}
	private void addKindToAll(int position){
		Kind k=gridData.get(position);
		int length=kindData.size();
		for(int i=0;i<length;++i){
			AllKind a=kindData.get(i);
			// The item goes to the first category whose cid equals its parent id, and that tab's
			// fragment is refreshed. If no category matches, it is added to no tab.
			if(a.getCid().equals(k.getKindParentId())){
				a.getKinds().add(k);
				((KindFragment)fragments.get(i)).refresh(a.getKinds());
				break;
			}
		}
	}
	private void deleteSuccess(int position){
		Kind kind=gridData.get(position);
		// Removing the same index from both lists keeps gridData and data aligned.
		gridData.remove(position);
		data.remove(position);
		adapter.notifyDataSetChanged();
	}
}
