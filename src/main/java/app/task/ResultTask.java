/*
 * A task's outcome: whether it succeeded, and the result it produced.
 */
package app.task;

public interface ResultTask<TResult> {
    boolean isSuccessful();

    TResult getResult();
}
