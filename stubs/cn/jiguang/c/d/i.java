// Stand-in for the JPush SDK's cn.jiguang.c.d.i (not served by Maven): hands a push message
// (tag + extras) on, either to the log or as a broadcast to the app. g_2 says whether the
// message may be handled before the core has started.
package cn.jiguang.c.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.d.d;

class i {

    boolean g_2;

    static void access$2600(i owner, String tag, Bundle extras) {
        d.i("JPush", "message " + tag + ": " + extras);
    }

    static void access$2800(i owner, Context context, String tag, Bundle extras) {
        Intent intent = new Intent(tag).setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
