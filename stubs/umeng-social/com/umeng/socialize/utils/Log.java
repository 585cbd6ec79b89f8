// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that is not rebuilt:
// its debug log, passed to the platform log.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
