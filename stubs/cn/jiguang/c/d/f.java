// Stand-in for the JPush SDK's cn.jiguang.c.d.f (not served by Maven): the single push core,
// started once per process with the application context.
package cn.jiguang.c.d;

import android.content.Context;

import cn.jiguang.d.d;

public class f {

    private static final f INSTANCE = new f();
    private Context context;

    public static f a() {
        return INSTANCE;
    }

    public synchronized void a(Context context) {
        if (this.context != null) return;
        this.context = context.getApplicationContext();
        cn.jiguang.c.b.b.a(true);
        d.i("JPush", "core started for " + this.context.getPackageName());
    }
}
