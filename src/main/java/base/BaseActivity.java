package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's AppCompat activity base.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
