/*
 * Logs in, waits for the PC session saved under Result, then opens the user centre's all-orders
 * entry and checks OrderManagerWebActivity. It checks the address the page loads, that the loading
 * view hides once the page finishes, that the volume key is ignored and that the session cookie is
 * set for that address. It then requests the server's order page with only that cookie and expects
 * the user's name and first order number in the reply.
 */
package com.solbevex.ecmall;

import static com.solbevex.ecmall.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.solbevex.ecmall.activitygather.OrderManagerWebActivity;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.http.UrlsHttpBiz;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mallserver.MallServer;

/** The user centre's 全部订单 opens the shop's order page with the PC session cookies saved at login. */
@RunWith(RobolectricTestRunner.class)
public class OrderWebTest {
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void orderPageOpensWithTheLoginSessionCookie() throws Exception {
        AppDriver.logIn();
        waitUntil("PC session", () -> !"".equals(SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "Result", "")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.openUserCentre(main);
        AppDriver.click(main, R.id.rl_all_orider_myself_frag);
        OrderManagerWebActivity web = AppDriver.next(OrderManagerWebActivity.class);

        // The order page address is ORDER_MANAGER_URL followed by the user name.
        String url = UrlsHttpBiz.ORDER_MANAGER_URL + "mall_user";
        WebView view = web.findViewById(R.id.webView_order_manager);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Called by hand because the WebView does not load pages here; finishing the page hides
        // the loading view.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(View.GONE, web.findViewById(R.id.view_loading_order_manager).getVisibility());
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(web.isFinishing());
        String cookie = CookieManager.getInstance().getCookie(url);
        // Exactly one cookie, ECS_ID with a word value; the whole cookie string is the failure
        // message.
        assertTrue(cookie, cookie.matches("ECS_ID=\\w+"));

        // The WebView does not fetch here: the shop's order page, asked with that cookie alone, must know the user.
        HttpURLConnection page = (HttpURLConnection) new URL(server.url() + "/includes/dacha.php?act=inlogin&user_id=").openConnection();
        page.setRequestProperty("Cookie", cookie);
        try (InputStream in = page.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Passing shows that the session from login carries over to the web order page.
            assertTrue(html.contains("mall_user 的订单") && html.contains(server.orders(AppDriver.ACCOUNT).get(0).sn));
        }
    }
}
