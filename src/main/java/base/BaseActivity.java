package base;

/**
 * The app's AppCompat activity base.
 */
public abstract class BaseActivity extends e.b_2 {
}
