// Stand-in for AndBase's AbLogUtil: written from this app's call sites.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {

	public static void d(Class<?> clazz, String message) {
		Log.d(clazz.getSimpleName(), message);
	}
}
