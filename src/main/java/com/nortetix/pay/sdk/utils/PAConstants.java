/*
 * Holds the file name under which the persisted device identifier is stored.
 */
package com.nortetix.pay.sdk.utils;

public class PAConstants {

	public static String DEVICE_ID_FILE = ".papaydeviceId";

}
