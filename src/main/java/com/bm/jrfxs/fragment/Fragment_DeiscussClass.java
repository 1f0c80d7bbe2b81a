/*
 * Shows the comments for one item, identified by relId and relType, in a pull-to-refresh list,
 * with a vote bar above it showing good and bad rates. onResume loads the first comment page
 * through getData and the rate figures through getData1. Pull-down, pull-up and a successful
 * sendComment also go through getData, whose callback lets dealResult replace or append rows
 * according to listStatus. vote posts an action and, on success, calls getData1 again so the bar
 * shows the new rates. Every request replaces the params field before filling it, so requests
 * share httpInstance but not their parameters.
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.DiscussResult;
import com.bm.jrfxs.HttpResult.ProjectDetailResult;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.LoginActivity;
import com.bm.jrfxs.adapter.DiscussAdapterThree;
import com.bm.jrfxs.bean.Commend;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 标教评论
 */
@SuppressLint("ValidFragment")
public class Fragment_DeiscussClass extends AbsFragment2 implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private PullToRefreshView refreshView;

	/**
	 * relId is also the planId sent by getData1 and the target that vote posts.
	 */
	private String relId;
	private String relType;

	private List<Commend> data;
	private ListView listView;
	public DiscussAdapterThree adapter;
	protected ImageLoader imageLoader = null;
	/**
	 * One-based page for getData; onFooterLoad raises it before the request, and a failed reply
	 * lowers it again.
	 */
	private int page = 1;
	// 列表状态
	protected int listStatus = 3;

	/**
	 * Values for sendComment's flag: FLAG_COMMENT sends this fragment's relType and relId, while
	 * the two reply flags send relType "0" with the comment's id.
	 */
	public static final int FLAG_COMMENT = 1;
	public static final int FLAG_REPLY = 2;
	public static final int FLAG_REPLY_TO_USER = 3;
	private TextView zanCount;
	private TextView caiCount;
	private LinearLayout zan;
	private LinearLayout cha;
	/**
	 * These are created in initHttp. getData, getData1, sendComment and vote each swap in a
	 * fresh params object.
	 */
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;
	private View zanLength;
	private View caiLength;
	private int flag;

	public Fragment_DeiscussClass() {
	}

	/**
	 * Also saved in the arguments bundle, because onCreate reads both values from there; the
	 * no-argument constructor needs those arguments to be set beforehand.
	 */
	public Fragment_DeiscussClass(String relId, String relType) {
		this.relId = relId;
		this.relType = relType;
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

	@SuppressWarnings("unused")
	@Override
	protected void initImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
	}

	/**
	 * Called from onCreateView, so httpInstance is ready before onResume starts the first
	 * requests.
	 */
	@Override
	protected void initHttp() {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_discuss, null);
		zanLength = view.findViewById(R.id.v_zan_length);
		caiLength = view.findViewById(R.id.v_cai_length);
		zanCount = (TextView) view.findViewById(R.id.tv_zan_count);
		caiCount = (TextView) view.findViewById(R.id.tv_cai_count);
		zan = (LinearLayout) view.findViewById(R.id.ll_layout_zan);
		cha = (LinearLayout) view.findViewById(R.id.ll_layout_cha);
		refreshView = (PullToRefreshView) view.findViewById(R.id.pv_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		zan.setOnClickListener(this);
		cha.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.lv_list_view);

		initHttp();
		initImageLoader();
		initListView();
		return view;
	}

	private void initListView() {

		// This list is shared with the adapter; dealResult changes this same list and then
		// notifies the adapter.
		data = new ArrayList<Commend>();
		adapter = new DiscussAdapterThree(getActivity(), data);
		listView.setAdapter(adapter);
	}

	/**
	 * 从服务器获取数据
	 */
	public void getData() {
		params = new AbRequestParams();
		// token is read with length(), so it must be non-null here; an empty token is left out of
		// the request.
		if (UserData.getUserSelf().token.length() != 0) {
			params.put("token", UserData.getUserSelf().token);// token
		}
		// Only these keys go into the fresh params object.
		params.put("page", String.valueOf(page));
		params.put("relId", relId);
		params.put("relType", relType);
		httpInstance.post(Constant.HOST_URL + Constant.Code.GET_COMMENTS, params, new AbsHttpStringResponseListener(
				getActivity()) {

			@Override
			public void onSuccess(int statusCode, String content) {
				DiscussResult result = (DiscussResult) AbJsonUtil.fromJson(content, DiscussResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (listStatus == 1) {
					refreshView.onHeaderRefreshFinish();
				} else if (listStatus == 2) {
					refreshView.onFooterLoadFinish();
					// Rolls back onFooterLoad's increment: for example, if page 3 fails, page
					// returns to 2 so the next pull-up retries page 3.
					page--;
				}
			}
		});
	}

	/**
	 * listStatus 1 and 3 clear and refill the list, and 2 appends; only 1 and 2 end a header or
	 * footer animation, because 3 comes from onResume or a posted comment rather than a gesture.
	 */
	protected void dealResult(DiscussResult result) {

		// 先根据状态处理数据集
		switch (listStatus) {
		// 下拉刷新
		case 1:
			data.clear();
			data.addAll(result.getData().getRows());
			refreshView.onHeaderRefreshFinish();
			break;
		// 上拉加载
		case 2:
			data.addAll(result.getData().getRows());
			refreshView.onFooterLoadFinish();
			break;
		// 默认加载
		case 3:
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		}
		// 刷新列表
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
		listStatus = 3;
		page = 1;
		getData();
		// Each request builds its own params object: page, relId and relType here, planId in
		// getData1.
		getData1();
		super.onResume();
	}

	// ---------------------- 评论相关start -------------------------
	/**
	 * 评论接口
	 * 
	 * @param flag
	 *            1.评论 2.回复 3.回复evaluation
	 * @param content
	 *            输入内容
	 * @param revRelId
	 *            1.视频/标教视频/文章ID/跟谁一起炒股的计划ID 2.评论的ID 3.评论的ID
	 * @param toId
	 *            1.为空 2.默认为空 3.对方DefaultUserVO.userId
	 */
	public void sendComment(String content, final int flag, String revRelId, String toId) {
		// A logged-out user gets a toast and the login screen, and nothing is posted.
		if (false == UserData.getUserSelf().isLogin) {
			AbToastUtil.showToast(getActivity(), R.string.no_login);
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			params = new AbRequestParams();
			params.put("token", UserData.getUserSelf().token);
			// Replies point at the comment, with relType "0" and revRelId, and FLAG_REPLY_TO_USER
			// adds toId; any other flag comments on this fragment's own item.
			if (flag == FLAG_REPLY) {
				params.put("relType", "0");
				params.put("relId", revRelId);
			} else if (flag == FLAG_REPLY_TO_USER) {
				params.put("relType", "0");
				params.put("toId", toId);
				params.put("relId", revRelId);
			} else {
				params.put("relType", relType);
				params.put("relId", relId);
			}
			params.put("content", content);
			httpInstance.post(Constant.HOST_URL + Constant.Code.COMMENT_REPLY, params,
					new AbsHttpStringResponseListener(getActivity()) {
						@Override
						public void onSuccess(int statusCode, String content) {
							Result result = (Result) AbJsonUtil.fromJson(content, Result.class);
							if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
								AbToastUtil.showToast(getActivity(), R.string.comment_success);
								// Reloads with listStatus 3 so the list is replaced, starting
								// again from the first page.
								listStatus = 3;
								page = 1;
								getData();
							} else {
								// The switch has only a default branch, so every flag gets the
								// same error toast with the server's message appended.
								switch (flag) {
								default:
									AbToastUtil.showToast(getActivity(),
											getString(R.string.comment_error) + "," + result.getRepMsg());
									break;
								}
							}
						}
					});
		}
	}

	/**
	 * 点赞 or 踩
	 * 
	 * @param actionType
	 *            14看空 ， 15看多
	 */
	private void vote(final String actionType) {
		// Sends relType "4" and this fragment's relId; onClick passes actionType "15" from the zan
		// layout and "14" from the cha layout.
		params = new AbRequestParams();
		params.put("token", UserData.getUserSelf().token);
		params.put("relType", "4");
		params.put("relId", relId);
		params.put("actionType", actionType);
		httpInstance.post(Constant.HOST_URL + Constant.Code.ACTION, params, new AbsHttpStringResponseListener(
				getActivity()) {
			@Override
			public void onSuccess(int code, String s) {
				Result mResult = (Result) AbJsonUtil.fromJson(s, Result.class);
				if (mResult.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					AbToastUtil.showToast(getActivity(), "投票成功");
					getData1();
				}
				// Checked separately from success; a reply code equal to neither constant shows
				// nothing.
				if (mResult.getRepCode().equals(Constant.HTTP_ERROR)) {
					AbToastUtil.showToast(getActivity(), mResult.getRepMsg());
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout_zan:
			vote("15");
			break;
		case R.id.ll_layout_cha:
			vote("14");
			break;
		default:
			break;
		}
	}

	/**
	 * 跟谁一起炒股的计划基本信息
	 */

	private void getData1() {
		params = new AbRequestParams();
		// Unlike getData, this sends the token whenever it is non-null, even if it is empty.
		if (UserData.getUserSelf() != null && UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}

		params.put("planId", relId);
		httpInstance.post(Constant.HOST_URL + Constant.Code.PLAN_DETAIL_BASICINFO, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String content) {
						ProjectDetailResult result = (ProjectDetailResult) AbJsonUtil.fromJson(content,
								ProjectDetailResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							// A null rate shows as "0%"; otherwise the server string gets "%"
							// appended, so "45.50" becomes "45.50%".
							zanCount.setText(result.getData().basicInfo.getGoodRate() == null ? "0%"
									: result.getData().basicInfo.getGoodRate() + "%");
							caiCount.setText(result.getData().basicInfo.getBadRate() == null ? "0%"
									: result.getData().basicInfo.getBadRate() + "%");

							// A bar is hidden only for a null rate or the exact string "0.00"; a
							// value such as "0" or "0.0" does not match and goes on to the width
							// branch.
							if (result.getData().basicInfo.getGoodRate() != null) {
								if ("0.00".equals(result.getData().basicInfo.getGoodRate())) {
									zanLength.setVisibility(View.GONE);
								} else {
									zanLength.setVisibility(View.VISIBLE);
									// This local params is the bar's LinearLayout.LayoutParams and
									// hides the request params field inside this block.
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zanLength
											.getLayoutParams();
									try {
										String s5 = result.getData().basicInfo.getGoodRate();
										float f5 = Float.parseFloat(s5);
										// Scales the percentage to a width out of 300 pixels: 45.5
										// gives 45.5 / 100 * 300 = 136.5, truncated to 136, and
										// 100 gives the full 300.
										int n5 = (int) (f5 / 100 * 300);
										params.width = n5;
										zanLength.setLayoutParams(params);
									} catch (NumberFormatException e) {
										// A rate that is not a number leaves the bar visible at
										// whatever width it already had.
										e.printStackTrace();
									}
								}
							} else {
								zanLength.setVisibility(View.GONE);
							}
							if (result.getData().basicInfo.getBadRate() != null) {
								if ("0.00".equals(result.getData().basicInfo.getBadRate())) {
									caiLength.setVisibility(View.GONE);
								} else {
									caiLength.setVisibility(View.VISIBLE);
									LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) caiLength
											.getLayoutParams();
									try {
										String s6 = result.getData().basicInfo.getBadRate();
										float f6 = Float.parseFloat(s6);
										// Uses the same 300-pixel scale as the good-rate bar, so
										// two rates summing to 100 give bars of about 300 pixels
										// together, less any truncation.
										int n6 = (int) (f6 / 100 * 300);
										params1.width = n6;
										caiLength.setLayoutParams(params1);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							} else {
								caiLength.setVisibility(View.GONE);
							}
						}
					}
				});
	}
	// ---------------------- 评论相关end -------------------------

}
