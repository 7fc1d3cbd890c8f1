/*
 * Couples the rotation and alpha helpers so a loading overlay starts and stops as one unit.
 * Showing starts the spin and then the fade-in. Hiding starts the fade-out and, when it ends,
 * stops both animations and makes the given view invisible.
 */
package com.solbevex.ecmall.loadingview;

import android.view.View;
import android.view.animation.Animation;

public class LoadingViewShowAllAnimation {
    public static void setLoadingViewStartAnimation(View loadingViewRotate, float time) {
        LoadingViewRotateAnimation.startLoadingViewRotateAnimation(time,
                loadingViewRotate);
    }

    public static void setLoadingViewStartAnimation(View loadingViewAlpha, float timeAlpha, View loadingImageRotate, float timeRotate) {
        LoadingViewRotateAnimation.startLoadingViewRotateAnimation(timeRotate, loadingImageRotate);
        LoadingViewAlphaAnimation.startLoadingViewFadeInAlphaAnimation(timeAlpha, loadingViewAlpha);
    }

    /**
     * The listener is set on the returned animation right after the start call. Because that start
     * only queues a message, the listener is in place before the fade-out begins whenever this
     * runs on the handler's thread.
     */
    public static void setLoadingViewStopAnimation(final View goneView, View loadingViewAlpha, float timeAlpha) {
        Animation animation = LoadingViewAlphaAnimation.startLoadingViewFadeOutAlphaAnimation(
                timeAlpha,
                loadingViewAlpha);
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener is removed first so that the next reuse of the shared fade-out
                    // object does not hide this view again unless a new listener is set.
                    animation.setAnimationListener(null);
                    LoadingViewShowAllAnimation.setLoadingViewStopAnimation();
                    goneView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public static void setLoadingViewStopAnimation() {
        LoadingViewRotateAnimation.stopLoadingViewRotateAnimation();
        LoadingViewAlphaAnimation.stopLoadingViewAlphaAnimation();
    }
}
