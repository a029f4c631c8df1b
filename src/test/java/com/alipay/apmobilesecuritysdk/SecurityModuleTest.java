/*
 * Robolectric tests of the module's token and parameter calls, run on the game activity that
 * SdkTestCase sets up. Helpers write into the preferences file named by h.PREFS, so a test
 * controls the stored values the calls are checked against.
 */
package com.alipay.apmobilesecuritysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.apmobilesecuritysdk.e.h;
import com.alipay.apmobilesecuritysdk.e.i;
import com.obratix.android.SdkTestCase;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityModuleTest extends SdkTestCase {

    private static final long HOUR = 3600 * 1000L;

    private SharedPreferences prefs() {
        return game.getSharedPreferences(h.PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores a time ms in the past as decimal text under the token-time key for "app", then
     * returns the check for "app". commit writes synchronously, so the value is in place before
     * the check runs.
     */
    private boolean storedAgo(long ms) {
        prefs().edit().putString(h.KEY_TOKEN_TIME + "app", String.valueOf(System.currentTimeMillis() - ms)).commit();
        return i.a(game, "app");
    }

    @Test
    public void cachedTokenComesBackForItsAppOnly() {
        i.h();
        i.a("app", "token1");
        i.a("blank", " ");
        assertEquals("token1", i.a("app"));
        assertEquals("", i.a("other"));
        assertEquals("", i.a("blank"));
        i.h();
        assertEquals("", i.a("app"));
    }

    @Test
    public void tokenTimeIsValidInsideTheWindow() {
        assertFalse(i.a(game, "app"));
        // The test expects these results: with no validity stored, 2 hours is inside the window
        // and 48 is outside. A stored 1-hour validity makes 2 hours outside, and a 72-hour
        // validity brings 48 back inside.
        assertTrue(storedAgo(2 * HOUR));
        assertFalse(storedAgo(48 * HOUR));
        prefs().edit().putString(h.KEY_VALIDITY, String.valueOf(HOUR)).commit();
        assertFalse(storedAgo(2 * HOUR));
        assertTrue(storedAgo(HOUR / 2));
        prefs().edit().putString(h.KEY_VALIDITY, String.valueOf(72 * HOUR)).commit();
        assertTrue(storedAgo(48 * HOUR));
    }

    @Test
    public void parameterMapCarriesPackageAndChannel() {
        Map m = com.alipay.apmobilesecuritysdk.d.a.a(game, Collections.singletonMap("appchannel", "store"));
        assertEquals(game.getPackageName(), m.get("AA1"));
        assertEquals("store", m.get("AA6"));
        assertEquals("APPSecuritySDK-ALIPAY", m.get("AA3"));
        assertEquals("", com.alipay.apmobilesecuritysdk.d.a.a(game, null).get("AA6"));
    }
}
