/*
 * Each start command rebuilds one shared notification template and then starts a background thread
 * that scans the current user's saved tips against the clock. Tips due within the last five
 * minutes are shown and removed, older ones are removed silently, and later ones stay. Afterwards
 * the whole user object is written back as JSON. Each shown tip becomes a status-bar notification
 * while the screen is locked, and otherwise opens a dialog activity directly. initNotifiManager
 * must run before the thread starts, because showNotification reads the manager and the template
 * it sets.
 */
package com.bm.jrfxs.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.R;
import com.bm.jrfxs.activity.CalendarDetailActivity;
import com.bm.jrfxs.activity.CustomDialogActivity;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.MyUtil;

/**
 * 定时内容<br/>
 */
public class PollingService extends Service {

	private Handler han = new Handler();	//定义消息机制类
	int count = 0;
	
	public static final String ACTION = "com.ryantang.service.PollingService";
	/**
	 * A single instance is reused for every alert; showNotification overwrites its time and
	 * content on each call.
	 */
	private Notification mNotification;
	private NotificationManager mManager;

	/**
	 * Returning null means the service can only be started, never bound.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Every call starts a separate scanning thread; nothing here stops one from an earlier call.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		initNotifiManager();
						try {
				           new PollingThread().start();
						 }
				          catch (Exception e){							
						    } 
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The template is rebuilt from scratch on each start, so changes made by an earlier
	 * showNotification are discarded.
	 */
	private void initNotifiManager() {
		mManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.appicon;
		mNotification = new Notification();
		mNotification.icon = icon;
		mNotification.tickerText = "New Message";
		mNotification.defaults|=Notification.DEFAULT_SOUND;
		// Plain assignment rather than OR, so FLAG_AUTO_CANCEL is the only flag set, while the
		// sound default above is OR-ed in.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}
	/**
	 * 根据不同状态 跳转页面
	 * @param msg
	 * @param id
	 */
	private void showNotification(String msg,String id) {
		mNotification.when = System.currentTimeMillis();
		Intent notificationIntent = new Intent(this,CalendarDetailActivity.class);
		notificationIntent.putExtra("data", id);
		// Request code 0 with FLAG_CANCEL_CURRENT means each new alert cancels the previous
		// PendingIntent, so only the latest tip id is delivered on tap.
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		mNotification.setLatestEventInfo(this, getResources().getString( R.string.app_name), msg,
				intent);
		
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		System.out.println("弹出!");
		if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
			 // Notification id 0 is fixed, so a new alert replaces the one already in the status
			 // bar instead of stacking.
			 mManager.notify(0, mNotification);
		} else {
			// 非锁屏状态下直接弹出对话框页面
		    Intent intent1 = new Intent(); 
		    intent1.setClass(this, CustomDialogActivity.class);   
		   intent1.putExtra("id", id);
		   intent1.putExtra("title", msg);
		    // Required because the activity is started from a Service context, which has no task
		    // of its own.
		    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		     startActivity(intent1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("Service:onDestroy");
	}

	class PollingThread extends  Thread {
		public void run() {
			// Current time in whole seconds, compared below with each tip's time as returned by
			// MyUtil.getTime.
			String st = System.currentTimeMillis() / 1000 + "";
			if (UserData.getUserSelf().tips.size() > 0) {
				for (int i = 0; i < UserData.getUserSelf().tips.size(); i++) {
					String stk = MyUtil
							.getTime(UserData.getUserSelf().tips.get(i).time);
					// Due now or up to 5 minutes ago, as repeating alarms are inexact; older ones are
					// dropped below.
					if (Long.parseLong(st) >= Long.parseLong(stk)
							&& Long.parseLong(st) - Long.parseLong(stk) <= 300) {
			
						// Worked example: with now at 1000, a tip at 800 (200 seconds late) is
						// shown, one at 600 (400 late) is dropped unseen, and one at 1200 is kept.
						showNotification(
								UserData.getUserSelf().tips.get(i).title,
								UserData.getUserSelf().tips.get(i).id);
						UserData.getUserSelf().tips.remove(i);
						// Stepping back after the removal re-examines index i, which now holds the
						// next tip, so no entry is skipped.
						i--;
					} else {
						// 如果今天时间大以设置时间时候就移除
						if (Long.parseLong(st) > Long.parseLong(stk)  ) {
							UserData.getUserSelf().tips.remove(i);
							i--;
						}
					}
				}
			}
			// Runs even when the list was empty or unchanged, so the saved copy always matches the
			// in-memory user.
			MyUtil.writePreferences(
					PollingService.this.getApplicationContext(), "user_dat",
					AbJsonUtil.toJson(UserData.getUserSelf()));

		}
	}
}
