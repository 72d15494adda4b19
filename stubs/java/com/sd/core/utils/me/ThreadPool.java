// Replaces the app's missing core library: one shared thread pool.
package com.sd.core.utils.me;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public static ExecutorService getThreadPool() {
		return POOL;
	}
}
