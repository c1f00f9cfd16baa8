package com.elririo.cydarex20;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理当前存活的Activity（栈顶为最后打开的页面）
 */
public class ActivityStack {

	//主页面已经打开
	public static boolean isAppRunning = false;

	private static ActivityStack instance = new ActivityStack();

	private final LinkedList<Activity> stack = new LinkedList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return instance;
	}

	public synchronized void push(Activity activity) {
		stack.remove(activity);
		stack.add(activity);
	}

	public void addActivity(Activity activity) {
		push(activity);
	}

	/**
	 * 移出栈并关闭该页面
	 */
	public synchronized void pop(Activity activity) {
		stack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishActivity(Activity activity) {
		pop(activity);
	}

	/**
	 * 关闭该类的所有页面
	 */
	public synchronized void finishActivity(Class<?> cls) {
		for (Activity activity : snapshot()) {
			if (activity.getClass().equals(cls)) {
				pop(activity);
			}
		}
	}

	/**
	 * 将要打开该类的页面：先关闭已经打开的同类页面，只留新的一个
	 */
	public void pushActivity(Class<?> cls) {
		finishActivity(cls);
	}

	public synchronized void finishAll() {
		for (Activity activity : snapshot()) {
			pop(activity);
		}
	}

	public void finishAllActivity() {
		finishAll();
	}

	/**
	 * @param killProcess 是否同时结束进程
	 */
	public void finishAll(Context context, boolean killProcess) {
		finishAll();
		if (killProcess) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	public synchronized void finishAllExcept(Class<?> cls) {
		for (Activity activity : snapshot()) {
			if (!activity.getClass().equals(cls)) {
				pop(activity);
			}
		}
	}

	/**
	 * 从栈顶开始关闭页面，直到该类的页面（它本身不关闭）
	 */
	public synchronized void finishUntil(Class<?> cls) {
		List<Activity> list = snapshot();
		for (int i = list.size() - 1; i >= 0; i--) {
			Activity activity = list.get(i);
			if (activity.getClass().equals(cls)) {
				break;
			}
			pop(activity);
		}
	}

	public void exit(Context context, int code) {
		finishAll();
		System.exit(code);
	}

	public void exitApp(Context context, boolean killProcess) {
		finishAll(context, killProcess);
	}

	// 已经关闭或销毁的页面不再算在栈里
	private List<Activity> snapshot() {
		List<Activity> live = new ArrayList<Activity>();
		for (Activity activity : new ArrayList<Activity>(stack)) {
			if (activity.isFinishing() || activity.isDestroyed()) {
				stack.remove(activity);
			} else {
				live.add(activity);
			}
		}
		return live;
	}
}
