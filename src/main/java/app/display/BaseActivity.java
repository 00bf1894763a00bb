package app.display;

import android.content.Context;
import android.os.Bundle;

import app.socket.SocketEventSender;
import slideshow.SlideshowActivityInjector;

/**
 * Base of the demo player. onCreate sets the layout from getLayoutResId, then calls bindViews and
 * then initViews, so subclasses find their views bound when initViews runs. Creates one a_2 per
 * activity on first use and runs the SlideshowActivityInjector injection once, through the callback
 * registered in the constructor.
 */
public abstract class BaseActivity extends base.BaseActivity implements ba.b_2 {

    private final Object componentLock = new Object();
    /**
     * volatile lets the unlocked null check see a fully built instance written by another thread.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private boolean injected = false;

    BaseActivity() {
        super();
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        D(new b.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Double-checked locking. Racing threads still create only one a_2.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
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
            SlideshowActivityInjector injector = (SlideshowActivityInjector) g();
            injector.inject((SlideshowActivity) ba.d_2.a(this));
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
