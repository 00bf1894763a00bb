/*
 * Starts the Application under Robolectric and checks the graph it builds: the singleton instance,
 * the generated Room database, the socket and the repository. It then launches SplashActivity
 * against an API address that nothing answers. It checks that the activity's presenter is the
 * application's own repository and that SocketService was started.
 */
package com.drasafen.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drasafen.screen.data.db.AppDatabase_Impl;
import com.drasafen.screen.service.SocketService;
import com.drasafen.screen.ui.SplashActivity;
import com.evernote.android.job.JobRunner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.network.ApiClient;

/**
 * The Application the manifest names builds the real graph, and the launcher is injected from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void forgetEarlierJobManager() {
        // Runs once before the application of this class is created, so that no job manager from
        // an earlier test class is reused.
        JobRunner.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("server.api.url");
        ApiClient.retrofitBuilder = null;
    }

    @Test
    public void theApplicationBuildsItsGraphAndTheLauncherIsInjectedFromIt() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // getInstance must return the very object Robolectric created from the manifest.
        assertSame(app, AppController.getInstance());
        assertTrue(app.getDatabase() instanceof AppDatabase_Impl);
        assertNotNull(app.socket);
        assertNotNull(app.repository);

        // No server answers here: the new device's link-code request fails and the screen stays.
        System.setProperty("server.api.url", "http://127.0.0.1:1/");
        // Nulled right after the property is set, so that the next client is built against the
        // unreachable address.
        ApiClient.retrofitBuilder = null;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertSame(app.repository, splash.get().getPresenter());
        // Takes the next service started on the application. Launching the splash screen is
        // expected to have started SocketService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), service.getComponent().getClassName());
        splash.pause().stop().destroy(); // leaves the event bus, which later tests share
    }
}
