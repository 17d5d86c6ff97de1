package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

/**
 * Plain stand-in for the push SDK's entry point (not the real SDK): there is no push service here,
 * so it sends and receives nothing.
 */
public class JPushInterface {

	/** Push on again: nothing to resume here. */
	public static void resumePush(Context context) {
	}

	/** Push off: nothing to stop here. */
	public static void stopPush(Context context) {
	}

	/** Answers the callback at once with success (code 0) and the alias and tags given. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
