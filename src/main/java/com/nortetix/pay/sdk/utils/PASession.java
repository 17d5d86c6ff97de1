/*
 * Holds one process-wide session string in a mutable static field, null until assigned.
 */
package com.nortetix.pay.sdk.utils;

public class PASession {
	
	public static String session;

}
