package com.obratix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.stub.GameServer;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts the stand-in server, points the SDK at it and initializes the SDK from a plain game
 * activity, as a game does.
 */
public abstract class SdkTestCase {
    protected GameServer server;
    protected Activity game;
    protected final BlockingQueue<String> exits = new LinkedBlockingQueue<String>();

    protected GameServer newServer() {
        return new GameServer();
    }

    /** The host the SDK is pointed at while it starts: the stand-in. */
    protected String startHost() throws Exception {
        return server.url();
    }

    @Before
    public void startSdk() throws Exception {
        server = newServer();
        server.start();
        System.setProperty("obratix.server", startHost());
        Field instance = ObraTix.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        final BlockingQueue<String> inits = new LinkedBlockingQueue<String>();
        ObraTix.initialize(false, game, "1001", "2002", "3003", "example_app_key", new InitCallbackListener() {
            public void onSuccess() {
                inits.add("success");
            }

            public void onFailed() {
                inits.add("failed");
            }
        }, new ExitCallbackListener() {
            public void onExit() {
                exits.add("exit");
            }
        });
        inits.poll(10, TimeUnit.SECONDS);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("obratix.server");
    }

    /** Runs the main looper until condition holds or 10 s pass; returns the last value. */
    protected <T> T idleUntil(Callable<T> condition) throws Exception {
        T value = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        return value;
    }

    /** The next screen that activity asked to start, waiting for the SDK's worker threads. */
    protected Intent nextStartedActivity(final Activity from) throws Exception {
        return idleUntil(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(from).getNextStartedActivity();
            }
        });
    }

    /** A game listener that queues "success:<bundle>", "failed:<code>" or "error:<code>". */
    public static class Recorder implements CallbackListener {
        public final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        public volatile Bundle bundle;

        public void onSuccess(Bundle b) {
            bundle = b;
            events.add("success");
        }

        public void onFailed(ObraTixError error) {
            events.add("failed:" + error);
        }

        public void onError(ObraTixError error) {
            events.add("error:" + error);
        }
    }
}
