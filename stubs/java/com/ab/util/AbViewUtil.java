// Stand-in for AndBase's AbViewUtil: written from this app's call sites.
package com.ab.util;

import android.content.Context;

public class AbViewUtil {

	public static float px2dip(Context context, float pxValue) {
		return pxValue / context.getResources().getDisplayMetrics().density;
	}
}
