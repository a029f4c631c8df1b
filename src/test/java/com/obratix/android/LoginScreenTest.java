/*
 * Checks that login, with no account signed in, starts the login and registration screen with the
 * "login" extra, and that building that screen from the same intent shows its login panel.
 */
package com.obratix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.obratix.android.activity.Login_RegActivity;
import com.obratix.android.utils.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends SdkTestCase {

    @Test
    public void loginOpensTheLoginPanel() throws Exception {
        ObraTix.getInstance().login(new Recorder());
        // nextStartedActivity runs the main looper until the SDK has asked the game activity to
        // start a screen.
        Intent intent = nextStartedActivity(game);
        assertNotNull(intent);
        assertEquals("login", intent.getStringExtra("intent"));
        Login_RegActivity screen = Robolectric.buildActivity(Login_RegActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.id.loginPanel).getVisibility());
    }
}
