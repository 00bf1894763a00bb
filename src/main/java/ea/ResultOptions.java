package ea;

/**
 * Options of a screen-capture permission request: the request code its result comes back with.
 */
public final class ResultOptions {
    private final int requestCode;

    private ResultOptions(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static final class Defaults {
        private Defaults() {
        }

        /** Request code 1001, the screen-capture request the app's activities answer to. */
        public static ResultOptions create() {
            return new ResultOptions(1001);
        }
    }
}
