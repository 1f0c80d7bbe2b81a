package com.bm.jrfxs.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询服务: starts a service every few seconds through AlarmManager, and stops doing so.
 */
public class PollingUtils {

	/** Starts service with action now and then every seconds seconds. */
	public static void startPollingService(Context context, int seconds, Class<?> service, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), seconds * 1000L,
				pendingIntent(context, service, action));
	}

	/** Cancels the alarm set by startPollingService with the same service and action. */
	public static void stopPollingService(Context context, Class<?> service, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent(context, service, action));
	}

	private static PendingIntent pendingIntent(Context context, Class<?> service, String action) {
		Intent intent = new Intent(context, service);
		intent.setAction(action);
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
