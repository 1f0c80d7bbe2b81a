// Stand-in for JPush's TagAliasCallback: written from this app's call sites.
package cn.jpush.android.api;

import java.util.Set;

/** The answer to JPushInterface.setAliasAndTags; code 0 means done. */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
