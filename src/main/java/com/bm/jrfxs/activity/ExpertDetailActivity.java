/*
 * Shows one expert's profile, five content tabs and a subscribe toggle, with the expert id taken
 * from the launching intent's "data" extra. onCreate builds the views and tabs. Each onResume asks
 * the server for the subscription state and then for the profile, and the replies fill the header
 * and set isMark. The button and the ask action both need a logged-in user and otherwise open the
 * login screen.
 */
package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.HttpResult.StatusResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.bean.ExpertInfo;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.ExpertFaqFragment;
import com.bm.jrfxs.fragment.ExpertInfoResult;
import com.bm.jrfxs.fragment.ExpertPlanFragment;
import com.bm.jrfxs.fragment.ExpertStrategyFragment;
import com.bm.jrfxs.fragment.TweetsTieziFragment;
import com.bm.jrfxs.fragment.TweetsViewFragment;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.view.SlidingTabView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailActivity extends TitleBarActivity implements View.OnClickListener {
	private TextView name;// 专家名称
	private TextView questionCount;// 接受提问次数
	private TextView markCount;// 关注数
	private TextView publishCount;// 发表数
	private ImageView avatar;// 头像
	private ImageView avatarV;
	private RatingBar ratingBar;// 评论等级
	private SlidingTabView tabView;// 选项卡
	private List<String> titles;
	/**
	 * Titles for the tabs, in the same order as the fragments built in initFragments, so title i
	 * labels fragment i.
	 */
	private int[] titleResIds = {
			R.string.tiezi,
			R.string.view,
			R.string.ask_answer,
			R.string.tatics,
			R.string.project
			};
	private List<Fragment> fragments;
	private Expert data;
	/**
	 * Expert id from the intent extra, passed to every tab fragment and to each request.
	 */
	protected String id;
	private LinearLayout bottomLL;
	protected Button mark;
	/**
	 * Tracks whether the user is subscribed; onClick reads it to decide whether the button
	 * subscribes or unsubscribes.
	 */
	protected boolean isMark;
	protected ImageLoader mAbImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id is read before super.onCreate, so it is already set while the base class sets
		// itself up.
		id = getIntent().getStringExtra("data");
		super.onCreate(savedInstanceState);
		
		mAbImageLoader = ImageLoader.getInstance();
		addContentView(R.layout.ac_expert_detail);
		initView();

	}

	private void initView() {
		bottomLL = (LinearLayout) findViewById(R.id.bottomLL);
		// The bottom bar shows only when a token is present and the logged-in user is not this
		// expert; viewing your own profile or having no token hides it.
		if(!UserData.getUserSelf().token.trim().equals("")){
			if(UserData.getUserSelf().id.equals(id)){
				bottomLL.setVisibility(View.GONE);
			}else{
				bottomLL.setVisibility(View.VISIBLE);
			}
			
		}else{
			bottomLL.setVisibility(View.GONE);
		}
		name = (TextView) findViewById(R.id.tv_name);
		questionCount = (TextView) findViewById(R.id.tv_question_count);
		markCount = (TextView) findViewById(R.id.tv_mark_count);
		publishCount = (TextView) findViewById(R.id.tv_publish_count);
		avatar = (ImageView) findViewById(R.id.iv_avatar);
		avatarV = (ImageView) findViewById(R.id.usericonv);
		avatarV.setVisibility(View.VISIBLE);
		avatar.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.rb_rating);
		tabView = (SlidingTabView) findViewById(R.id.stv_tab_view);
		mark = (Button) findViewById(R.id.btn_cancel_mark);
		mark.setOnClickListener(this);
		findViewById(R.id.btn_ask_question).setOnClickListener(this);
		// Tabs are built last, once tabView has been found.
		initTabView();
	}

	private void getData() {
		// The profile request is keyed by the same expert id the tabs use.
		params.put("expertId", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.EXPERT_INFO,
				params, new AbsHttpStringResponseListener(this) {

					@Override
					public void onSuccess(int arg0, String arg1) {
						ExpertInfoResult result = (ExpertInfoResult) AbJsonUtil
								.fromJson(arg1, ExpertInfoResult.class);
						// A reply whose code is not the success code is ignored, so the header
						// keeps its old values.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							setData(result.getData());
						}
					}
				});
	}

	private void initTabView() {
		initTitles();
		initFragments();
		tabView.addItemViews(titles, fragments);
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		// Each fragment gets the expert id so it can load that expert's items.
		fragments.add(new TweetsTieziFragment(id));
		fragments.add(new TweetsViewFragment(id));
		fragments.add(new ExpertFaqFragment(id));
		fragments.add(new ExpertStrategyFragment(id));
		fragments.add(new ExpertPlanFragment(id));
	}

	private void initTitles() {
		titles = new ArrayList<String>();
		// The loop variable id shadows the expertId field; here it is a string resource id.
		for (int id : titleResIds) {
			titles.add(getString(id));
		}
	}

	private void setData(ExpertInfo data) {
		if (data.getExpertImg() != null) {
			mAbImageLoader.displayImage(data.getExpertImg(), avatar);
		}
		name.setText(data.getNickName());
		questionCount.setText(data.getQuestionNum());
		markCount.setText(data.getSubscribeNum());
		publishCount.setText(data.getOpinionNum());
		// The level string becomes the number of stars, so "3" gives three stars; a non-numeric
		// level makes parseInt throw.
		ratingBar.setNumStars(Integer.parseInt(data.getExpertLevel()));
	}

	private void queryIsMark() {
		// A logged-out user sees the plain subscribe label and no status request is sent.
		if (!UserData.getUserSelf().isLogin) {
			mark.setText(R.string.mark);
		}else{
			params.put("token", UserData.getUserSelf().token);
			// relType "37" plus relId selects this expert's subscription status on the server.
			params.put("relType", "37");
			params.put("relId", id);
			httpInstance.post(Constant.HOST_URL + Constant.Code.ACTION_STATUS, params,
					new AbsHttpStringResponseListener(this) {

						@Override
						public void onSuccess(int arg0, String arg1) {
							StatusResult result = (StatusResult) AbJsonUtil.fromJson(arg1, StatusResult.class);
							if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
								dealStatusResult(result);
							}
						}
					});
		}
		// The profile is loaded whether or not the user is logged in.
		getData();
	}

	private void dealStatusResult(StatusResult result) {
		// Only "0" means not subscribed; any other value is treated as subscribed.
		if(result.getData().getIsSubscribe().equals("0")){
			isMark = false;
			mark.setText(R.string.mark);
		}else{
			mark.setText(R.string.cancel_mark);
			isMark = true;
		}
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.expert_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			Intent intent = new Intent(this, ExpertInfoActivity.class);
			intent.putExtra("expertId", id);
			startActivity(intent);
			break;
		case R.id.btn_cancel_mark:
			// When subscribed, the button sends action "0" to unsubscribe; otherwise it sends "1"
			// to subscribe.
			if (isMark) {
				cancelMark("0");
			} else {
				cancelMark("1");
			}
			break;
		case R.id.btn_ask_question:
			askQuestion();
			break;
		}

	}

	private void cancelMark(final String actionType) {
		if (!UserData.getUserSelf().isLogin) {
			AbToastUtil.showToast(this, R.string.no_login);
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			params.put("token", UserData.getUserSelf().token);
			params.put("expertId", id);
			params.put("actionType", actionType);
			httpInstance.post(Constant.HOST_URL + Constant.Code.SWITCH_SUBSCIBE,
					params, new AbsHttpStringResponseListener(
							ExpertDetailActivity.this) {

						@Override
						public void onSuccess(int arg0, String arg1) {
							Result result = (Result) AbJsonUtil.fromJson(arg1, Result.class);
							if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
								// The label, the toast and isMark change only after the server
								// confirms, so a failed call leaves the old state.
								if (actionType.equals("0")) {
									mark.setText(R.string.mark);
									AbToastUtil.showToast(context, R.string.cancel_mark_success);
									isMark = false;
								} else {
									mark.setText(R.string.cancel_mark);
									AbToastUtil.showToast(context, R.string.mark_success);
									isMark = true;
								}
							} else {
								// A failure shows the server's own message.
								AbToastUtil.showToast(context, result.getRepMsg());
							}
						}
					});
		}
	}

	private void askQuestion() {
		if (!UserData.getUserSelf().isLogin) {
			AbToastUtil.showToast(this, R.string.no_login);
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			// The question screen is opened without extras.
			startActivity(new Intent(this, AskQuestionActivity.class));
		}
	}

	@Override
	protected void onResume() {
		// Running this on every resume refreshes the subscription state, for example after the
		// user returns from logging in.
		queryIsMark();
		super.onResume();
	}

}
