/*
 * Shows one plan's summary: an image, current profit and stop line as percentages, the initial
 * amount in 万, and the end time. The plan id is stored in the arguments bundle, and onCreate reads
 * it from there. Every onResume posts the request again, and a success code fills the views, using
 * fallback text for null fields.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.ProjectDetailResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Project;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *功能：产品总览界面
 */
@SuppressLint("ValidFragment")
public class Fragment_Project_OverView extends AbsFragment2 {
	private TextView tv_project_current_percent;
	private TextView tv_project_csli_percent;
	private TextView tv_project_startMoney_percent;
	private TextView tv_project_time_percent;
	private ImageView tv_project_summary_img;
	private String planId;
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	private ImageLoader imageLoader;

	/**
	 * The no-argument constructor lets the system recreate the fragment; planId then comes from
	 * the restored arguments.
	 */
	public Fragment_Project_OverView() {
	}

	public Fragment_Project_OverView(String planId) {
		this.planId = planId;
		Bundle args = new Bundle();
		args.putString("planId", planId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle written by the one-argument constructor.
		this.planId = getArguments().getString("planId");
		// params must exist before onResume calls getData.
		initHttp();
	}

	@Override
	protected void initHttp() {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.frag_project, null);
		tv_project_current_percent = (TextView) mView.findViewById(R.id.tv_project_current_percent);
		tv_project_csli_percent = (TextView) mView.findViewById(R.id.tv_project_csli_percent);
		tv_project_startMoney_percent = (TextView) mView.findViewById(R.id.tv_project_startMoney_percent);
		tv_project_time_percent = (TextView) mView.findViewById(R.id.tv_project_time_percent);
		tv_project_summary_img = (ImageView) mView.findViewById(R.id.tv_project_summary_img);
		return mView;
	}

	@Override
	public void onResume() {
		// Reloads on every resume, so the figures refresh when the user returns to this screen.
		getData();
		super.onResume();
	}

	private void getData() {
		// Expects the token to be non-null; an empty token is left out of the request.
		if (UserData.getUserSelf().token.length() > 0) {
			params.put("token", UserData.getUserSelf().token);
		}
		// params is reused across resumes, so put overwrites the keys from the previous request.
		params.put("planId", planId);
		httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_DETAIL_SUMMARY, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String content) {
						ProjectDetailResult result = (ProjectDetailResult) AbJsonUtil.fromJson(content,
								ProjectDetailResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}
				});
	}

	private void dealResult(ProjectDetailResult result) {
		setData(result.getData());

	}

	private void setData(Project p) {
		// With no image URL, the view keeps whatever image it had before.
		if (p.getSummaryImg() != null) {
			imageLoader.displayImage(p.getSummaryImg(), tv_project_summary_img);
		}
		if (p.getPlanCurProfit() != null) {
			// A profit of "12.5" is shown as "12.5%", and null is shown as "0%".
			tv_project_current_percent.setText(p.getPlanCurProfit() + "%");
		} else {
			tv_project_current_percent.setText("0%");
		}
		if (p.getPlanStopLine() != null) {
			tv_project_csli_percent.setText(p.getPlanStopLine() + "%");
		} else {
			tv_project_csli_percent.setText("0%");
		}
		if (p.getPlanInitMoney() != null) {
			// An amount of "5" is shown as "5万", and null is shown as empty text.
			tv_project_startMoney_percent.setText(p.getPlanInitMoney() + "万");
		} else {
			tv_project_startMoney_percent.setText("");
		}
		// The end time is shown exactly as received.
		tv_project_time_percent.setText(p.getPlanEndTime());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
