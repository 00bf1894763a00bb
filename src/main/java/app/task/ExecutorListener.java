/*
 * Turns task completion into a success callback on the given executor: failed tasks are ignored,
 * and a successful one is handed over as a SuccessRunnable only while a listener is set. Static
 * accessors expose the listener and its guarding lock.
 */
package app.task;

import java.util.concurrent.Executor;

final class ExecutorListener<TResult> implements TaskCompletionListener<TResult> {
    private final Executor executor;
    private final Object lock = new Object();
    private SuccessListener<? super TResult> listener;

    public ExecutorListener(Executor executor, SuccessListener<? super TResult> onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override
    public final void onComplete(ResultTask<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // The executor is called after the lock is released, so it never runs while the lock
            // is held.
            this.executor.execute(new SuccessRunnable(this, task));
        }
    }

    static SuccessListener getListener(ExecutorListener executorListener) {
        return executorListener.listener;
    }

    static Object getLock(ExecutorListener executorListener) {
        return executorListener.lock;
    }
}
