// Stand-in for the JPush SDK's JPushInterface (not served by Maven): no push service here;
// init() only starts the local stand-in (cn.jiguang.c.d.f) and logs.
package cn.jpush.android.api;

import android.content.Context;

import cn.jiguang.c.d.f;
import cn.jiguang.d.d;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        f.a().a(context);
        if (debugMode) d.i("JPushInterface", "init for " + context.getPackageName());
    }
}
