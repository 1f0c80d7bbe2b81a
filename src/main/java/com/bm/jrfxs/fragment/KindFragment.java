/*
 * Shows the names of a list of Kind objects in a grid, and when a cell is tapped it posts an "add"
 * request for that kind to the COLLECT endpoint. The kinds are kept in the fragment arguments
 * under "data", and initData rebuilds the name list from them, so data and kindData hold matching
 * items in the same order. On a success code the host KindManageActivity is told to refresh and
 * the tapped kind leaves both lists; any other code shows the server message as a toast.
 */
package com.bm.jrfxs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.KindManageActivity;
import com.bm.jrfxs.bean.Kind;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KindFragment extends AbsFragment2 implements AdapterView.OnItemClickListener{

	/**
	 * These are the names the grid adapter shows, kept aligned by index with kindData. The list is
	 * changed in place, so the adapter built in onCreateView keeps seeing the same list object.
	 */
	protected List<String> data = new ArrayList<String>();
	protected List<Kind> kindData;
	protected ArrayAdapter<String> adapter;
	
	
	public KindFragment() {
	}

	/**
	 * The list goes into the arguments as well as the field, so onCreate can read it back when the
	 * system recreates the fragment.
	 */
	public KindFragment(List<Kind> data) {
		super();
		this.kindData = data;
		initData();
		Bundle args = new Bundle();
		args.putSerializable("data", (Serializable) data);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kindData = (List<Kind>) getArguments().getSerializable("data");
		initData();
	}

	
	/**
	 * The list is cleared first, so calling this again does not duplicate the names.
	 */
	protected void initData(){
		data.clear();
		for(Kind k : kindData){
			data.add(k.getKindName());
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		GridView v = (GridView) inflater.inflate(R.layout.view_grid, null);
		v.setOnItemClickListener(this);
		
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.view_kind_grid,data);
		v.setAdapter(adapter);
		return v;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		addKind(position);
	}


	private void addKind(final int position) {
		params.put("token", UserData.getUserSelf().token);
		// The kind is captured as final so the callback can look up its index at response time,
		// since the lists may have changed since the tap.
		final Kind kind = kindData.get(position);
		params.put("id", kind.getKindId());
		params.put("op", "add");
		
		httpInstance.post(Constant.HOST_URL + Constant.Code.COLLECT, params, new AbsHttpStringResponseListener(getActivity()) {
			
			@Override
			public void onSuccess(int statusCode, String content) {
			
				Result result = (Result) AbJsonUtil.fromJson(content, Result.class);
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					((KindManageActivity)getActivity()).refreshMark();
					
					// Removes from both lists at the clicked kind's current position so they
					// stay aligned by index.
					int index = kindData.indexOf(kind);
					if(index >= 0){
						kindData.remove(index);
						data.remove(index);
						adapter.notifyDataSetChanged();
					}
					
				}else{
				
					AbToastUtil.showToast(getActivity(), result.getRepMsg());
				}
			}
		});
	}


	public void refresh(List<Kind> data){
		initData();
		adapter.notifyDataSetChanged();
	}
	
}
