/*
 * Runs one background job per instance on a single static executor and sends progress and results
 * back through a shared static message handler. execute stores the parameters in the worker and
 * submits the future wrapped in an ExecutionRunnable. The future's completion hook then calls
 * postResultIfNotInvoked. Cancellation state lives in the cancelled flag, which both cancel and
 * publishProgress use.
 */
package com.sdk.base.framework.async;

import android.os.Message;

import com.sdk.base.framework.config.Defaults;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PriorityAsyncTask<Params, Progress, Result> {
	/**
	 * One handler shared by every task instance; what code 1 carries a result and code 2 carries
	 * progress values, each wrapped in a TaskResult with the owning task.
	 */
	private static final MessageHandler sHandler = new MessageHandler((byte) 0);
	/**
	 * Static, so all tasks of every subclass are queued on the same executor instance.
	 */
	private static Executor sExecutor = new 
			SerialExecutor();	
	/**
	 * Set by cancel; publishProgress reads it to drop progress once a task is cancelled.
	 */
	final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * Read by postResultIfNotInvoked, which posts only while this is still false.
	 */
	final AtomicBoolean finished = new AtomicBoolean();
	private volatile boolean executed = false;
	protected Boolean debugFlag = Defaults.DEBUG;
	/**
	 * Holds the parameters passed to execute; the future below runs it.
	 */
	private final WorkerTask<Params, Result> worker = new WorkerCallable(this);
	private final FutureTask<Result> future = new PriorityFutureTask(this,  
			worker);

	static Object deliverResult(PriorityAsyncTask task, Object result) {
		return task.postResult(result);
	}

	/**
	 * Returns the value unchanged, so a caller can post the result and return it in one
	 * expression.
	 */
	private Result postResult(Result paramResult) {
		Message localMessage = sHandler.obtainMessage(1, new TaskResult(
				this, paramResult));
		localMessage.sendToTarget();
		return paramResult;
	}

	static void postResultIfNotInvoked(PriorityAsyncTask task, Object result) {
		if (!task.finished.get()) {
			task.postResult(result);
		}
	}

	// No completion or cancellation hooks; only the cancellation state is read
	static void finish(PriorityAsyncTask task, Object result) {
		task.cancelled.get();
	}

	public void cancel() {
		cancel(true);
	}

	protected void onProgressUpdate(Progress... paramVarArgs) {
	}

	/**
	 * The flag is set before the future is cancelled, so progress stops even when
	 * FutureTask.cancel returns false because the job already finished.
	 */
	public final boolean cancel(boolean paramBoolean) {
		this.cancelled.set(true);
		return this.future.cancel(paramBoolean);
	}

	protected abstract Result doInBackground(Params... paramVarArgs);

	public final boolean isCancelled() {
		return this.cancelled.get();
	}

	public final PriorityAsyncTask<Params, Progress, Result> execute(
			Params... paramVarArgs) {
		Executor localExecutor = sExecutor;
		// 如果任务已经执行了，不会重复执行
		if (executed) {
			throw new IllegalStateException(
					"Cannot execute task: the task is already executed.");
		}
		executed = true;
		// The parameters are stored before submission, so they are in place before the executor
		// can run the worker.
		worker.params = paramVarArgs; // 记录异步任务的参数
		// 执行FutureTask任务
		localExecutor.execute(new ExecutionRunnable(0, this.future));
		return this;
	}

	protected final void publishProgress(Progress... paramVarArgs) {
		if (!cancelled.get()) {
			Message localMessage = sHandler.obtainMessage(2, new TaskResult(
					this, paramVarArgs));
			localMessage.sendToTarget();
		}
	}
}
