// Stand-in for Umeng share's UMShareAPI (not served by Maven): the process-wide share entry point.
package com.umeng.socialize;

import android.content.Context;
import android.util.Log;

public class UMShareAPI {

    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
            Log.i("UMShareAPI", "share set up for " + instance.context.getPackageName() + ", platforms " + PlatformConfig.KEYS.keySet());
        }
        return instance;
    }
}
