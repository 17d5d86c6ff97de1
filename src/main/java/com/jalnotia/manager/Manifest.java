/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.jalnotia.manager;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.jalnotia.manager.permission.JPUSH_MESSAGE";
	}
}
