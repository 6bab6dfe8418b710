/*
 * Drives the app as a phone would, from its launch activity onward, and prints what each screen
 * shows. launch() loops: it builds and sets up the pending activity, lets the main looper run, and
 * dumps the view tree. It then creates and starts every service queued meanwhile and takes the
 * next started activity that names a component; intents with no component are printed as OUTSIDE
 * and dropped. The loop ends once five seconds pass with no new screen or service. main runs
 * launch() through JUnit and turns its result into the process exit code.
 */
package com.dravitro.fl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the program as a phone would: the launcher activity from the package's launch intent,
 * then every service and activity the app starts, printing each screen's views. The game server
 * (gameserver.GameServer) runs as its own process on NetworkConfig's ports. Run by
 * tools/run-launcher.sh; not one of the tests (surefire runs *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Runs launch() through JUnit, then prints each failure's stack trace, so a calling script
     * sees why and not only that it failed.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Launcher.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAILURE " + f.getTrace());
        }
        // Exit status 0 only when launch passed, 1 otherwise, so a shell script can test it.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        // The first screen is whichever activity the manifest marks as launcher; if there is none,
        // next is null and the loop only drains services until it goes quiet.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // quietSince is reset each time a screen or service starts, so the loop stops about five
        // seconds of wall-clock time after the last one; a screen that starts nothing else ends
        // the run after its dump plus those five seconds.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 5000) {
            if (next != null) {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // setup() takes the activity through create, start, postCreate, resume and
                // visible, as a phone does when it comes to the front.
                Activity screen = Robolectric.buildActivity(cls, next).setup().get();
                settle();
                System.out.println("SCREEN " + cls.getName());
                dump(screen, screen.getWindow().getDecorView(), "  ");
                quietSince = System.currentTimeMillis();
            }
            Intent service;
            // Drains every service started so far, including those the screen just shown started;
            // each is created and given one start command with no flags and start id 1.
            while ((service = host.getNextStartedService()) != null) {
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
                        .create().startCommand(0, 1);
                quietSince = System.currentTimeMillis();
            }
            // Lets what the services posted run before the next activity is taken, so an activity
            // they start is not missed.
            settle();
            next = host.getNextStartedActivity();
            // An intent with no component cannot be built into an activity here; it is printed and
            // skipped until an explicit one comes up or none is left.
            while (next != null && next.getComponent() == null) {
                System.out.println("OUTSIDE " + next);
                next = host.getNextStartedActivity();
            }
        }
    }

    /**
     * Moves the main looper's clock ten steps of 100 ms, one simulated second, with a 20 ms real
     * sleep between steps so work on other threads can post back before the next step runs.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Prints a view tree depth first, one line per view with its class, its id's resource name and
     * any non-empty TextView text, each level indented two more spaces; a view that isn't VISIBLE
     * is skipped with all its children.
     */
    private static void dump(Activity a, View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : " #" + name(a, v.getId());
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(a, ((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id with no resource entry, such as one assigned at run time, throws on lookup and is
     * printed as hex instead.
     */
    private static String name(Activity a, int id) {
        try {
            return a.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return Integer.toHexString(id);
        }
    }
}
