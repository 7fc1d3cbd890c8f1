/*
 * Runs fade-in and fade-out alpha animations for a loading view, using one shared pair of lazily
 * created AlphaAnimation objects held in static fields. Each start call records the duration and
 * target view, then posts a message. The matching Handler cancels both animations and starts the
 * requested one, so at most one fade runs at a time. Both directions share the duration field, so
 * the last start call made before a message is handled decides that fade's length.
 */
package com.solbevex.ecmall.loadingview;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 加载中淡入淡出动画
 */

public class LoadingViewAlphaAnimation {
	private static Animation fadeOutAnimation;  
	private static Animation fadeInAnimation;  
	private static float times = 900;
    private static View lodingViewFadeOut;
    private static View lodingViewFadeIn;

	/**
	 * Returns the shared fade-out animation before it actually starts, so a caller can attach a
	 * listener ahead of the queued start; time is in seconds.
	 */
	public static Animation startLoadingViewFadeOutAlphaAnimation(
			float time,
			View lodingView) {
        if(fadeOutAnimation==null){
		fadeOutAnimation = new AlphaAnimation(
				1,
				0);
        }
        times = time;
        lodingViewFadeOut = lodingView;
        Message message = new Message();
		message.what = 1; 
		mFadeOutHandler.sendMessage(message); 
		return fadeOutAnimation;
	}
	
	public static void startLoadingViewFadeInAlphaAnimation(
			float time,
			View lodingView) {
        if(fadeInAnimation==null){
		fadeInAnimation = new AlphaAnimation(
				0,
				1);
        }
        // Showing the view again drops its running fade-out's end listener, so cancelling that
        // fade-out neither hides the view nor stops its rotation.
        if(fadeOutAnimation!=null&&lodingViewFadeOut==lodingView){
            fadeOutAnimation.setAnimationListener(null);
        }
        times = time;
        lodingViewFadeIn = lodingView;
        Message message = new Message();
		message.what = 1; 
		mFadeInHandler.sendMessage(message); 
	}
	
	public static void stopLoadingViewAlphaAnimation(){
		if(fadeInAnimation!=null){
			fadeInAnimation.cancel();
		}
        if(fadeOutAnimation!=null){
            fadeOutAnimation.cancel();
		}
	}
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * initializes this class. The duration is time × 1000 ms: for example, 0.5 gives 500 ms.
	 * Fill-after keeps the view transparent once the fade ends.
	 */
	private static Handler mFadeOutHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LoadingViewAlphaAnimation.stopLoadingViewAlphaAnimation();
			fadeOutAnimation.setDuration((long)(1000*times));
			fadeOutAnimation.setFillBefore(false);
			fadeOutAnimation.setFillAfter(true);
			lodingViewFadeOut.startAnimation(fadeOutAnimation);
		}
	};
	private static Handler mFadeInHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LoadingViewAlphaAnimation.stopLoadingViewAlphaAnimation();
			fadeInAnimation.setDuration((long)(1000*times));
			fadeInAnimation.setFillAfter(true);
			fadeInAnimation.setFillBefore(false);
			lodingViewFadeIn.startAnimation(fadeInAnimation);
		}
	};
}
