/*
 * Lazily created singleton that collects activities as they register. It then either finishes
 * every one of them, or finishes all but the last one not already finishing and keeps only that
 * one registered.
 */
package com.Dallelix.MyCarClient;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open forms, so a car change or a password change can close them.
 */
public class ActivityManager {
	private static ActivityManager instance = null;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null)
			instance = new ActivityManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭除最前面的窗体外的所有窗体
	public void exit() {
		Activity front = null;
		// front ends as the last-added activity not already finishing, so registration order
		// decides which one survives. For example, with A then B registered and B finishing, A is
		// kept.
		for (Activity a : activityList) {
			if (!a.isFinishing())
				front = a;
		}
		for (Activity a : activityList) {
			if (a != front)
				a.finish();
		}
		activityList.clear();
		if (front != null)
			activityList.add(front);
	}

	// 关闭全部窗体
	public void exit2() {
		for (Activity a : activityList)
			a.finish();
		activityList.clear();
	}
}
