/*
 * Splash screen that restores the saved user, shows a five-image intro carousel on first launch,
 * and then forwards to MainActivity. onCreate loads UserData from the "user_dat" preference,
 * builds the carousel when isFirst is set, and starts a two-second timer thread that calls
 * goToOut. It also registers the JPush alias when a token exists and registers UpdateReceiver for
 * "uploadovre". On a first launch, goToOut broadcasts "uploadovre" so the receiver starts the
 * carousel, and tapping its last image saves the user and forwards. Otherwise goToOut forwards
 * straight away, passing any remembered login details.
 */
package com.bm.jrfxs.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.MyUtil;

import java.util.Set;

public class WelcomeActivity extends Activity {
	private AbSlidingPlayView mSlidingPlayView = null;
	private int[] imgArr;
	private static final int MSG_SET_ALIAS = 1001;
	private UpdateReceiver doUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_welcome);

		imgArr = new int[] { R.drawable.welcome1, R.drawable.welcome2,
				R.drawable.welcome3, R.drawable.welcome4, R.drawable.welcome5 };

		// A non-empty saved JSON replaces the in-memory UserData singleton; with nothing saved,
		// whatever getUserSelf already holds is used.
		String jsonObject = MyUtil.readPreferences(this, "user_dat");

		if (!AbStrUtil.isEmpty(jsonObject)) {
			Log.e("yxh", "user_dat loaded");
			UserData.setUserSelf((UserData) AbJsonUtil.fromJson(jsonObject, UserData.class));
		}

		if (UserData.getUserSelf().isFirst) {
			initUI();
		}
		
		new Thread() {

			public void run() {
				try {
					Thread.sleep(2000);
					// goToOut runs on this background thread after a two-second pause, so the
					// splash screen shows for at least that long.
					goToOut();
				} catch (InterruptedException e) {
					System.out.println("yxh--Exception--> " + e.getMessage());
				}
			}
		}.start();

		// The push alias is registered only for a user whose token is not null.
		if(UserData.getUserSelf().token != null){
			setAlias();
		}

		doUpdate = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
		filter.addAction("uploadovre");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(doUpdate, filter);

	}

	/**
	 * 初始化界面控件的显示数据
	 */
	private void initUI() {
		mSlidingPlayView = (AbSlidingPlayView) this
				.findViewById(R.id.mWelcomePlayView);

		for ( int i = 0; i < imgArr.length; i++) {
			ImageView mPlayView = new ImageView(this);
			mPlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mPlayView.setScaleType(ImageView.ScaleType.FIT_XY);
			mPlayView.setImageResource(imgArr[i]);
			mSlidingPlayView.addView(mPlayView);
		}

		mSlidingPlayView
				.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
					@Override
					public void onClick(int position) {

						// Only a tap on the last image moves on. With five images that is position
						// 4; taps on earlier images are ignored.
						if (position == (mSlidingPlayView.getCount() - 1)) {
							if (UserData.getUserSelf().isFirst) {
								UserData.getUserSelf().isFirst = false;
							}

							// Saves the whole user with isFirst cleared under "user_dat", so later
							// launches skip the carousel.
							MyUtil.writePreferences(WelcomeActivity.this, "user_dat",
									AbJsonUtil.toJson(UserData.getUserSelf()));

							if (UserData.getUserSelf().isLogin) {
								startActivity(new Intent(WelcomeActivity.this,
										MainActivity.class));
							} else {
								Intent mIntent = new Intent(WelcomeActivity.this,
										MainActivity.class);
								// With "remember" on, the saved phone and password go to
								// MainActivity; otherwise empty strings and isRemember false are
								// sent.
								if (UserData.getUserSelf().isRemember) {
									mIntent.putExtra("phone",
											UserData.getUserSelf().phone);
									mIntent.putExtra("password",
											UserData.getUserSelf().password);
									mIntent.putExtra("isRemember", true);
								} else {
									mIntent.putExtra("phone", "");
									mIntent.putExtra("password", "");
									mIntent.putExtra("isRemember", false);
								}
								startActivity(mIntent);
							}
							WelcomeActivity.this.finish();
						}
					}

				});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(doUpdate);
		if (mSlidingPlayView != null) {
			mSlidingPlayView.stopPlay();
			mSlidingPlayView.removeAllViews();
			mSlidingPlayView = null;
		}
		// Clears isFirst in memory only; the preference is updated only by the last-image tap.
		UserData.getUserSelf().isFirst = false;
		super.onDestroy();
	}

	private void goToOut() {
		// On a first launch the activity does not leave. It broadcasts "uploadovre" so the
		// receiver reveals the carousel and starts autoplay.
		if (UserData.getUserSelf().isFirst) {
			Intent intent = new Intent("uploadovre");
			sendBroadcast(intent);
		} else {
			if (UserData.getUserSelf().isLogin) {
				startActivity(new Intent(this, MainActivity.class));
			} else {
				Intent mIntent = new Intent(this, MainActivity.class);
				// This path adds phone and password extras but no isRemember extra.
				if (UserData.getUserSelf().isRemember) {
					mIntent.putExtra("phone", UserData.getUserSelf().phone);
					mIntent.putExtra("password", UserData.getUserSelf().password);
				} else {
					mIntent.putExtra("phone", "");
					mIntent.putExtra("password", "");
				}
				startActivity(mIntent);
			}
			finish();
		}
	}

	public class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("uploadovre")) {
				// The broadcast is sent only while isFirst is true, which is the same condition
				// under which onCreate called initUI and assigned mSlidingPlayView.
				mSlidingPlayView.setVisibility(View.VISIBLE);
				mSlidingPlayView.startPlay();
			}
		}
	}

	@Override
	protected void onPause() {
		// Pairs with JPushInterface.onResume below so that JPush is told about every pause and
		// resume of this screen.
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	// 极光推送
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			// Code 0 is only logged. Code 6002 (timeout) schedules a retry with the same alias
			// after 1000 * 60 = 60000 ms, and any other code is logged as an error.
			switch (code) {
			case 0:
				String logs = "Set tag and alias success";
				Log.i("biaoqian", logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("biaoqian", logs);
				mHandler1.sendMessageDelayed(
						mHandler1.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e("biaoqian", logs);
			}
		}

	};

	private final Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("biaoqian", "Set alias in handler.");
				// 调用 Handler 来异步设置别名
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			default:
				Log.i("biaoqian", "Unhandled msg - " + msg.what);
			}
		}
	};

	private void setAlias() {
		// The alias is "JHCJ_" followed by the user id; for example, id 42 gives "JHCJ_42".
		String alias = "JHCJ_" + UserData.getUserSelf().id;

		// The first attempt goes through mHandler1, the same path the 6002 retry uses.
		mHandler1.sendMessage(mHandler1.obtainMessage(MSG_SET_ALIAS, alias));
	}
}
