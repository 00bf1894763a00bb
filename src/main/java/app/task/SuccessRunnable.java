/*
 * A Runnable that hands a task's result to the SuccessListener held by an ExecutorListener.
 */
package app.task;

final class SuccessRunnable<TResult> implements Runnable {
    private final ExecutorListener<TResult> executorListener;
    private final ResultTask<TResult> task;

    SuccessRunnable(ExecutorListener<TResult> executorListener, ResultTask<TResult> task) {
        this.executorListener = executorListener;
        this.task = task;
    }

    @Override
    public final void run() {
        // The listener is read and called under the ExecutorListener's lock, so this call never
        // overlaps other code holding that lock. A null listener means nothing is delivered.
        synchronized (ExecutorListener.getLock(this.executorListener)) {
            SuccessListener<? super TResult> listener = ExecutorListener.getListener(this.executorListener);
            if (listener != null) {
                listener.onSuccess(this.task.getResult());
            }
        }
    }
}
