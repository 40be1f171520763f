package com.ht.xiaoshile.httpdate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool for the background runnables of the screens.
 */
public class MyThreadPool {

	private static ExecutorService pool = Executors.newFixedThreadPool(4);

	public MyThreadPool() {
	}

	public static void submit(Runnable runnable) {
		pool.submit(runnable);
	}
}
