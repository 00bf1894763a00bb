/*
 * Callback told that a task has finished, and given the task itself.
 */
package app.task;

public interface TaskCompletionListener<TResult> {
    void onComplete(ResultTask<TResult> task);
}
