// Stand-in for Umeng share's ShareAction (not served by Maven): nothing is sent to a platform;
// share() logs what would be shared and keeps it in ShareAction.lastShared.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    public static volatile ShareAction lastShared;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private UMImage media;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * Unlike Umeng, nothing reaches a platform and no share listener is called; each call replaces
     * lastShared, so only the newest share can be read back.
     */
    public void share() {
        lastShared = this;
        Log.i("ShareAction", "share from " + activity.getClass().getSimpleName() + " to " + platform + ": title=" + title
                + ", image=" + (media == null ? null : media.getImageUrl()) + ", link=" + targetUrl);
    }

    public SHARE_MEDIA getPlatform() { return platform; }

    public String getTitle() { return title; }

    public UMImage getMedia() { return media; }

    public String getTargetUrl() { return targetUrl; }
}
