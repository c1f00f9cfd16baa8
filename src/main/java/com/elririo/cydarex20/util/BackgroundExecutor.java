/*
 * Process-wide singleton that runs Runnables on a cached thread pool, which creates threads as
 * needed and reuses idle ones.
 */
package com.elririo.cydarex20.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackgroundExecutor {
	private static  BackgroundExecutor instance = new BackgroundExecutor();	
	private ExecutorService executor;	
	
	private BackgroundExecutor() {
		executor = Executors.newCachedThreadPool();
	}
	
	public static BackgroundExecutor getInstance() {
		return instance;
	}
	
	public void execute(final Runnable runnable) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (RuntimeException e) {
					Logger.getLogger(BackgroundExecutor.class.getName()).log(Level.SEVERE, "Background task failed", e);
				}
			}
		});
	}
}
