/*
 * Stand-in for the JPush push SDK's answer to setting an alias and tags (the app passes none).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
