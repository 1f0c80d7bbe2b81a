/*
 * Shows a policy's scope text, fetched from the basic-info endpoint, in a TextView built in code
 * and filling its parent. It uses the platform Fragment class, and the policy id lives in the
 * arguments bundle so onCreate can read it back. The request is sent from onCreateView, and the
 * response callback writes into that TextView.
 */
package com.bm.jrfxs.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.BasicResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

/**
 * 功能：投顾定位
 */
public class InvestFragment extends Fragment {
	private String id;
	private TextView t;
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;

	public InvestFragment() {
	}

	public InvestFragment(String id) {
		this.id = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle written by the one-argument constructor.
		this.id = getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The request goes out before t is assigned; dealResult writes to t when the response
		// comes back.
		initHttp();
		getData();
		t = new TextView(getActivity());
		t.setBackgroundColor(getResources().getColor(R.color.background_color));
		t.setTextColor(getResources().getColor(R.color.text_gray));
		t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return t;
	}

	protected void initHttp() {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
	}

	private void getData() {
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("policyId", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.BASIC_INFO, params, new AbsHttpStringResponseListener(
				getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				BasicResult result = (BasicResult) AbJsonUtil.fromJson(content, BasicResult.class);
				// Other response codes leave the text empty.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				}
			}
		});
	}

	private void dealResult(BasicResult result) {
		t.setText(result.getData().getBisicInfo().getPcScope());
		// White replaces the gray color set when the view was created.
		t.setTextColor(Color.WHITE);
	}
}
