/*
 * Defines the JPUSH_MESSAGE permission name as a string constant for code to reference.
 */
package com.bm.jrfxs;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.bm.jrfxs.permission.JPUSH_MESSAGE";
	}
}
