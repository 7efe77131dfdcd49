package com.sdk.base.framework.async;

import java.util.concurrent.Callable;

/**
 * The background work of a task; execute() stores the task's parameters here before it runs.
 */
abstract class WorkerTask<Params, Result> implements Callable<Result> {
    Params[] params;
}
