/*
 * Keeps a process-wide stack of open activities so that one activity, or all of them, can be
 * finished and the process ended. Activities register through addActivity and leave through
 * removeActivity or finishActivity. AppExit finishes every registered activity, empties the stack,
 * then kills the process. Both the stack and the instance are static and created lazily.
 */
package com.lorrivex.sp.common.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity管理:记录打开的Activity,用于关闭页面和退出应用
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈(BaseActivity 已登记的不再重复加入)
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// Skips an activity already in the stack, so a second addActivity for it still leaves one
		// entry.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 从堆栈移除(Activity 销毁时)
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 结束指定的Activity并从堆栈移除
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			if (activityStack != null) {
				// Removed before finish, so the stack stops listing it even though the activity's
				// own destruction happens later.
				activityStack.remove(activity);
			}
			// Avoids calling finish a second time on an activity that is already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	private void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop rather than per activity, so the loop never removes from the
		// stack it is walking.
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		finishAllActivity();
		// Ends the current process once every tracked activity has been asked to finish; code
		// after this call does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
