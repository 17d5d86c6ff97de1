package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the push SDK (not the real SDK; no push server is contacted). It records the
 * alias and tags the app sets and whether pushing is stopped, and answers each alias request with
 * code 0 on the main looper, as the SDK does once its server has accepted it.
 */
public class JPushInterface {

	/** The alias last set (null until one is set; "" after a sign-out clears it). */
	public static volatile String alias;
	/** The tags last set. */
	public static volatile Set<String> tags;
	/** Whether pushing is stopped. */
	public static volatile boolean stopped;

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}
}
