/*
 * Drives the SDK end to end in a Robolectric test against a local game server that is seeded with
 * one account and whose URL is set as a system property first. The steps run in order: init, login
 * through the login screen (and the terms screen on a first login), role data, pay, logout and
 * exit. Each callback writes its text into the shared event field, and print waits for that field
 * and then clears it. waitFor polls by idling the main looper, and the server is stopped in
 * finally however the run ends.
 */
package com.obratix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obratix.android.activity.LicenseAgreementActivity;
import com.obratix.android.activity.Login_RegActivity;
import com.obratix.android.dc.service.DcUpService;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceLookup;
import com.obratix.stub.GameServer;
import com.selvevik.game.api.bili.proxy.LHActivityProxy;
import com.selvevik.game.api.bili.proxy.LHExitProxy;
import com.selvevik.game.api.bili.proxy.LHExtendProxy;
import com.selvevik.game.api.bili.proxy.LHPayProxy;
import com.selvevik.game.api.bili.proxy.LHUserManagerProxy;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IUserListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: a game loads the SDK through the channel plug-in, against the stand-in server.
 * Run (see README "Start"): -Daccount=NAME:PASSWORD seeds the server's account, -Dpassword=PWD is
 * typed into the login screen with NAME. Prints each callback's result.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Holds the latest callback's text until print consumes it; it is volatile so that a write
     * made on a callback thread is seen by the polling loop.
     */
    private volatile String event;

    @Test
    public void start() throws Exception {
        // The limit of 2 keeps any later colons in the password, so "p1:a:b" gives the name "p1"
        // and the password "a:b".
        String[] account = System.getProperty("account", "player1:secret1").split(":", 2);
        // Without -Dpassword the typed password equals the seeded one, so the login can succeed.
        String password = System.getProperty("password", account[1]);
        GameServer server = new GameServer();
        server.start();
        server.addAccount(account[0], account[1]);
        // The property is set before any of the proxies below is used.
        System.setProperty("obratix.server", server.url());
        try {
            // setup() takes the activity through create, start and resume, so it can serve as a
            // live host.
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // Robolectric binds a service only to a binder it is given: the data SDK's own.
            shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(game, DcUpService.class),
                    Robolectric.buildService(DcUpService.class).create().get().onBind(null));

            // The init result reaches the test only through event, and the print call that follows
            // waits for it.
            new LHActivityProxy().onCreate(game, r -> event = "init code " + r.getCode() + " " + r.getData(), null);
            print();

            LHUserManagerProxy users = new LHUserManagerProxy();
            // A one-element array lets the anonymous listener hand the logged-in user out of its
            // callback.
            LHUser[] user = new LHUser[1];
            users.setUserListener(game, new IUserListener() {
                public void onLogin(int status, LHUser u, Object p) {
                    user[0] = u;
                    // The uid is the part of the city key before the first "|", so "42|x" gives
                    // "42".
                    event = "login status " + status + (u == null ? ""
                            : " name " + u.getNickName() + " uid " + u.getCityKey().split("\\|")[0]
                            + " token " + u.getAccessToken());
                }

                public void onLogout(int code, String message, Object p) {
                    event = "logout code " + code + " " + message;
                }
            });
            // Login opens the login screen as a started activity, and waitFor polls until that
            // intent shows up.
            users.login(game, null);
            Intent intent = waitFor(() -> shadowOf(game).getNextStartedActivity());
            // Builds the real login screen from the intent it was started with, so it gets the
            // same extras.
            Login_RegActivity screen = Robolectric.buildActivity(Login_RegActivity.class, intent).setup().get();
            ((EditText) screen.findViewById(ResourceIds.id.usernameInput)).setText(account[0]);
            ((EditText) screen.findViewById(ResourceIds.id.passwordInput)).setText(password);
            screen.findViewById(ResourceIds.id.loginButton).performClick();
            // After the click the screen either starts the terms screen, finishes, or shows an error.
            Object next = waitFor(() -> {
                Intent started = shadowOf(screen).getNextStartedActivity();
                // The lambda returns a non-null value in each of the three outcomes, which ends
                // the wait: the started Intent, "" when the screen is finishing, or the latest
                // toast text. It returns null only while nothing has happened yet.
                return started != null ? started : screen.isFinishing() ? "" : ShadowToast.getTextOfLatestToast();
            });
            // An Intent here means the terms screen was started.
            if (next instanceof Intent) {
                // The terms screen after a first login: the user agrees, as the screen asks.
                Activity terms = Robolectric.buildActivity(LicenseAgreementActivity.class, (Intent) next).setup().get();
                System.out.println("terms screen shown: agree");
                terms.findViewById(ResourceLookup.getId(terms, "licenseAgreeButton")).performClick();
                // Hands the terms screen's result code and intent back to the login screen as an
                // activity result, so the login can go on.
                shadowOf(screen).receiveResult((Intent) next, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
            } else if (!screen.isFinishing()) {
                System.out.println("login screen shows: " + next);
                // Pressing back leaves the open login screen, and the login callback is then
                // waited for below.
                screen.onBackPressed();
            }
            // Only a login status of 2 goes on. Any other status, and the timeout text as well,
            // ends the run here, and finally still stops the server.
            if (!print().startsWith("login status 2")) {
                return;
            }

            LHUser info = new LHUser();
            // Uses the same uid derivation as the login printout.
            info.setUid(user[0].getCityKey().split("\\|")[0]);
            users.updateUserInfo(game, info);
            LHExtendProxy extend = new LHExtendProxy();
            extend.submitRoleData(game, new LHRole("r1", "Hero", "Zone 1", LHRoleDataType.createRole));
            // Polls the server's recorded requests for this path and prints the last one, or null
            // after about 10 s.
            System.out.println("createRole reached the server: " + waitFor(() -> last(server, "/api/client/create_role")));
            extend.submitRoleData(game, new LHRole("r1", "Hero", "Zone 1", LHRoleDataType.loginRole));
            System.out.println("loginRole reached the server: " + waitFor(() -> last(server, "/api/client/notify_zone")));

            // The pay result also arrives only through event.
            new LHPayProxy().onPay(game, new LHPayInfo("600", "1", "order-1", "Gems", "100 gems", "", "sign",
                    r -> event = "pay code " + r.getCode() + " " + r.getData()));
            print();
            users.logout(game, null);
            print();
            // The exit callback receives an object; its simple class name is printed to show what
            // was handed back.
            new LHExitProxy().onExit(game, sdk -> event = "exit handed back to the host: " + sdk.getClass().getSimpleName());
            print();
        } finally {
            // Runs on normal return, on the early return and on exceptions.
            server.stop();
        }
    }

    /** Prints the next callback's result (or that none came within 10 s) and returns it. */
    private String print() throws Exception {
        String line = waitFor(() -> event);
        // Clearing event makes the next print wait for a new callback instead of reusing this one.
        event = null;
        line = line == null ? "no callback within 10 s" : line;
        System.out.println(line);
        return line;
    }

    /** Runs the main looper until the value is there, for up to 10 s. */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // 500 rounds of 20 ms sleep give about 10 s, plus the time spent idling and calling.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks posted to the main looper, so callbacks posted to the main
            // thread fire before value is read.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(20);
        }
        // null means the value never appeared within the loop.
        return null;
    }

    private static Map<String, String> last(GameServer server, String path) {
        List<Map<String, String>> list = server.requests(path);
        // Returns the most recent request to the path, or null when none has been recorded yet.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
