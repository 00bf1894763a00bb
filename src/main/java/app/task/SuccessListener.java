/*
 * Callback that SuccessRunnable hands a task's result to.
 */
package app.task;

public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}
