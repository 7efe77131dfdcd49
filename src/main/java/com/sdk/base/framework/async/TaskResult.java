package com.sdk.base.framework.async;

/**
 * A task together with the data it sends to the main thread: its result (one element) or its
 * progress values.
 */
final class TaskResult {
    final PriorityAsyncTask task;
    final Object[] data;

    TaskResult(PriorityAsyncTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
