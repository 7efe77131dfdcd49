/*
 * Wraps each runnable so that when it ends, even by throwing, the next queued one is handed to a
 * shared cached thread pool. At most one submitted runnable runs at a time.
 */
package com.sdk.base.framework.async;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the submitted runnables one after another, in submission order, off the main thread.
 */
final class SerialExecutor implements Executor {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable runnable) {
        tasks.offer(() -> {
            try {
                runnable.run();
            } finally {
                scheduleNext();
            }
        });
        // A null active means the queue is idle; otherwise the running task's finally starts this
        // one later.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            THREAD_POOL.execute(active);
        }
    }
}
