package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei HMS task (not served): an operation already finished, with its
 * exception when it failed; a listener added is told at once.
 */
public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
