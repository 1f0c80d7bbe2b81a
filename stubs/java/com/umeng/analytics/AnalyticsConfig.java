// Stand-in for Umeng's AnalyticsConfig: written from this app's call sites (a no-op, as nothing is sent).
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean encrypt) {
	}
}
