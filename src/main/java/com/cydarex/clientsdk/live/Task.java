/*
 * Base thread with an atomic running flag that starts true and that subclasses poll in their
 * loops. stopTask clears the flag and waits for the thread to end.
 */
package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.utils.QLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 所有任务线程的基类，标签所有的任务线程必须继承本类
 *
 */
public abstract class Task extends Thread {
	protected AtomicBoolean running = new AtomicBoolean(true);
	
	public final void setRunning(boolean running) {
		this.running.set(running);
	}
	
	public static final void stopTask(Task one) {
		try {
			if(one != null){
				one.setRunning(false);
				one.join();
			}
		} catch (InterruptedException ex) {
			QLog.e(ex);
		}
	}
}
