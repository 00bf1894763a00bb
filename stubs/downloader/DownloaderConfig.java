// Stand-in for the configuration of the file downloader library the app was built with (not served):
// the timeouts and the database flag that AppController gives Downloader.initialize.
package downloader;

public class DownloaderConfig {
    private final boolean databaseEnabled;
    private final int readTimeout;
    private final int connectTimeout;

    private DownloaderConfig(Builder builder) {
        databaseEnabled = builder.databaseEnabled;
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Kept as given; this stand-in always downloads a file whole (no resuming from a database). */
    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    /** Read timeout in milliseconds. */
    public int getReadTimeout() {
        return readTimeout;
    }

    /** Connect timeout in milliseconds. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private boolean databaseEnabled;
        private int readTimeout = 20000;
        private int connectTimeout = 20000;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public DownloaderConfig build() {
            return new DownloaderConfig(this);
        }
    }
}
