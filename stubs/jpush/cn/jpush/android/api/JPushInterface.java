// Plain stand-in for the JPush SDK (cn.jpush.android.api), a push service that is not rebuilt:
// setting an alias and tags always succeeds and answers the callback with code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
