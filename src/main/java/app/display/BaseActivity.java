package app.display;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.socket.SocketEventSender;
import slideshow.SlideshowActivityInjector;

/**
 * Base of the demo player. onCreate sets the layout from getLayoutResId, then calls bindViews and
 * then initViews, so subclasses find their views bound when initViews runs. Creates one ActivityComponentManager per
 * activity on first use and runs the SlideshowActivityInjector injection once, through the callback
 * registered in the constructor.
 */
public abstract class BaseActivity extends base.BaseActivity implements GeneratedComponentManager<Object> {

    private final Object componentLock = new Object();
    /**
     * volatile lets the unlocked null check see a fully built instance written by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    BaseActivity() {
        super();
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking. Racing threads still create only one ActivityComponentManager.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    /**
     * The injected flag stops repeat injection. Both casts throw ClassCastException unless the
     * objects are a SlideshowActivityInjector and a SlideshowActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((SlideshowActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        bindViews();
        initViews();
    }

    public abstract int getLayoutResId();

    public abstract void bindViews();

    public abstract void initViews();

    public abstract SocketEventSender getScreenProvider();
}
