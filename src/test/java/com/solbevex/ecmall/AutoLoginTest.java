/*
 * Drives the app from the splash screen with a token already saved in shared preferences, and
 * checks what the start of the main screen does with that token against the local mall server.
 * JUnit builds a new instance for each test, so each test gets its own server, which @After stops.
 * skipSplash is the shared route: the splash's skip button leads to MainActivity.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mallserver.MallServer;

/** Start with a saved token: the skip button, auto-login and the refreshed or cleared preferences. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    private final MallServer server = AppDriver.startServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    private void skipSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.click(splash, R.id.skip_rl);
        AppDriver.next(MainActivity.class);
    }

    @Test
    public void savedTokenLogsInAgainAndRefreshesTheUser() {
        String token = AppDriver.logIn();
        // A stale name and a zero balance make the later asserts prove that both values were
        // rewritten from the server's user record, not left over from logIn.
        SharedPreferencesUtils.setParam(app, "userName", "stale");
        SharedPreferencesUtils.setParam(app, "userMoney", "0.00");
        skipSplash();
        MallServer.User user = server.user(AppDriver.ACCOUNT);
        assertEquals(token, SharedPreferencesUtils.getParam(app, "userId", ""));
        assertEquals(user.name, SharedPreferencesUtils.getParam(app, "userName", ""));
        // The balance is stored as a String, so it is parsed and compared with the server's double
        // within 0.001.
        assertEquals(user.balance, Double.parseDouble((String) SharedPreferencesUtils.getParam(app, "userMoney", "")), 0.001);
    }

    @Test
    public void unreachableServerKeepsTheTokenAndOpensTheMainScreen() {
        SharedPreferencesUtils.setParam(app, "userId", "saved-token");
        // Points the app at port 1 on the loopback address, where the request fails, so the
        // network toast appears and the saved token must survive.
        System.setProperty("mall.server", "http://127.0.0.1:1");
        skipSplash();
        assertEquals("请检查您的网络！", AppDriver.toast());
        assertEquals("saved-token", SharedPreferencesUtils.getParam(app, "userId", ""));
    }

    @Test
    public void rejectedTokenClearsThePreferences() {
        SharedPreferencesUtils.setParam(app, "userId", "expired-token");
        SharedPreferencesUtils.setParam(app, "userName", AppDriver.ACCOUNT);
        skipSplash();
        // The server does not accept this token, so both keys end up as empty strings.
        assertEquals("", SharedPreferencesUtils.getParam(app, "userId", ""));
        assertEquals("", SharedPreferencesUtils.getParam(app, "userName", ""));
    }
}
