/*
 * Gives the Robolectric tests in this package the host side of the app. Before each test it sets
 * the http.agent property and stores the stub server's URL under "api.url" in the default shared
 * preferences. After each test it destroys the service and nulls static fields that would
 * otherwise carry over into the next test's Application. Subclasses open screens with start, which
 * drives the lifecycle to visible and delivers any service intents queued on the way through
 * runStartedServices. runStartedServices builds the single AudioService lazily through service().
 * Time only moves when idle, idleFor or await advance the main looper.
 */
package com.mr.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.mr.android.services.AudioService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/**
 * Does the host's part for tests and the start example, as Android would: the http.agent property,
 * the API setting pointed at the stub server, the service built and bound, started intents run.
 */
public abstract class AppHost {

    /**
     * Static, so one server started by the first api() call is reused by every test class in the
     * same JVM.
     */
    protected static StubServer server;
    protected Application app;
    /**
     * Null until service() first runs; JUnit makes a new instance per test, so each test starts
     * without a service.
     */
    protected ServiceController<AudioService> serviceController;

    /** The stub server's base URL; a running one is used when api.url names it. */
    protected static synchronized String api() throws Exception {
        // A set system property wins, and then no stub server is started at all.
        String given = System.getProperty("api.url");
        if (given != null) return given;
        // Port 0 lets the server take any free port, which is why the URL is always read back from
        // the server; synchronized keeps two callers from starting two servers.
        if (server == null) server = StubServer.start(0, null);
        return server.baseUrl();
    }

    @Before
    public void setUpHost() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the first activity already finds the URL; tests may
        // overwrite it mid-test, as noConnectionTryAgain does.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api.url", api()).commit();
    }

    /** Clears the app's statics, which outlive one test's application. */
    @After
    public void tearDownHost() throws Exception {
        // Runs the service's destroy before its statics are cleared below.
        if (serviceController != null) serviceController.destroy();
        // Each named class and field must exist, or Class.forName or getDeclaredField throws and
        // teardown fails the test.
        reset("com.mr.android.libraries.PrefsHelper", "prefs");
        reset("com.mr.android.libraries.BusProvider", "bus");
        reset("com.mr.android.MRApplication", "requestQueue");
        reset("com.mr.android.libraries.WakeLockHolder", "wakeLock");
        MRApplication.activityCount = 0;
    }

    /**
     * Works only for static fields: set with a null owner throws NullPointerException on an
     * instance field.
     */
    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Builds AudioService and hands its binder to bindService, as the system would. */
    protected AudioService service() {
        // One service per test, so later calls return the same object and tests can compare its
        // fields across calls.
        if (serviceController == null) {
            serviceController = Robolectric.buildService(AudioService.class).create();
            AudioService s = serviceController.get();
            // Registers the service's own binder for its component, so a bindService call for
            // AudioService is answered with this instance's binder.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, AudioService.class), s.onBind(null));
        }
        return serviceController.get();
    }

    /** Delivers each intent started for the service since the last call; returns the last. */
    protected Intent runStartedServices() {
        // Drains the whole queue; intents for other components are consumed and dropped, not put
        // back.
        Intent intent, last = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && AudioService.class.getName().equals(intent.getComponent().getClassName())) {
                service();
                // Every delivery uses flags 0 and start id 1; service() first ensures the
                // controller exists.
                serviceController.withIntent(intent).startCommand(0, 1);
                last = intent;
            }
        }
        // Null when no intent for AudioService was queued.
        return last;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // The queue is drained twice, once for intents sent during create and once for those sent
        // while starting and resuming; idle then runs the work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        runStartedServices();
        T activity = controller.start().postCreate(null).resume().visible().get();
        runStartedServices();
        idle();
        return activity;
    }

    /** A finger down and up on the view, for views that act on touches rather than clicks. */
    protected static void tap(View view) {
        // Down and event time are both 0, so the pair reads as an instant tap; idle then runs what
        // the view posted after the up, such as a performed click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    protected Intent nextActivity() {
        // Removes the intent from the shadow queue; null once it is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs only tasks already due; delayed posts need idleFor to move the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, for replies from the network and players. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 25 ms real sleep make the 5 s in the message and let network threads
        // progress; each round also moves looper time 10 ms, so 200 rounds advance it 2 s in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            runStartedServices();
            idleFor(10);
        }
        // Checked once more because the loop also ends after its last round without a fresh check.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached in 5 s");
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, so it lands under the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
