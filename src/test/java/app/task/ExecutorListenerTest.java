/*
 * Checks that ExecutorListener hands a successful task's result to its consumer only through the
 * executor it was given, and that it drops a failed task. Here the executor only collects
 * Runnables, so the test decides when they run.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExecutorListenerTest {
    private final List<Runnable> executor = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    /**
     * With executor::add, the listener's executor becomes a queue that the test drains by hand.
     * received::add records each result delivered.
     */
    private final ExecutorListener<String> listener = new ExecutorListener<>(executor::add, received::add);

    private static ResultTask<String> task(boolean successful, String result) {
        return new ResultTask<String>() {
            @Override
            public boolean isSuccessful() {
                return successful;
            }

            @Override
            public String getResult() {
                return result;
            }
        };
    }

    @Test
    public void successfulTaskHandsItsResultToTheListenerOnTheExecutor() {
        listener.onComplete(task(true, "done"));
        // Nothing has arrived before the queued Runnable runs, so delivery happens on the executor
        // and not inside onComplete.
        assertTrue(received.isEmpty());
        assertEquals(1, executor.size());
        executor.get(0).run();
        assertEquals(List.of("done"), received);
    }

    @Test
    public void failedTaskSchedulesNothing() {
        listener.onComplete(task(false, "failed"));
        assertTrue(executor.isEmpty());
        assertTrue(received.isEmpty());
    }
}
