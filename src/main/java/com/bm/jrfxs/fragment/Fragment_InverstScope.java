/*
 * Shows the scope text of one policy. When the view is created, it posts the policy id, plus the
 * user token when there is one, to the basic-info endpoint. On a success code it writes the
 * returned scope into the text view in white. The id is held only in a field set by the
 * constructor.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 *功能：投顾定位
 */
@SuppressLint("ValidFragment")
public class Fragment_InverstScope extends Fragment {

	private String id;
	private TextView tvContent;
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;

	public Fragment_InverstScope(String id) {
		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.frag_inverstscope, null);
		tvContent = (TextView) mView.findViewById(R.id.tv_inverstscope_content);
		// initHttp must run before getData, because getData writes into params and posts through
		// httpInstance.
		initHttp();
		getData();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initHttp() {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
	}

	private void getData() {
		// The token is sent only when it is non-null.
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("policyId", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.BASIC_INFO, params, new AbsHttpStringResponseListener(
				getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				BasicResult result = (BasicResult) AbJsonUtil.fromJson(content, BasicResult.class);
				// A non-success code is ignored, so the text view keeps whatever the layout gave
				// it.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					// Any exception from dealResult, such as an absent nested object, is discarded
					// and the view stays unchanged.
					try {
						dealResult(result);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	private void dealResult(BasicResult result) {
		tvContent.setText(result.getData().getBisicInfo().getPcScope());
		tvContent.setTextColor(Color.WHITE);
	}
}
