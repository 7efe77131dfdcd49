/*
 * Wraps the task's worker in a FutureTask whose done hook hands the outcome back to the owning
 * PriorityAsyncTask.
 */
package com.sdk.base.framework.async;

import com.sdk.base.framework.utils.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class PriorityFutureTask extends FutureTask {

	private PriorityAsyncTask task;

	PriorityFutureTask(PriorityAsyncTask task, Callable callable) {
		super(callable);
		this.task = task;
	}

	/**
	 * done also runs after cancellation or failure; get then throws, and null is posted and the
	 * error logged.
	 */
	@Override
	final protected void done() {
		try {
			PriorityAsyncTask.postResultIfNotInvoked(task, super.get());
		} catch (Exception e) {
			PriorityAsyncTask.postResultIfNotInvoked(task, null);
			Logger.logError("PriorityAsyncTask", e.getMessage(), task.debugFlag);
		}
	}
}
