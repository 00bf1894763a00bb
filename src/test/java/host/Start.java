package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import com.evernote.android.job.JobRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's host: Robolectric stands in for the device. It creates the Application the manifest
 * names, starts the launcher activity, then plays the system's part for as long as -Dstart.seconds says
 * (default 600; surefire runs this class only when -Dtest names it): it starts the activities and
 * services the program asks for, runs due jobs, sends the minute tick, draws frames, and prints what the
 * screen on top shows whenever that changes.
 * Run: mvn -B -q test -Dtest=host.Start -Dserver.api.url=... -Dserver.socket.url=... (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImageFileShadow.class, Start.AffinityShadow.class})
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private String shown = "";
    private final Deque<String> taps = new ArrayDeque<>(java.util.Arrays.asList(System.getProperty("start.tap", "").split(",")));
    private static final java.util.logging.Logger OKHTTP_LOG = java.util.logging.Logger.getLogger("okhttp3");

    @Test
    public void run() throws Exception {
        long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 600);
        long nextTick = System.currentTimeMillis() + 60_000;
        OKHTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        // The display draws a frame every 16 ms as the clock advances, not at once: a layout that asks
        // for another layout then runs once a frame, as on a device.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        say("application " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (System.currentTimeMillis() < end) {
            for (; next != null; next = shadowOf(app).getNextStartedActivity()) startActivity(next);
            // The program stops a service before it starts it again (ScreenBaseActivity.onResume), so the
            // stops of a turn are carried out first.
            for (Intent s; (s = shadowOf(app).getNextStoppedService()) != null; ) stopService(s);
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) startService(s);
            JobRunner.runPending(app);
            if (System.currentTimeMillis() >= nextTick) {
                nextTick += 60_000;
                app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            dropFinished();
            print();
            tap();
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(250);
        }
        say("host stops after " + System.getProperty("start.seconds") + " s");
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!activities.isEmpty()) activities.pop().pause().stop().destroy();
        } else if (!activities.isEmpty()) {
            activities.peek().pause().stop();
        }
        say("start activity " + type.getSimpleName());
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void dropFinished() {
        boolean dropped = false;
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            Activity gone = activities.peek().get();
            say("finish activity " + gone.getClass().getSimpleName());
            activities.pop().pause().stop().destroy();
            // finishAffinity finishes the activities below it in the task too.
            if (((AffinityShadow) Shadow.extract(gone)).finishedAffinity && !activities.isEmpty()) {
                activities.peek().get().finish();
            }
            dropped = true;
        }
        if (dropped && !activities.isEmpty()) activities.peek().restart().resume();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            say("start service " + name.substring(name.lastIndexOf('.') + 1));
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        }
        services.get(name).startCommand(0, 1);
    }

    private void stopService(Intent intent) {
        ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
        if (service != null) service.destroy();
    }

    private void print() {
        if (activities.isEmpty()) return;
        StringBuilder out = new StringBuilder(activities.peek().get().getClass().getSimpleName()).append(" shows:");
        describe(activities.peek().get().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog: ").append(dialog instanceof AlertDialog
                    ? shadowOf((AlertDialog) dialog).getMessage() : "");
            describe(dialog.getWindow().getDecorView(), out);
        }
        // Prints the screen when it changes: whole when another activity is on top, else only its new lines.
        String now = out.toString();
        if (now.equals(shown)) return;
        String title = now.substring(0, now.indexOf(" shows:"));
        if (shown.startsWith(title + " shows:")) {
            StringBuilder changed = new StringBuilder(title).append(" now shows:");
            for (String line : now.split("\n")) {
                if (line.startsWith("  ") && !shown.contains(line)) changed.append('\n').append(line);
            }
            for (String line : shown.split("\n")) {
                if (line.startsWith("  ") && !now.contains(line)) changed.append("\n  gone: ").append(line.trim());
            }
            say(changed.toString());
        } else {
            say(now);
        }
        shown = now;
    }

    /** The user's taps (-Dstart.tap=id,id...), in turn: each on the first shown view of that id, once there is one. */
    private void tap() {
        while (!taps.isEmpty() && taps.peek().isEmpty()) taps.pop();
        if (taps.isEmpty() || activities.isEmpty()) return;
        View view = find(activities.peek().get().getWindow().getDecorView(), taps.peek());
        if (view != null) {
            say("tap " + taps.pop());
            view.performClick();
        }
    }

    private static View find(View view, String id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Ids from resources have a package byte; generated ones have none and no name.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 && id.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  text: ").append(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            out.append("\n  page: ").append(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("\n  image: ").append(name(view)).append(' ').append(((ImageView) view).getDrawable().getClass().getSimpleName());
        } else if (view instanceof PlayerView && ((PlayerView) view).getPlayer() != null
                && ((PlayerView) view).getPlayer().getCurrentMediaItem() != null) {
            out.append("\n  video: ").append(((PlayerView) view).getPlayer().getCurrentMediaItem().localConfiguration.uri);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String name(View view) {
        View named = view.getId() != View.NO_ID ? view : (View) view.getParent();
        return named.getId() == View.NO_ID ? "" : named.getResources().getResourceEntryName(named.getId());
    }

    /** The host's part for Activity.finishAffinity: it notes the call, so that the host finishes the activities below. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        boolean finishedAffinity;

        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            finishedAffinity = true;
        }
    }

    private static void say(String line) {
        System.out.println("[host] " + line);
    }
}
