package com.sdk.base.framework.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main-thread handler of PriorityAsyncTask: message 1 carries a task's result, message 2 its
 * progress, each as a TaskResult.
 */
final class MessageHandler extends Handler {

    /** The argument only tells this constructor apart; the handler always runs on the main looper. */
    MessageHandler(byte unused) {
        super(Looper.getMainLooper());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        TaskResult result = (TaskResult) msg.obj;
        switch (msg.what) {
            case 1:
                PriorityAsyncTask.finish(result.task, result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
            default:
                break;
        }
    }
}
