/*
 * A Handler created with no Looper argument, so it binds to the constructing thread's looper. It
 * keeps a Context but defines no message handling of its own.
 */
package com.solbevex.ecmall.commoncontrol;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		super();
		this.context = context;
	}
}
