// Stand-in for the JPush SDK's cn.jiguang.c.b.b (not served by Maven): whether the push
// core has been started (set by cn.jiguang.c.d.f).
package cn.jiguang.c.b;

public class b {

    private static volatile boolean started;

    public static boolean c() {
        return started;
    }

    public static void a(boolean value) {
        started = value;
    }
}
