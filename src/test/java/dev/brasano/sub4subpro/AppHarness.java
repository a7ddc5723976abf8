package dev.brasano.sub4subpro;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import dev.brasano.sub4subpro.earncoin.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CoinResponse;
import unnamed.PrefsHelper;
import unnamed.YouTubeClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the tests: fresh stub servers, a fresh event bus and YouTube client, and
 * helpers that drive the app the way its user and the host do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String ALICE = "alice@example.com";
    protected static final String BOB = "bob@example.com";
    protected StubServers servers;
    protected Application app;
    /** The host's controller of each screen that the tests followed. */
    protected final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();

    @Before
    public void startServers() throws Exception {
        // Reset before every test, so nothing that an earlier test stored reaches this one.
        servers = StubServers.start();
        servers.reset();
        app = RuntimeEnvironment.getApplication();
        // Nulling the cached singletons gives each test a new YouTube client and a new default
        // event bus. Without this, an earlier test's client and subscribers would stay.
        clearStatic(YouTubeClient.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
    }

    /**
     * Writes null into a static field, private or not. If no field has this exact name,
     * getDeclaredField throws NoSuchFieldException.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper, in steps of 100 ms of the host's clock, until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // There are 300 rounds of 100 ms each, so the condition gets 30 s of looper time before
        // the test fails.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives other threads time to run and post their results to the
            // main looper.
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void addDeviceAccount(String email) {
        shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
    }

    /**
     * The started activity that the app asked for last, or null.
     */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits until the app asks for an activity of the given type and returns the intent.
     */
    protected Intent awaitStart(Class<? extends Activity> type) {
        // A one-slot array lets the lambda keep the intent it matched.
        Intent[] intent = new Intent[1];
        // Each check takes the next started intent off the queue, so intents for other activities
        // are dropped, not kept.
        waitUntil(() -> (intent[0] = nextStarted()) != null && intent[0].getComponent() != null
                && type.getName().equals(intent[0].getComponent().getClassName()));
        return intent[0];
    }

    /**
     * Waits until the app asks for an activity of the given type, then starts it as the host does
     * and returns it.
     */
    protected <T extends Activity> T follow(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, awaitStart(type)).setup();
        // Kept so that back() can later pause and resume this screen as the host would.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Leaves the screen with Back, and the host brings the screen below it to the front again.
     */
    protected void back(Activity screen, Activity below) {
        screen.onBackPressed();
        // The screen below must have been opened through follow(). Any other screen has no
        // controller here, and the call throws NullPointerException.
        controllers.get(below).pause().resume();
    }

    /**
     * Signs in as a user of a saved account: the launcher signs in by itself and opens the main
     * screen.
     */
    protected MainActivity signIn(String email) {
        addDeviceAccount(email);
        // With the device account and the saved account name both in place, the launcher signs in
        // without asking.
        PrefsHelper.savePref("accountName", email);
        Robolectric.buildActivity(LoginActivity.class).setup();
        return follow(MainActivity.class);
    }

    /**
     * Creates a campaign through the app's own client call, as the campaign screen sends it.
     */
    protected void createCampaign(String type, String total, String sourceId, String name) {
        boolean[] done = new boolean[1];
        // The thumbnail URL points at the YouTube stub, so it changes with the stub's address.
        String thumbUrl = servers.youtube.baseUrl() + "/thumb/" + sourceId + ".png";
        ApiManager.createCampaign(type, total, thumbUrl, PrefsHelper.getPref("pref_user_email"), name, sourceId,
                new ApiCallback<CoinResponse>() {
                    @Override
                    public void onError(String message, int errorCode) {
                        fail(message);
                    }

                    @Override
                    public void onSuccess(CoinResponse response) {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
    }

    /**
     * Drags the layout down, as a user pulls a list to refresh it.
     */
    protected static void pull(View layout) {
        long now = SystemClock.uptimeMillis();
        // Down at y 10, then move and up at y 210, all at x 50: a 200 px drag downwards.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 210}, {MotionEvent.ACTION_UP, 210}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
        }
    }

    /** Waits, in real time, until a server's answer waits on the main thread (3 s at most). */
    protected static void awaitAnswer() throws InterruptedException {
        // Loops while nothing waits on the main looper, sleeping 10 ms per round. It gives up
        // after 300 rounds without failing.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so the test stops here.
        // A missing id throws NullPointerException.
        assertTrue(view.performClick());
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
