// Stand-in for MobSDK's OperationCallback (com.mob): result of a MobSDK call. Plain stand-in.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);
}
