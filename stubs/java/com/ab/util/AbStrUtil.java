// Stand-in for AndBase's AbStrUtil: written from this app's call sites.
package com.ab.util;

public class AbStrUtil {

	/** True for null or a string of whitespace only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
