// Stand-in for the JPush SDK's logging helper cn.jiguang.d.d (not served by Maven).
package cn.jiguang.d;

import android.util.Log;

public class d {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
