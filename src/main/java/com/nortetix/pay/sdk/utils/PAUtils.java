/*
 * Small shared helpers: bounded list access, logging under the pafsdk tag that only writes when
 * DEBUG is true, reading an asset file into a string, and one reused centered toast.
 */
package com.nortetix.pay.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PAUtils {
	private static boolean DEBUG = false;

	private static Toast mToast;

	public static String getArg(ArrayList<String> args, int index) {
		// A null list or an index past the end gives an empty string instead of throwing; a
		// negative index still throws.
		return (args != null && args.size() > index) ? args.get(index) : "";
	}

	public static void e(String log) {
		if (DEBUG) {
			Log.e("pafsdk", log);
		}
	}

	public static void d(String log) {
		if (DEBUG) {
			Log.d("pafsdk", log);
		}
	}

	/**
	 * Joins the asset's lines without line breaks; when opening or reading fails, the text read so
	 * far is returned.
	 */
	public static String getAssertContent(Activity activity, String fileName) {
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		try {
			is = activity.getAssets().open(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				e("--" + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 打开失败时is为null
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		e(sb.toString());
		return sb.toString();
	}

	/**
	 * Keeps one static Toast built on the application context, so a new message replaces the text
	 * of the one showing instead of queueing behind it.
	 */
	public static void showToast(Context context, String content) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(content);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();

	}

}
