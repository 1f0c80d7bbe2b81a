/*
 * "More" menu whose rows lead to the personal pages, the notification list and the settings
 * screen; a button logs out, and a badge shows the unread count. onResume calls getMessageTip,
 * which posts the token and shows the returned count on messageTip unless it is "0". Tapping the
 * notification row hides the badge before opening NotificationActivity. Logout posts the token
 * and, on success, clears the cached user's token, id and login flag, then saves the user to
 * preferences as JSON.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.HttpResult.StringResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.MyApplication;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;

/**
 * 更多
 * 
 * 
 */
public class PersonMoreActivity extends BaseTwoActivity implements
		View.OnClickListener {
	protected RelativeLayout rl_more_person;
	protected RelativeLayout rl_more_person_center;//个人中心
	protected RelativeLayout rl_expert_apply;
	protected RelativeLayout rl_notification;
	protected RelativeLayout rl_set;
	protected Button bt_more_back;
	protected ImageView iv_title_back;
	protected TextView tv_title_top;
	protected Button messageTip;
	
	protected View line;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_more);
		init();
		setClick();
		MyApplication.getInstance().activity_list.add(this);
	}

	protected void init() {
		rl_more_person = (RelativeLayout) findViewById(R.id.rl_more_person);
		rl_more_person_center = (RelativeLayout) findViewById(R.id.rl_more_person_center);//个人中心
		rl_expert_apply = (RelativeLayout) findViewById(R.id.rl_expert_apply);//认证申请
		rl_notification = (RelativeLayout) findViewById(R.id.rl_notification);//通知
		rl_set = (RelativeLayout) findViewById(R.id.rl_set);
		bt_more_back = (Button) findViewById(R.id.bt_more_back);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		// Only identity "0" sees the certification-application row.
		if (UserData.getUserSelf().identity.equals("0")) {// 0:游客
			rl_expert_apply.setVisibility(View.VISIBLE);// 认证申请
		} else {
			rl_expert_apply.setVisibility(View.GONE);// 认证申请
		}
		tv_title_top.setText("更多");
		messageTip = (Button) findViewById(R.id.btn_message_tip);
		
		line = (View) findViewById(R.id.rl_more_person_center_line);
	}

	private void setClick() {
		rl_more_person.setOnClickListener(this);
		rl_more_person_center.setOnClickListener(this);//个人中心
		rl_expert_apply.setOnClickListener(this);
		rl_notification.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		bt_more_back.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_more_person:
			startAimActivity(MorePersonActivity.class);
			break;
		case R.id.rl_more_person_center://个人中心
			startAimActivity(PersonCenterActivity.class);
			break;
		case R.id.rl_expert_apply://认证申请
			// When isApply is set, a dialog saying the application awaits review is shown instead
			// of opening the form.
			if(UserData.getUserSelf().isApply)
			{
				showDialog("已经提交审核，请等待审核!", true);
			}else{
				startAimActivity(ExpertApplyActivity.class);
			}
			break;
		case R.id.rl_notification:
			// The badge is hidden at once, so it stays hidden on return until getMessageTip
			// reports a nonzero count again.
			messageTip.setVisibility(View.GONE);
			startAimActivity(NotificationActivity.class);
			break;
		case R.id.rl_set:
			startAimActivity(SetActivity.class);
			break;
		case R.id.bt_more_back:
			// Only sends the request; local state changes only after the server returns the
			// success code.
			logout();
			break;
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 退出登录
	 */
	private void logout() {
		params.put("token", UserData.getUserSelf().token);
		httpInstance.post(Constant.HOST_URL + Constant.Code.LOGOUT, params,
				new AbsHttpStringResponseListener(this, R.string.logout) {
					public void onSuccess(int statusCode, String response) {
						Result result = (Result) AbJsonUtil.fromJson(response,
								Result.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							
							// The in-memory user fields are cleared first, then the whole user
							// object is written under "user_dat", so the logged-out state is what
							// gets stored.
							UserData.getUserSelf().token = "";
							UserData.getUserSelf().id = "";
							UserData.getUserSelf().isLogin = false;
							MyUtil.writePreferences(PersonMoreActivity.this,
									"user_dat", AbJsonUtil
											.toJson(UserData.getUserSelf()));
							// Pressing the dialog's button finishes this screen.
							showDialog(R.string.logout_success, true,	new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
											finish();
										}
									});

						}
					};
				});
	}
	
	@Override
	protected void onResume() {
		getMessageTip();
		super.onResume();
	}
	
	private void getMessageTip() {
		params.put("token", UserData.getUserSelf().token);
		httpInstance.post(Constant.HOST_URL + Constant.Code.USER_MSG_GET, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String response) {
						StringResult result = (StringResult) AbJsonUtil.fromJson(response, StringResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {//成功
							// A data value of "0" leaves the badge as it was, while a non-success
							// code hides it.
							if(!result.getData().equals("0")){
								messageTip.setVisibility(View.VISIBLE);
								messageTip.setText(result.getData());
							}
						}else{
							messageTip.setVisibility(View.GONE);
						}
					};
				});
	}
}
