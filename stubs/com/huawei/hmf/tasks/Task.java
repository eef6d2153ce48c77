// Stand-in for Huawei HMF tasks (com.huawei.hmf:tasks, not served): an asynchronous result whose
// listeners run on the main looper once it completes, also when added after completion.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (!complete) successListeners.add(listener);
        else if (exception == null) main.post(() -> listener.onSuccess(result));
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!complete) failureListeners.add(listener);
        else if (exception != null) main.post(() -> listener.onFailure(exception));
        return this;
    }

    synchronized void finish(TResult value, Exception error) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
        exception = error;
        if (error == null) for (OnSuccessListener<TResult> l : successListeners) main.post(() -> l.onSuccess(value));
        else for (OnFailureListener l : failureListeners) main.post(() -> l.onFailure(error));
        successListeners.clear();
        failureListeners.clear();
    }
}
