package com.huawei.hmf.tasks;

/** Stand-in for the Huawei HMS task listener (not served). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
