/*
 * Spins a loading image with one shared, lazily created RotateAnimation that turns about the
 * image's centre, repeats endlessly and moves at constant speed. Starting records the view and
 * timing in static fields and posts a message; the handler configures and starts the animation,
 * and stopping cancels it.
 */
package com.solbevex.ecmall.loadingview;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载中旋转动画
 */

public class LoadingViewRotateAnimation {
	private static Animation rotateAnimation; // 旋转动画
	private static LinearInterpolator lin;
	private static float times = 500;
    private static View lodingView;

	public static void startLoadingViewRotateAnimation(float time,
			View lodingImg) {
		if (rotateAnimation == null) {
			rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
		}
		if (lin == null) {
			lin = new LinearInterpolator();
		}
		// A null view keeps whichever view an earlier call stored.
		if(lodingImg!=null){
            lodingView = lodingImg;
		}
		times = time;
		Message message = new Message();
		message.what = 1; 
		mHandler.sendMessage(message); 
	}

	public static void stopLoadingViewRotateAnimation() {
		if(rotateAnimation!=null){
		rotateAnimation.cancel();
		}
	}
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			rotateAnimation.setInterpolator(lin);
			rotateAnimation.setRepeatMode(Animation.RESTART);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setFillBefore(false);
			// Each turn lasts time × 500 ms, so time 2 gives one full 360-degree turn per second.
			rotateAnimation.setDuration((long)(500*times));
			lodingView.setAnimation(rotateAnimation);
			rotateAnimation.startNow();
		}
	};
}
