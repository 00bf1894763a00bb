package l2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executors, one set for the whole process.
 */
public final class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final AppExecutors executors = new AppExecutors();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public AppExecutors getExecutors() {
        return executors;
    }

    public static final class AppExecutors {
        // File work runs one task after another on its own daemon thread.
        private final ExecutorService diskIO = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "disk-io");
            thread.setDaemon(true);
            return thread;
        });

        public Executor diskIO() {
            return diskIO;
        }
    }
}
