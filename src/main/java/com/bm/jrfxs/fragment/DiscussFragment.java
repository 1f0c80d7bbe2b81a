/*
 * Shows the paged comments for one related item (relId, relType), together with its good and bad
 * vote rates drawn as text and bar widths. onResume loads page 1 of the comments and the rates;
 * pull-down and pull-up share listStatus and page with dealResult, as in the calendar list. Voting
 * refreshes the rates, and a posted comment reloads the first page. Each request builds a new
 * AbRequestParams in the inherited params field before posting.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.BasicResult;
import com.bm.jrfxs.HttpResult.DiscussResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.adapter.DiscussAdapter;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论部分
 *
 */
@SuppressLint("ValidFragment")
public class DiscussFragment extends AbsFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
	
	private int page = 1;
	/** 列表刷新加载更多等状态：1 下拉刷新，2 加载更多，3 强制刷新 */
	protected int listStatus = 3;
	private PullToRefreshView refreshView;
	private ListView listView;
	private DiscussAdapter adapter;
	/**
	 * Counts show the rates as percent text; the two length views are bars whose width follows the
	 * rates.
	 */
	private TextView zanCount, caiCount;
	private View zanLength, caiLength;
	private List<Commend> data;
	
	private LinearLayout zan, cha;
	/**
	 * Set by the two-argument constructor and read back from the arguments in onCreate.
	 */
	private String relId, relType;

	/**
	 * Used when the system recreates the fragment; relId and relType then come only from the
	 * arguments restored in onCreate.
	 */
	public DiscussFragment() {
	}

	public DiscussFragment(String relId, String relType) {
		super();
		this.relId = relId;
		this.relType = relType;
		// Saving both values as arguments lets onCreate restore them after recreation.
		Bundle args = new Bundle();
		args.putString("relId", relId);
		args.putString("relType", relType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.relId = getArguments().getString("relId");
		this.relType = getArguments().getString("relType");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_discuss, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		zanLength = v.findViewById(R.id.v_zan_length);
		caiLength = v.findViewById(R.id.v_cai_length);
		zanCount = (TextView) v.findViewById(R.id.tv_zan_count);
		caiCount = (TextView) v.findViewById(R.id.tv_cai_count);
		zan = (LinearLayout) v.findViewById(R.id.ll_layout_zan);
		cha = (LinearLayout) v.findViewById(R.id.ll_layout_cha);
		refreshView = (PullToRefreshView) v.findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		listView = (ListView) v.findViewById(R.id.lv_list_view);
		initListView();
		listener();
	}
	
	private void listener() {
		zan.setOnClickListener(this);
		cha.setOnClickListener(this);
	}

	private void initListView() {
		// Each view creation gets a new list and adapter, so dealResult always fills the list this
		// adapter shows.
		data = new ArrayList<Commend>();
		adapter = new DiscussAdapter(getActivity(), data);
		listView.setAdapter(adapter);
	}
	
	private void getData() {
		// The token is sent only when non-empty. getData and getData1 each start a fresh params
		// object, so no keys from another request go out with them.
		params = new AbRequestParams();
		if (UserData.getUserSelf().token.length() != 0)
		{
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("page", String.valueOf(page));
		params.put("relId", relId);
		params.put("relType", relType);
		httpInstance.post(Constant.HOST_URL + Constant.Code.GET_COMMENTS, params, new AbsHttpStringResponseListener(getActivity()) {

			@Override
			public void onSuccess(int statusCode, String s) {

				DiscussResult result = (DiscussResult) AbJsonUtil.fromJson(s, DiscussResult.class);
				// On failure a pull-down just ends its animation, while a pull-up also undoes its
				// page increment; for example, if page 3 fails, page goes back to 2 and the next
				// pull-up asks for 3 again.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					page--;
					refreshView.onFooterLoadFinish();
				}
			}
		});
	}
	

	/** 处理结果 */
	protected void dealResult(DiscussResult result) {
		// Status 1 and 3 replace the list and status 2 appends; only 1 and 2 end a refresh
		// animation.
		switch(listStatus) {
		case 1:
			data.clear();
			data.addAll( result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		case 2:
			data.addAll( result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		case 3:
			data.clear();
			data.addAll( result.getData().getRows());
			break;
		default:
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
		page++;
		getData();
	}
	
	@Override
	public void onResume() {
		// Reloads the list from the first page, and refreshes the vote rates.
		listStatus = 3;
		// Page 1, so the reload cannot append to a stale list.
		page = 1;
		getData();
		// The vote rates come from a separate request and endpoint.
		getData1();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_layout_zan:
			// The two layouts send different action type codes to the same vote endpoint.
			vote("15");
			break;
		case R.id.ll_layout_cha:
			vote("14");
			break;
		}
	}
	
	private void vote(String actionType) {
		params = new AbRequestParams();
		// The token is always sent here, and relType is fixed at "3", whatever this fragment's
		// relType is.
		params.put("token", UserData.getUserSelf().token);
		params.put("relType", "3");
		params.put("relId", relId);
		params.put("actionType", actionType);
		httpInstance.post(Constant.HOST_URL + Constant.Code.ACTION, params, new AbsHttpStringResponseListener(getActivity()) {

			@Override
			public void onSuccess(int statusCode, String s) {

				Result result = (Result) AbJsonUtil.fromJson(s, Result.class);
				// Success and error codes are checked separately; a code matching neither shows no
				// toast.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					AbToastUtil.showToast(getActivity(), "投票成功");		//提示投票成功
					// Reloads the rates so the bars reflect the new vote.
					getData1();
				}
				if (result.getRepCode().equals(Constant.HTTP_ERROR)) {
					AbToastUtil.showToast(getActivity(), result.getRepMsg());		//提示错误
				}
			}
			
		});
	}
	
	/**
	 * 提交评论/回复
	 * @param content
	 * @param type
	 * 	2: relType为0 ; 3: 回复某人，附带toId ; 其他: 使用本页的relType
	 * @param relId
	 * 	关联ID
	 * @param toId
	 * 	被回复者ID
	 */
	public void sendComment(String content, int type, String relId, String toId) {
		UserData userdata = UserData.getUserSelf();
		// A logged-out user gets a toast and the login screen, and no request is sent.
		if (!userdata.isLogin) {
			AbToastUtil.showToast(getActivity(), R.string.no_login);
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return;
		}
		params = new AbRequestParams();
		params.put("token", UserData.getUserSelf().token);
		if (type == 2) {
			params.put("relType", "0");
			params.put("relId", relId);
		}
		else if (type == 3) {
			params.put("relType", "0");
			params.put("toId", toId);
			params.put("relId", relId);
		}
		else {
			params.put("relType", this.relType);
			// relId here is the method argument, not the fragment field.
			params.put("relId", relId);
		}
		params.put("content", content);
		httpInstance.post(Constant.HOST_URL + Constant.Code.COMMENT_REPLY, params, new AbsHttpStringResponseListener(getActivity()) {
			@Override
			public void onSuccess(int i, String s) {
				Result result = (Result) AbJsonUtil.fromJson(s, Result.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					AbToastUtil.showToast(getActivity(), R.string.comment_success);
					// The page is reset, so the reload replaces the list with the first page.
					listStatus = 3;
					page = 1;
					getData();
				} else {
					// The failure toast joins the local error text and the server message with a
					// comma.
					AbToastUtil.showToast(getActivity(), getString(R.string.comment_error) + "," +result.getRepMsg());
				}
			}
		});
	}
	
	/**
	 * 获取投票状态/内容
	 */
	private void getData1() {
		params = new AbRequestParams();
		// The token is added only when a user and a token exist.
		if (UserData.getUserSelf() != null && UserData.getUserSelf().token != null)
			params.put("token", UserData.getUserSelf().token);

		// The fragment's relId is sent as policyId.
		params.put("policyId", relId);
		httpInstance.post(Constant.HOST_URL + Constant.Code.BASIC_INFO, params, new AbsHttpStringResponseListener(getActivity()) {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, String s) {
				BasicResult result = (BasicResult) AbJsonUtil.fromJson(s, BasicResult.class);

				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					// A null rate is shown as "0%".
					zanCount.setText(result.getData().getBisicInfo().getGoodRate() == null ? "0%" : result.getData().getBisicInfo().getGoodRate() + "%");
					caiCount.setText(result.getData().getBisicInfo().getBadRate() == null ? "0%" : result.getData().getBisicInfo().getBadRate() + "%");
					// The bar is hidden when the rate is null or exactly the string "0.00"; other
					// zero spellings reach the width calculation.
					if (result.getData().getBisicInfo().getGoodRate() == null) {
						zanLength.setVisibility(View.GONE);
					} else {
						if ("0.00".equals(result.getData().getBisicInfo().getGoodRate())) {
							zanLength.setVisibility(View.GONE);
						} else {
							zanLength.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zanLength.getLayoutParams();
							
							try {
								String goodRate = result.getData().getBisicInfo().getGoodRate();
								// Width is the percentage of 300; for example, "45.5" gives 0.455
								// × 300 = 136.5, cast to 136. If the text cannot be parsed, the
								// exception is caught and the bar stays visible at its previous
								// width.
								params.width = (int) ((Float.parseFloat(goodRate) / 100f) * 300);
								zanLength.setLayoutParams(params);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					// Same rules as the good-rate bar, applied to the bad rate.
					if (result.getData().getBisicInfo().getBadRate() == null) {
						caiLength.setVisibility(View.GONE);
					} else {
						if ("0.00".equals(result.getData().getBisicInfo().getBadRate())) {
							caiLength.setVisibility(View.GONE);
						} else {
							caiLength.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) caiLength.getLayoutParams();
							
							try {
								String badRate = result.getData().getBisicInfo().getBadRate();
								// Same scaling as the good bar; for example, "20" gives 60.
								params.width = (int) ((Float.parseFloat(badRate) / 100f) * 300);
								caiLength.setLayoutParams(params);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

		});
	}

}
