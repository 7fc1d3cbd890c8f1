/*
 * Robolectric tests of MainActivity's user-centre tab against a live MallServer. Logged in, the
 * page must show the profile name and rank, the balance dialog, the settings and orders shortcuts,
 * and recommendations that open a goods detail. Logged out, the page shows the login label, hides
 * the rank, and sends each shortcut to LoginActivity.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.activitygather.UserOrderActivity;
import com.solbevex.ecmall.activitygather.UserSetActivity;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mallserver.MallServer;

/** The user centre, MainActivity's third tab. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server with fresh
     * in-memory state, and stop() frees its port afterwards.
     */
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each call takes one entry off the shadow application's queue of started intents, so the
     * asserts must read starts in the order the taps made them.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tap(GridView grid, int position) {
        // getView with a null convertView builds a fresh item view, so the click works without the
        // grid having laid out its children.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    @Test
    public void loggedInUserSeesProfileBalanceShortcutsAndRecommendations() {
        AppDriver.logIn();
        MainActivity main = AppDriver.userCentre();
        View page = main.getWindow().getDecorView();
        assertEquals("mall_user", AppDriver.text(page, R.id.tv_cancel_login_myself_frag));
        assertEquals("(普通会员)", AppDriver.text(page, R.id.user_rank));

        tap(main.findViewById(R.id.user_center_gv), 1);
        Dialog balance = ShadowDialog.getLatestDialog();
        assertTrue(balance.isShowing());
        // The two-decimal balance matches the server's money formatting of uBalance; both expected
        // values follow the starting data file.
        assertEquals("您的可用余额: 268.50 元", AppDriver.text(balance.getWindow().getDecorView(), R.id.user_money));
        assertEquals("您的可用积分: 150", AppDriver.text(balance.getWindow().getDecorView(), R.id.pay_points));

        AppDriver.click(main, R.id.iv_back);
        assertEquals(UserSetActivity.class.getName(), started().getComponent().getClassName());
        AppDriver.click(main, R.id.goods_tobe_receiv);
        Intent orders = started();
        assertEquals(UserOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The goods_tobe_receiv shortcut must open the orders screen on tab "3", passed as a
        // string extra.
        assertEquals("3", orders.getStringExtra("tabnum"));

        GridView hots = main.findViewById(R.id.user_center_gv_);
        // The grid has no adapter until the recommendation reply arrives on the main thread, so
        // reading items before this wait would fail.
        AppDriver.waitUntil("recommendations", () -> hots.getAdapter() != null);
        // Compared with the server's goods "1" rather than a literal name, so the check follows
        // the data file.
        assertEquals(server.goods("1").name, AppDriver.text(hots.getAdapter().getView(0, null, hots), R.id.hot_txt));
        tap(hots, 0);
        Intent detail = started();
        assertEquals(DetailFragmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("goods_id"));
    }

    @Test
    public void loggedOutShortcutsAskForLogin() {
        MainActivity main = AppDriver.userCentre();
        assertEquals("登录/注册", AppDriver.text(main.getWindow().getDecorView(), R.id.tv_cancel_login_myself_frag));
        assertEquals(View.GONE, main.findViewById(R.id.user_rank).getVisibility());
        // The same grid's position 2 needs a login, so with no token it opens LoginActivity
        // instead.
        tap(main.findViewById(R.id.user_center_gv), 2);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        AppDriver.click(main, R.id.obligation_ll);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
