// Stand-in for Huawei HMF tasks (com.huawei.hmf:tasks, not served): the success callback of a Task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
