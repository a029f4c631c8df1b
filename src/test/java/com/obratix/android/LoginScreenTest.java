package com.obratix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.obratix.android.activity.Login_RegActivity;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.utils.ResourceIds;
import com.obratix.stub.GameServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private GameServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        server.start();
        System.setProperty("obratix.server", server.url());
        Field instance = ObraTix.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ObraTix.initialize(false, game, "1001", "2002", "3003", "example_app_key", new InitCallbackListener() {
            public void onSuccess() {
            }

            public void onFailed() {
            }
        }, new ExitCallbackListener() {
            public void onExit() {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("obratix.server");
    }

    /** Waits for the screen that the SDK's worker thread asks the game activity to start. */
    private Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void loginOpensTheLoginPanel() throws Exception {
        ObraTix.getInstance().login(new CallbackListener() {
            public void onSuccess(Bundle bundle) {
            }

            public void onFailed(ObraTixError error) {
            }

            public void onError(ObraTixError error) {
            }
        });
        Intent intent = nextStartedActivity();
        assertNotNull(intent);
        assertEquals("login", intent.getStringExtra("intent"));
        Login_RegActivity screen = Robolectric.buildActivity(Login_RegActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.id.loginPanel).getVisibility());
    }
}
