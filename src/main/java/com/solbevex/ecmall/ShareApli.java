/*
 * Application class that registers Weixin, Sina Weibo and QQ Zone share keys and a Sina callback
 * URL when it is constructed. In onCreate it starts JPush in debug mode and creates the UMeng
 * share API.
 */
package com.solbevex.ecmall;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class ShareApli extends Application {
    {
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setSinaWeibo("", "");
        Config.REDIRECT_URL = "http://www.mall.example/sina/callback";
        PlatformConfig.setQQZone("", "");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Config.DEBUG = false;
        UMShareAPI.get(this);
    }
}
