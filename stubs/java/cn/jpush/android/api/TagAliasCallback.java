package cn.jpush.android.api;

import java.util.Set;

/** Plain stand-in for the push SDK's callback of {@link JPushInterface#setAliasAndTags}. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
