/*
 * Personal-centre menu that opens a sub-screen for each tapped row and shows the user's points.
 * onCreate binds views, wires the clicks and adds the activity to the application's activity list.
 * onResume and both pull gestures call getData, which posts the token and writes the returned
 * score into tv_myIntegral. The icon and the target of the question/answer row both depend on the
 * cached user identity.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.jrfxs.HttpResult.MyIntegralResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.MyApplication;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

/**
 * 个人中心
 * 
 * 
 */
public class PersonCenterActivity extends BaseTwoActivity implements
		View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener{
	protected ImageView iv_title_back;
	protected TextView tv_title_top;
	protected RelativeLayout rl_myIntegral_morepersoncenter; //我的积分
	protected RelativeLayout rl_myPost_morepersoncenter; //我的帖子
	protected RelativeLayout rl_myOpinion_morepersoncenter; //我的意见
	protected RelativeLayout rl_myAnswer_morepersoncenter; //我的提问/回答
	protected RelativeLayout rl_myTake; //我的约谈
	protected RelativeLayout rl_myTactic_morepersoncenter; //我的攻略
	protected RelativeLayout rl_myProject_morepersoncenter; //我的楼盘
	protected RelativeLayout rl_myCollect; //我的收藏
	protected RelativeLayout rl_myBuyRecord; //购房记录
	
	protected ImageView iv_myquestion;
	protected TextView tv_myIntegral;
	
	private AbPullToRefreshView mAbPullToRefreshView = null;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_morepersoncenter);
		init();
		setClick();
		// Registers this screen in the application-wide activity_list.
		MyApplication.getInstance().activity_list.add(this);
	}

	protected void init() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		iv_myquestion = (ImageView) findViewById(R.id.iv_myAnswer_morepersoncenter);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		rl_myIntegral_morepersoncenter = (RelativeLayout) findViewById(R.id.rl_myIntegral_morepersoncenter);
		tv_myIntegral = (TextView) findViewById(R.id.tv_myIntegral);
		rl_myPost_morepersoncenter = (RelativeLayout) findViewById(R.id.rl_myPost_morepersoncenter);
		rl_myOpinion_morepersoncenter = (RelativeLayout) findViewById(R.id.rl_myOpinion_morepersoncenter);
		rl_myAnswer_morepersoncenter = (RelativeLayout) findViewById(R.id.rl_myAnswer_morepersoncenter);
		rl_myTake = (RelativeLayout) findViewById(R.id.rl_myTake);
		rl_myTactic_morepersoncenter = (RelativeLayout) findViewById(R.id.rl_myTactic_morepersoncenter);
		rl_myProject_morepersoncenter = (RelativeLayout) findViewById(R.id.rl_myProject_morepersoncenter);
		rl_myCollect = (RelativeLayout) findViewById(R.id.rl_myCollect);
		rl_myBuyRecord = (RelativeLayout) findViewById(R.id.rl_myBuyRecord);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
	}

	private void setClick() {
		tv_title_top.setText("个人中心");
		iv_title_back.setOnClickListener(this);

		// Identity "1" gets the wenti icon; any other value, including "0", gets wenda.
		if(UserData.getUserSelf().identity.equals("1")){
			iv_myquestion.setBackground(getResources().getDrawable(R.drawable.wenti));
		}else{
			iv_myquestion.setBackground(getResources().getDrawable(R.drawable.wenda));
		}
		
		rl_myIntegral_morepersoncenter.setOnClickListener(this);
		rl_myPost_morepersoncenter.setOnClickListener(this);
		rl_myOpinion_morepersoncenter.setOnClickListener(this);
		rl_myAnswer_morepersoncenter.setOnClickListener(this);
		rl_myTake.setOnClickListener(this);
		rl_myTactic_morepersoncenter.setOnClickListener(this);
		rl_myProject_morepersoncenter.setOnClickListener(this);
		rl_myCollect.setOnClickListener(this);
		rl_myBuyRecord.setOnClickListener(this);
	}

	/**
	 * One listener serves every row and the back arrow, dispatched on view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_myIntegral_morepersoncenter://我的积分
			startAimActivity(MyIntergralActivity.class);
			break;
		case R.id.rl_myPost_morepersoncenter://我的贴子
			startAimActivity(MyPostActivity.class);
			break;
		case R.id.rl_myOpinion_morepersoncenter://我的意见
			startAimActivity(MyOpinionActivity.class);
			break;
		case R.id.rl_myAnswer_morepersoncenter://我的提问/回答
			// This test is against "0", while the icon test is against "1". For example, identity
			// "2" shows the wenda icon and opens MyAnswerExpertActivity, and "1" shows wenti and
			// also opens MyAnswerExpertActivity.
			if(UserData.getUserSelf().identity.equals("0")){
				startAimActivity(MyFaqActivity.class);
			}else{
				startAimActivity(MyAnswerExpertActivity.class);
			}
			break;
		case R.id.rl_myTactic_morepersoncenter://我的攻略
			startAimActivity(MyTacticActivity.class);
			break;
		case R.id.rl_myProject_morepersoncenter://我的楼盘
			startAimActivity(MyProjectActivity.class);
			break;
		case R.id.rl_myTake://我的约谈
			startAimActivity(MyTakeActivity.class);
			break;
		case R.id.rl_myCollect://我的收藏
			startAimActivity(MyCollectionActivity.class);
			break;
		case R.id.rl_myBuyRecord://购房记录
			startAimActivity(MyBuyRecordActivity.class);
			break;
		case R.id.iv_title_back://退出
			setExit();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the screen, so a score changed in a sub-screen shows up on
		// coming back.
		getData();
		super.onResume();
	}
	
	private void getData() {
		// The token is added only when present; the request is posted either way.
		if(UserData.getUserSelf().token != null){
			params.put("token", UserData.getUserSelf().token);	
		}
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY_USER_SCORE, params,
				new AbsHttpStringResponseListener(this) {
					public void onSuccess(int statusCode, String response) {
						// Only a success code updates the display; other codes leave the
						// previously shown score in place.
						MyIntegralResult result = (MyIntegralResult) AbJsonUtil.fromJson(response, MyIntegralResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							dealReult(result);
						}
					};
				});
	}
	
	private void dealReult(MyIntegralResult result)
	{
		if (result != null) {
			tv_myIntegral.setText(result.getData().getUserScore());
		}

	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView pullView) {
		// The indicator is stopped as soon as the request is queued, not when the response
		// arrives, so the spinner closes before the score updates.
		getData();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView pullView) {
		// Same sequence as the footer load: queue the score request, then close the header
		// indicator right away.
		getData();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
}
