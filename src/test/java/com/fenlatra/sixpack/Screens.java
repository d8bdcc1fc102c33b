/*
 * Base class for the Robolectric tests, holding the steps they share. It launches the app through
 * its manifest launcher intent and follows the intents that clicks record, one by one. A click
 * also drains the main looper. Other helpers read text, name the resource a drawable came from,
 * give media fixed durations, and let real time pass for timer-driven screens. restart() runs
 * after every test and can be called mid-test; it wipes the manager singletons so the next
 * getInstance rebuilds them from preferences.
 */
package com.fenlatra.sixpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fenlatra.sixpack.managers.DailyExercisesManager;
import com.fenlatra.sixpack.managers.ExerciseManager;
import com.fenlatra.sixpack.managers.UserRankManager;
import com.fenlatra.sixpack.managers.WaterRemainderManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: start the app as Android does and follow the intents it sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /** Each test, like a new process, begins with no singletons; the preferences decide. */
    @After
    public void restart() throws Exception {
        // Each manager keeps its singleton in a static field named instance. If that field is
        // renamed, getDeclaredField throws and every test fails in teardown.
        for (Class<?> type : new Class<?>[] {ExerciseManager.class, UserRankManager.class,
                WaterRemainderManager.class, DailyExercisesManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null target is allowed because the field is static.
            instance.set(null, null);
        }
    }

    static Activity launch() throws Exception {
        // This asks for the same intent a home screen launcher would use.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenlatra.sixpack");
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, resume and visible, so the returned activity is fully on
        // screen.
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    static TabbarActivity tabs() throws Exception {
        Activity main = launch();
        click(main, R.id.mainpage_start_button);
        return follow(main, TabbarActivity.class);
    }

    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The next started intent is taken off the queue. A null here means the last action
        // started no activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built with the very intent that was sent, so its extras reach it. The
        // controller is returned so tests can pause, resume or destroy the activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running what the click posted to the main looper, such as a fragment commit, lets the
        // assertions that follow see its result.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        // This throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static Fragment shown(TabbarActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentById(R.id.tabbar_fragmentholder);
    }

    static int drawnFrom(Drawable drawable) {
        // Images are compared by the resource they were created from, because drawables themselves
        // cannot be compared.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int resource(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.fenlatra.sixpack");
    }

    /** The host has no decoder: every clip is said to last this long. */
    static void clipsLast(int millis) {
        // MediaInfo takes a duration and a preparation delay. With a delay of 0, each player
        // prepares at once, and its clip ends after millis of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /**
     * Lets real time pass for the player's Timer, moving the main looper's clock along with it.
     * A slow or busy machine delays the ticks, so it waits up to a minute before giving up.
     */
    static void playUntil(BooleanSupplier done) throws InterruptedException {
        // There are at most 600 steps of 100 ms, a one-minute limit. The loop stops as soon as the
        // condition holds.
        for (int step = 0; step < 600 && !done.getAsBoolean(); step++) {
            Thread.sleep(100);
            // Each step advances the looper clock by the same 100 ms that really passed, so posted
            // callbacks and media events keep pace with the Timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails if the condition still does not hold when the limit is reached.
        assertEquals(true, done.getAsBoolean());
    }
}
