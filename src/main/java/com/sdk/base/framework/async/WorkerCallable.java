package com.sdk.base.framework.async;

/**
 * Runs the task's doInBackground with the stored parameters and posts the result. The task's
 * finished flag is set first, so the future's completion does not post a second result.
 */
final class WorkerCallable<Params, Result> extends WorkerTask<Params, Result> {
    private final PriorityAsyncTask<Params, ?, Result> task;

    WorkerCallable(PriorityAsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Result call() throws Exception {
        task.finished.set(true);
        Result result = task.doInBackground(params);
        return (Result) PriorityAsyncTask.deliverResult(task, result);
    }
}
