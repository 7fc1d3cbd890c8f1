// Stand-in for xUtils 2's LogUtils (not served by Maven): info logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void i(String content) {
        Log.i("LogUtils", String.valueOf(content));
    }
}
