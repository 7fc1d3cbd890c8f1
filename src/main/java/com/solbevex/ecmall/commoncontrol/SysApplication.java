package com.solbevex.ecmall.commoncontrol;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the opened activities so that exit() can finish them all.
 */
public class SysApplication {
	private static SysApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
