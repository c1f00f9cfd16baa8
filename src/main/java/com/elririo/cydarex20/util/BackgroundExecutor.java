package com.elririo.cydarex20.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
	private static  BackgroundExecutor instance = new BackgroundExecutor();	
	private ExecutorService executor;	
	
	private BackgroundExecutor() {
		// Cached pool: each task starts at once on an idle or new thread, and the thread count has
		// no upper bound.
		executor = Executors.newCachedThreadPool();
	}
	
	public static BackgroundExecutor getInstance() {
		return instance;
	}
	
	public void execute(Runnable runnable) {
		executor.submit(runnable);
	}
}
