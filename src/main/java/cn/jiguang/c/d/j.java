/*
 * Runnable that captures an owner, a context, a tag string, a bundle and an integer mode, and
 * passes the tag and bundle back to static methods on the owner's class when run. Mode 1 goes
 * straight to one of those methods; for any other mode, cn.jiguang.c.b.b.c() and then the owner's
 * g_2 flag choose the path taken.
 */
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

final class j implements Runnable {
    // Log tag and message, stored XOR-masked and decoded when the class loads
    private static final String[] LOG_STRINGS;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        // Each masked string is unmasked in place with a five-key XOR cycle picked by position
        // modulo 5, e.g. the char at position 7 uses 7 % 5 = 2, key 114.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 114;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        LOG_STRINGS = decoded;
    }

    private Context context;
    private Bundle extras;
    /**
     * Only the value 1 is tested; any other value goes through the checks in run().
     */
    private int mode;
    final i owner;
    private String tag;

    public j(i owner, Context context, String tag, Bundle extras, int mode) {
        this.owner = owner;
        this.tag = tag;
        this.extras = extras;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 1) {
            i.access$2600(this.owner, this.tag, this.extras);
        } else if (cn.jiguang.c.b.b.c()) {
            i.access$2800(this.owner, this.context, this.tag, this.extras);
        } else if (this.owner.g_2) {
            i.access$2600(this.owner, this.tag, this.extras);
            f.a().a(this.context);
        } else {
            // g_2 is false on this path, so the appended text is always "false".
            cn.jiguang.d.d.i(LOG_STRINGS[0], new StringBuilder(LOG_STRINGS[1]).append(this.owner.g_2).toString());
        }
    }
}
