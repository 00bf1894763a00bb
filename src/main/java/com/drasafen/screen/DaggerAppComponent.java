/*
 * Builds and wires the app's object graph. AppComponentBuilder fills in default modules and
 * insists on an ApplicationContextModule. AppComponentImpl then keeps one DoubleCheck-wrapped
 * SwitchingProvider per binding, so each binding is created on first use and shared afterwards.
 * Its inject methods copy those shared objects into AppController and the two receivers. The
 * nested builders create retained-activity, activity and service components that hold a reference
 * back to the same AppComponentImpl. Because of that, the socket and SocketEventSender given to
 * activities and SocketService are the very instances AppController received.
 */
package com.drasafen.screen;

import android.app.Activity;
import android.app.Service;

import com.drasafen.screen.data.db.AppDatabase;
import com.drasafen.screen.receiver.ConnectivityReceiver;
import com.drasafen.screen.receiver.TimeChangeReceiver;
import com.drasafen.screen.service.SocketService;
import com.drasafen.screen.service.SocketServiceAccessors;
import com.drasafen.screen.ui.LicenseExpiredActivity;
import com.drasafen.screen.ui.LinkDeviceActivity;
import com.drasafen.screen.ui.LinkDeviceInjections;
import com.drasafen.screen.ui.SplashActivity;
import com.drasafen.screen.ui.SplashInjections;
import com.drasafen.screen.ui.screens.ScreenActivity;
import com.drasafen.screen.ui.screens.ScreenActivityInjections;

import database.DatabaseModule;
import database.DatabaseModuleFactory;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import interceptor.InterceptorModule;
import interceptor.InterceptorModuleFactory;
import com.google.gson.Gson;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import network.HttpClientBuilderFactory;
import network.NetworkModule;
import app.socket.SocketClientFactory;
import network.SocketConfigFactory;
import app.socket.SocketEventSender;
import javax.inject.Provider;
import receivers.ConnectivityReceiverInjections;
import receivers.TimeChangeReceiverInjections;
import serialization.GsonModule;
import serialization.GsonModuleFactory;
import app.display.SlideshowActivity;
import slideshow.SlideshowInjections;

