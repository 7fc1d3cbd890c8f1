/*
 * Runs the order list and order details screens against a local MallServer. Each test creates its
 * own server and stop shuts it down. Each test logs in and places orders through the same HTTP
 * call the order form makes. It then opens the list with open, which stores the activity
 * controller, the activity and the grid in fields. The helpers tab, tapIn and statuses read those
 * fields, so open has to run before any of them. One test routes the app through a proxy built by
 * slowOrderActions, and stop shuts that proxy down too when it exists.
 */
package com.solbevex.ecmall;

import static com.solbevex.ecmall.AppDriver.click;
import static com.solbevex.ecmall.AppDriver.next;
import static com.solbevex.ecmall.AppDriver.reply;
import static com.solbevex.ecmall.AppDriver.text;
import static com.solbevex.ecmall.AppDriver.toast;
import static com.solbevex.ecmall.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solbevex.ecmall.activitygather.OrderDetailsActivity;
import com.solbevex.ecmall.activitygather.UserOrderActivity;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;
import com.solbevex.ecmall.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import mallserver.MallServer;

/** UserOrderActivity (tabs, paging, actions, pay again) and OrderDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * JUnit makes a new instance for every test method, so each test starts with a fresh server
     * and its own order data.
     */
    private final MallServer server = AppDriver.startServer();
    private ActivityController<UserOrderActivity> screen;
    private UserOrderActivity orders;
    private GridView list;

    /**
     * This stays null unless slowOrderActions ran, which is why stop checks it before stopping.
     */
    private HttpServer proxy;

    @After
    public void stop() {
        server.stop();
        // A delay of 0 stops the proxy without waiting for exchanges that are still open.
        if (proxy != null) proxy.stop(0);
    }

    /**
     * Puts a proxy between the app and the server that holds each order action for half a second,
     * as a slow network may, so a list reload sent beside the action reaches the server first.
     */
    private void slowOrderActions() throws IOException {
        // Port 0 lets the system choose a free port, which is read back when the property is set
        // below. A backlog of 0 means the system default.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The default HttpServer executor handles exchanges one at a time. A cached pool gives
        // each exchange its own thread, so an order action sleeping here does not hold up a list
        // reload that arrives at the same time.
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.createContext("/", exchange -> {
            // Only paths ending in orderManager.php are delayed. Every other request is forwarded
            // at once.
            if (exchange.getRequestURI().getPath().endsWith("orderManager.php")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // This restores the interrupt flag. The request is still forwarded, just
                    // without the full delay.
                    Thread.currentThread().interrupt();
                }
            }
            // getRequestURI carries both path and query, so the real server gets the same request
            // line under its own base URL.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + exchange.getRequestURI()).openConnection();
            c.setRequestMethod(exchange.getRequestMethod());
            // Only Content-Type is copied to the forwarded request. No other request header is
            // passed on.
            c.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Setting doOutput on an HttpURLConnection turns a GET into a POST, so it is set only
            // when the app sent a body.
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            // The whole reply is read before the headers go out, so the length given to
            // sendResponseHeaders matches the bytes written.
            byte[] answer = c.getInputStream().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", c.getContentType());
            // HttpServer treats a length of 0 as chunked encoding, so an empty reply would be sent
            // chunked rather than with a fixed length.
            exchange.sendResponseHeaders(c.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        proxy.start();
        // The port is known only after binding, so the property is set last and points mall.server
        // at the proxy.
        System.setProperty("mall.server", "http://127.0.0.1:" + proxy.getAddress().getPort());
    }

    @Test
    public void tabsFilterTheOrdersAndAnOrderOpensItsDetails() {
        // One order is placed, and the obligation shortcut is expected to show exactly that one
        // row.
        placeOrders(AppDriver.logIn(), 1);
        open(R.id.obligation_ll, 1);
        // The row's state and its two action labels are joined with spaces so one assertion checks
        // all three.
        assertEquals("待付款 取消订单 立即支付", text(list.getChildAt(0), R.id.order_state_txt) + " "
                + text(list.getChildAt(0), R.id.order_click_info) + " " + text(list.getChildAt(0), R.id.order_click_info_));
        // Opening from a shortcut selects the matching tab, here index 1.
        assertTrue(tabs().getChildAt(1).isSelected());
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // The volume key must not close the screen the way back would.
        orders.onKeyDown(volume.getKeyCode(), volume);
        assertFalse(orders.isFinishing());

        // Tab 0 shows 3 rows, though only one order was placed here. The other two rows are orders
        // the server already holds for the account.
        tab(0, 3);
        assertEquals(Arrays.asList("待付款", "待发货", "待收货"), statuses());
        tab(3, 1);
        assertEquals("确认收货", text(list.getChildAt(0), R.id.order_click_info_));
        // The order data arrives from the server after the details screen opens, so the test waits
        // for the state text before reading any field.
        list.performItemClick(list.getChildAt(0), 0, 0);
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        View d = details.getWindow().getDecorView();
        waitUntil("details", () -> text(d, R.id.order_details_state).length() > 0);
        assertEquals("订单号：2024050100001", text(d, R.id.order_details_serial));
        assertEquals("待收货", text(d, R.id.order_details_state));
        assertEquals("浙江省杭州市西湖区文三路100号", text(d, R.id.order_details_address));
        assertEquals("￥256.00", text(d, R.id.order_details_prices));
        details.onKeyDown(volume.getKeyCode(), volume);
        assertFalse(details.isFinishing());
    }

    @Test
    public void orderActionsAndPayingAgainLeaveTheOrderUnpaid() throws IOException {
        // Two placed orders plus the two the server already holds give the 4 rows that the grid
        // cell's list must show.
        placeOrders(AppDriver.logIn(), 2);
        open(0, 4);
        // The server lists orders oldest first and the screen shows them newest first, so server
        // index 3 is screen row 0. Row 1 is index 2 and row 3 is index 0.
        String newest = server.orders(AppDriver.ACCOUNT).get(3).sn;
        // Paying the unpaid row 0 starts the pay screen. The cancelled payment then shows a toast
        // and the details screen, and the order stays unpaid.
        tapIn(0, R.id.order_tab_ll);
        next(WXPayEntryActivity.class);
        assertEquals("取消支付！", toast());
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        View d = details.getWindow().getDecorView();
        waitUntil("details", () -> text(d, R.id.order_details_serial).length() > 0);
        assertEquals("订单号：" + newest, text(d, R.id.order_details_serial));
        assertEquals("待付款", text(d, R.id.order_details_state));

        // The proxy goes in only now, so only the cancel and confirm actions below are slowed.
        slowOrderActions();
        tapIn(1, R.id.order_tab_l);
        // Row 1 maps to server index 2, which must now hold the cancelled status.
        waitUntil("cancelled row", () -> statuses().get(1).equals("已取消"));
        assertEquals("已取消", server.orders(AppDriver.ACCOUNT).get(2).status);
        tapIn(3, R.id.order_tab_ll);
        // The wait covers the whole list, so it passes only once a reload shows both actions. A
        // reload answered before the delayed action finishes would still show the old statuses.
        waitUntil("received row", () -> statuses().equals(Arrays.asList("待付款", "已取消", "待发货", "已完成")));
        assertEquals("已完成", server.orders(AppDriver.ACCOUNT).get(0).status);
        // The cancelled row hides its action bar.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.order_click_ll).getVisibility());
    }

    @Test
    public void moreOrdersLoadWhenScrolledToTheEndAndReloadsStartAgainAtTheFirstPage() {
        // Ten placed orders plus the two already on the server make 12. The first page shows 10
        // and the second page shows 2.
        placeOrders(AppDriver.logIn(), 10);
        open(0, 10);
        View scroll = orders.findViewById(R.id.user_order_scroll);
        // Scrolling far past the content reaches the end of the scroll view, and that loads the
        // next page.
        scroll.scrollTo(0, 100000);
        waitUntil("page 2", () -> list.getChildCount() == 12);
        assertEquals("已经全部加载完毕", text(orders.getWindow().getDecorView(), R.id.loading_txt));
        assertEquals("待收货", statuses().get(11));

        scroll.scrollTo(0, 0);
        // After a cancel, the list reloads from page 1, so the count drops back to 10 even though
        // 12 were loaded.
        tapIn(0, R.id.order_tab_l);
        waitUntil("cancelled, page 1 again", () -> list.getCount() == 10 && statuses().get(0).equals("已取消"));
        scroll.scrollTo(0, 100000);
        waitUntil("page 2 again", () -> list.getCount() == 12);
        scroll.scrollTo(0, 0);
        // This lifecycle sequence is what the screen goes through when it comes back into view,
        // and it too must reload only the first page.
        screen.pause().stop().restart().resume();
        waitUntil("back from the details, page 1", () -> list.getCount() == 10);
    }

    /** Opens the order list from the user centre: an order-status shortcut, or 0 for the 我的订单 grid cell. */
    private void open(int shortcut, int rows) {
        // A fresh MainActivity is built each time, and the user centre is reached through
        // AppDriver.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.openUserCentre(main);
        // Shortcut 0 means clicking the first cell of the user-centre grid. Any other value is
        // taken as the view id to click.
        if (shortcut == 0) {
            GridView grid = main.findViewById(R.id.user_center_gv);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
        } else {
            click(main, shortcut);
        }
        // The fields set here are the ones the other helpers read.
        screen = AppDriver.started(UserOrderActivity.class);
        orders = screen.get();
        list = orders.findViewById(R.id.user_order_gv);
        // Rows arrive from the server after the screen starts, so the test waits for exactly the
        // expected child count.
        waitUntil(rows + " orders", () -> list.getChildCount() == rows);
    }

    private ViewGroup tabs() {
        return orders.findViewById(R.id.order_state);
    }

    private void tab(int i, int rows) {
        tabs().getChildAt(i).performClick();
        // The wait needs both a visible grid and the exact row count before the test reads rows
        // for the new tab.
        waitUntil(rows + " orders", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == rows);
    }

    private void tapIn(int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        // Idling the main looper runs the work posted by the click before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> statuses() {
        List<String> s = new ArrayList<>();
        // This counts laid-out child views, not adapter items, so it reads only the rows that have
        // views.
        for (int i = 0; i < list.getChildCount(); i++) {
            s.add(text(list.getChildAt(i), R.id.order_state_txt));
        }
        return s;
    }

    /** Places unpaid orders of one goods-7 cup each to the default address, the way FirmOrderActivity submits. */
    private static void placeOrders(String token, int count) {
        for (int i = 0; i < count; i++) {
            String sn = reply("order placed", callBack ->
                    GoodsInfoHttpBiz.SubmitOrderInfo(token, "{\"7\":\"1\"}", "", "1", "13", "3", "", callBack));
            // A reply without an sn key fails the test, and the reply itself is the failure
            // message.
            assertTrue(sn, sn.contains("\"sn\""));
        }
    }
}
