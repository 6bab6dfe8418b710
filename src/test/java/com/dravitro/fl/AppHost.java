package com.dravitro.fl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dravitro.fl.activity.SplashActivity;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;

import gameserver.GameServer;
import gameserver.Store;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * What the phone does around the app in a test: the game-server stand-in on loopback, the main
 * looper while replies come from socket threads, and the services and activities the app starts.
 */
public final class AppHost {

    /** The activities started here; Android destroys one that has finished, here that happens as the next one starts. */
    private static final List<ActivityController<?>> activities = new ArrayList<>();
    /** The activity Intents the app started that no test has looked at yet, oldest first. */
    private static final List<Intent> startedIntents = new ArrayList<>();

    private AppHost() {
    }

    /** Starts the stand-in on free ports and points the app's one setting at it. */
    public static GameServer startServer() throws IOException {
        GameServer server = GameServer.start(0, 0);
        NetworkConfig.GATE_PORT = server.gatePort();
        NetworkConfig.HTTP_PORT = server.httpPort();
        NetworkConfig.setGateList(null);
        return server;
    }

    public static void stop(GameServer server) {
        activities.clear();
        startedIntents.clear();
        NettyClient.getInstance().shutDown();
        server.stop();
    }

    /** A user the stand-in knows, whose session is stored on the phone as a login leaves it. */
    public static Store.User storedSession(GameServer server) {
        Store.User user;
        synchronized (server.store) {
            user = server.store.newUser();
            server.store.newSession(user);
        }
        UserInfoPrefrence.saveUserID(RuntimeEnvironment.getApplication(), user.userid);
        UserInfoPrefrence.saveClientSessionID(RuntimeEnvironment.getApplication(), user.sessionid);
        return user;
    }

    /** A stored session of a user who has registered and signed in today, so no start-up pop-ups are due. */
    public static Store.User returningSession(GameServer server) {
        Store.User user = storedSession(server);
        user.newUserRegist = "1";
        user.signedOn = LocalDate.now();
        return user;
    }

    /** The user taps the app's icon. */
    public static SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return start(Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** From the icon, with a stored session, to the home screen: the splash starts NettyService, whose session login leads home. */
    public static HomeActivity home() throws Exception {
        launch();
        startServicesWhenAsked();
        return next(HomeActivity.class);
    }

    /** Waits for the app to ask for a service, then starts what it asked for. */
    public static void startServicesWhenAsked() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        startServices();
    }

    /**
     * A user's tap on a view on screen, and a frame after it. ButterKnife takes the next click only
     * once the tapped view's post has run, which waits for the view to be attached.
     */
    public static void tap(View view) throws InterruptedException {
        waitFor(view::isAttachedToWindow);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Android starts the services the app asked for; Robolectric only records them. */
    @SuppressWarnings("unchecked")
    public static void startServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Waits for the app to start an activity of this class and returns its Intent; the ones asked for
     * before it are dropped, the later ones stay for the next call.
     */
    public static Intent started(Class<? extends Activity> cls) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Robolectric hands out the latest first
            List<Intent> latest = new ArrayList<>();
            Intent intent;
            while ((intent = app.getNextStartedActivity()) != null) {
                latest.add(0, intent);
            }
            startedIntents.addAll(latest);
            while (found[0] == null && !startedIntents.isEmpty()) {
                intent = startedIntents.remove(0);
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** Waits for the app to start an activity of this class, then starts it. */
    public static <A extends Activity> A next(Class<A> cls) throws Exception {
        A activity = start(Robolectric.buildActivity(cls, started(cls)));
        assertEquals(cls, activity.getClass());
        return activity;
    }

    private static <A extends Activity> A start(ActivityController<A> controller) {
        for (Iterator<ActivityController<?>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<?> finished = it.next();
            if (finished.get().isFinishing()) {
                finished.pause().stop().destroy();
                it.remove();
            }
        }
        activities.add(controller);
        A activity = controller.setup().get();
        // its first frame: only then are the views attached, and a view's post (ButterKnife's
        // re-enabling of clicks) runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** A screen started for a result has finished: Android hands its result to the screen that asked for it. */
    public static void deliverResult(Activity asker, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(asker).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
