package com.dravitro.fl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;

import gameserver.GameServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * What the phone does around the app in a test: the game-server stand-in on loopback, the main
 * looper while replies come from socket threads, and the services and activities the app starts.
 */
public final class AppHost {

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
        NettyClient.getInstance().shutDown();
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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

    /** Waits for the app to start an activity of this class, then starts it (and drops the others asked before it). */
    public static <A extends Activity> A next(Class<A> cls) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while (found[0] == null && (intent = app.getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        A activity = Robolectric.buildActivity(cls, found[0]).setup().get();
        assertEquals(cls, activity.getClass());
        return activity;
    }
}
