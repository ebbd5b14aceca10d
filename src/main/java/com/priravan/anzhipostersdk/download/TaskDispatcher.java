/*
 * Runs background work on one process-wide cached thread pool, reached through a lazily built
 * singleton. getInstance is synchronized, so two racing callers cannot each build a pool. The pool
 * reuses idle threads and otherwise starts new ones with no upper bound.
 */
package com.priravan.anzhipostersdk.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务分发器：在后台线程中执行任务
 */
public final class TaskDispatcher {

	private static TaskDispatcher instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized TaskDispatcher getInstance() {
		if (instance == null) {
			instance = new TaskDispatcher();
		}
		return instance;
	}

	/**
	 * 提交任务
	 */
	public void submit(Runnable task) {
		// submit wraps the task in a Future that is thrown away, so any exception the task throws
		// stays inside that Future. With execute in dispatch, the exception reaches the worker
		// thread's uncaught-exception handler.
		executor.submit(task);
	}

	/**
	 * 分发任务
	 */
	public void dispatch(Runnable task) {
		executor.execute(task);
	}
}
