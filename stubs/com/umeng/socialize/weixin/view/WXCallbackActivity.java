// Stand-in for Umeng share's WXCallbackActivity (not served by Maven): the screen WeChat returns
// to after a share. With no WeChat here it logs what it was started with and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallbackActivity", "share callback: " + getIntent());
        finish();
    }
}
