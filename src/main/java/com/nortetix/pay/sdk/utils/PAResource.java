package com.nortetix.pay.sdk.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name, so the SDK does not depend on the host app's R.
 */
public class PAResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