/**
 * Raw types are needed because the retained component keeps its lifecycle provider as a raw
 * Provider and casts the result.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent {
  // Every call gives a fresh builder, and every build() makes a separate component with its own
  // set of cached objects.
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  // Only the application-context module can be supplied from outside; build() creates the other
  // four modules with their no-argument constructors.
  public static final class AppComponentBuilder {
    private InterceptorModule interceptorModule;

    private ApplicationContextModule applicationModule;

    private DatabaseModule databaseModule;

    private GsonModule gsonModule;

    private NetworkModule networkModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder applicationModule(ApplicationContextModule applicationModule) {
      // Rejects null through Preconditions.checkNotNull.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public AppComponent build() {
      if (this.interceptorModule == null) {
        this.interceptorModule = new InterceptorModule();
      }
      // Throws if applicationModule(...) was never called, since the database binding needs the
      // application context from that module.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      if (this.databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (this.gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (this.networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new AppComponentImpl(interceptorModule, applicationModule, databaseModule, gsonModule, networkModule);
    }
  }

  // Application-level component. It owns the modules and the seven cached providers that every
  // child component below reads through its appComponentImpl field.
  private static final class AppComponentImpl extends AppComponent {
    private final NetworkModule networkModule;

    private final InterceptorModule interceptorModule;

    private final DatabaseModule databaseModule;

    private final ApplicationContextModule applicationModule;

    private final GsonModule gsonModule;

    /**
     * Self reference handed to each SwitchingProvider and child builder, so they can reach this
     * component's providers and modules.
     */
    private final AppComponentImpl appComponentImpl = this;

    private Provider<OkHttpClient.Builder> httpClientBuilderProvider;

    private Provider<Interceptor> interceptorProvider;

    private Provider<io.socket.client.IO.Options> socketConfigProvider;

    private Provider<io.socket.client.Socket> socketProvider;

    private Provider<AppDatabase> databaseProvider;

    private Provider<SocketEventSender> socketEventSenderProvider;

    private Provider<Gson> gsonProvider;

    /**
     * Modules are stored before initialize(). The providers read them only later, when get() first
     * runs, but they must be set by then.
     */
    private AppComponentImpl(InterceptorModule interceptorModuleParam,
        ApplicationContextModule applicationModuleParam, DatabaseModule databaseModuleParam,
        GsonModule gsonModuleParam, NetworkModule networkModuleParam) {
      this.networkModule = networkModuleParam;
      this.interceptorModule = interceptorModuleParam;
      this.databaseModule = databaseModuleParam;
      this.applicationModule = applicationModuleParam;
      this.gsonModule = gsonModuleParam;
      initialize(interceptorModuleParam, applicationModuleParam, databaseModuleParam, gsonModuleParam,
          networkModuleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final InterceptorModule interceptorModuleParam,
        final ApplicationContextModule applicationModuleParam,
        final DatabaseModule databaseModuleParam,
        final GsonModule gsonModuleParam,
        final NetworkModule networkModuleParam) {
      // Every provider wraps a SwitchingProvider in DoubleCheck, which runs the wrapped get() once
      // and returns that same object on every later call. Assignment order does not matter,
      // because dependencies are looked up through appComponentImpl at get() time; all seven
      // fields just have to be set before any get(). Ids: 0 SocketEventSender, 1 socket, 2 socket
      // options, 3 OkHttp builder, 4 interceptor, 5 database, 6 Gson.
      this.httpClientBuilderProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient.Builder>(appComponentImpl, 3));
      this.interceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(appComponentImpl, 4));
      this.socketConfigProvider = DoubleCheck.provider(new SwitchingProvider<io.socket.client.IO.Options>(appComponentImpl, 2));
      this.socketProvider = DoubleCheck.provider(new SwitchingProvider<io.socket.client.Socket>(appComponentImpl, 1));
      this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(appComponentImpl, 5));
      this.socketEventSenderProvider = DoubleCheck.provider(new SwitchingProvider<SocketEventSender>(appComponentImpl, 0));
      this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(appComponentImpl, 6));
    }

    /**
     * Each call returns a new builder tied to this component; the service component it builds
     * takes its objects from here.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder(appComponentImpl);
    }

    /**
     * A new retained component per build, each with its own lifecycle object but sharing this
     * component's providers.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(appComponentImpl);
    }

    @Override
    public void inject(TimeChangeReceiver timeChangeReceiver) {
      injectTimeChangeReceiver(timeChangeReceiver);
    }

    @Override
    public void inject(ConnectivityReceiver connectivityReceiver) {
      injectConnectivityReceiver(connectivityReceiver);
    }

    @Override
    public void inject(AppController appController) {
      injectAppController(appController);
    }

    /**
     * The first socketEventSenderProvider.get() already creates the socket and the database. The
     * two later calls therefore return those cached objects, so AppController holds the same
     * socket the sender uses.
     */
    private AppController injectAppController(AppController instance) {
      AppControllerInjections.setRepository(instance, socketEventSenderProvider.get());
      AppControllerInjections.setDatabase(instance, databaseProvider.get());
      AppControllerInjections.setSocket(instance, socketProvider.get());
      return instance;
    }

    /**
     * Both receivers get the one cached socket, not a copy per receiver.
     */
    private TimeChangeReceiver injectTimeChangeReceiver(TimeChangeReceiver instance) {
      TimeChangeReceiverInjections.setSocket(instance, socketProvider.get());
      return instance;
    }

    private ConnectivityReceiver injectConnectivityReceiver(ConnectivityReceiver instance) {
      ConnectivityReceiverInjections.setSocket(instance, socketProvider.get());
      return instance;
    }

    // Creates the binding that belongs to the given id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      /**
       * Selects the case in get(); initialize() uses 0 to 6, and any other value throws
       * AssertionError.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl component, int id) {
        this.appComponentImpl = component;
        this.id = id;
      }

      /**
       * Each call builds a new object. Any reuse comes from the DoubleCheck wrapper set up in
       * initialize.
       */
      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          // Example: the first socketEventSenderProvider.get() lands here and asks for the socket
          // (id 1). That asks for socket options (id 2), which asks for the OkHttp builder (id 3)
          // and the interceptor (id 4); then the database (id 5) is made. DoubleCheck caches each
          // result, so a later socketProvider.get() returns the socket built during this chain.
          case 0:
          return (T) new SocketEventSender(appComponentImpl.socketProvider.get(), appComponentImpl.databaseProvider.get());

          case 1:
          return (T) SocketClientFactory.provide(appComponentImpl.networkModule, appComponentImpl.socketConfigProvider.get());

          case 2:
          return (T) SocketConfigFactory.provide(appComponentImpl.networkModule,
              appComponentImpl.httpClientBuilderProvider.get(), appComponentImpl.interceptorProvider.get());

          case 3:
          return (T) HttpClientBuilderFactory.provide(appComponentImpl.networkModule);

          case 4:
          return (T) InterceptorModuleFactory.provide(appComponentImpl.interceptorModule);

          case 5:
          // The context comes from the ApplicationContextModule set on the builder, which
          // HiltApplicationBase constructs with the application itself.
          return (T) DatabaseModuleFactory.provideDatabase(appComponentImpl.databaseModule,
              ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationModule));

          case 6:
          return (T) GsonModuleFactory.provideGson(appComponentImpl.gsonModule);

          default:
          throw new AssertionError(id);
        }
      }
    }
  }

  // Builds a retained component linked to the app component; nothing needs to be set before
  // build().
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(appComponentImpl);
    }
  }

  // Retained-activity level. It holds its own cached lifecycle and creates activity components
  // that keep the app component as their source.
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Raw provider. getActivityRetainedLifecycle() casts its value to ActivityRetainedLifecycle.
     */
    private Provider lifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponentImplParam) {
      this.appComponentImpl = appComponentImplParam;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached per retained component, so all getActivityRetainedLifecycle() calls on one instance
      // return the same lifecycle object, while another retained component gets a new one.
      this.lifecycleProvider = DoubleCheck.provider(
          new SwitchingProvider<Object>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Only the id is kept. The component arguments are accepted but unused, because the single
     * binding, id 0, needs no dependencies.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      SwitchingProvider(AppComponentImpl componentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default:
          throw new AssertionError(id);
        }
      }
    }
  }

  // activity(...) must be called before build(). A null activity is rejected there, and build()
  // throws when none was set.
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activityParam) {
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  // Same contract as the activity builder: service(...) rejects null, and build() throws when no
  // service was given.
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private Service service;

    private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service serviceParam) {
      this.service = Preconditions.checkNotNull(serviceParam);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }
  }

  // Only the app component is stored. The retained component and activity passed in are not kept,
  // so every injection here draws from the application-level providers.
  private static final class ActivityComponentImpl extends ActivityComponent {
    private final AppComponentImpl appComponentImpl;

    private ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImplParam, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(LicenseExpiredActivity licenseExpiredActivity) {
      // This class has no members to inject.
    }

    @Override
    public void inject(LinkDeviceActivity linkDeviceActivity) {
      injectLinkDeviceActivity(linkDeviceActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(SlideshowActivity slideshowActivity) {
      injectSlideshowActivity(slideshowActivity);
    }

    @Override
    public void inject(ScreenActivity screenActivity) {
      injectScreenActivity(screenActivity);
    }

    /**
     * All four activity injections pass the same cached SocketEventSender, the one AppController
     * and SocketService also receive from this AppComponentImpl.
     */
    private LinkDeviceActivity injectLinkDeviceActivity(LinkDeviceActivity instance) {
      LinkDeviceInjections.setPresenter(instance, appComponentImpl.socketEventSenderProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashInjections.setPresenter(instance, appComponentImpl.socketEventSenderProvider.get());
      return instance;
    }

    private SlideshowActivity injectSlideshowActivity(SlideshowActivity instance) {
      SlideshowInjections.setSocketEventSender(instance, appComponentImpl.socketEventSenderProvider.get());
      return instance;
    }

    private ScreenActivity injectScreenActivity(ScreenActivity instance) {
      ScreenActivityInjections.setSocketEventSender(instance, appComponentImpl.socketEventSenderProvider.get());
      return instance;
    }
  }

  // Service-level component for SocketService; like the activity component, it stores only the app
  // component.
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final AppComponentImpl appComponentImpl;

    private ServiceComponentImpl(AppComponentImpl appComponentImplParam, Service serviceParam) {
      this.appComponentImpl = appComponentImplParam;
    }

    @Override
    public void inject(SocketService socketService) {
      injectSocketService(socketService);
    }

    /**
     * The socket set here is the one the event sender was built with, because both come from the
     * same cached socketProvider.
     */
    private SocketService injectSocketService(SocketService instance) {
      SocketServiceAccessors.setSocket(instance, appComponentImpl.socketProvider.get());
      SocketServiceAccessors.setEventSender(instance, appComponentImpl.socketEventSenderProvider.get());
      SocketServiceAccessors.setGson(instance, appComponentImpl.gsonProvider.get());
      return instance;
    }
  }
}
