package com.sdk.base.framework.async;

/**
 * A runnable with the priority it was submitted with.
 */
final class ExecutionRunnable implements Runnable {
    final int priority;
    private final Runnable runnable;

    ExecutionRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
