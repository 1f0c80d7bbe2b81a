package com.ixnovio.utils;

/**
 * 2 = MainActivity should open the community tab on its next resume; it then sets 1 again.
 */
public class SheQuStr {

	public static int SHEQU_TAG = 1;
}
