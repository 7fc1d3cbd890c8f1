/*
 * Inherits all its behaviour from the Umeng WeChat callback activity and adds nothing of its own.
 */
package com.solbevex.ecmall.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
