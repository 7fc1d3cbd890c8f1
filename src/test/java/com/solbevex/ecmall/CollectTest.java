/*
 * Opens the collection list from the third cell of the user centre grid and drives each card's
 * add-to-cart, detail and remove buttons against the local mall server. A second test checks that
 * collected goods which cannot be sold are refused. card() builds a fresh card view for a position
 * and returns one part of it, so clicks reach the listeners that the adapter attaches.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.solbevex.ecmall.activitygather.CollectActivity;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mallserver.MallServer;

/** The collection list, reached from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    private static View card(GridView cards, int position, int part) {
        return cards.getAdapter().getView(position, null, cards).findViewById(part);
    }

    @Test
    public void listAddToCartOpenDetailRemoveUntilEmpty() {
        AppDriver.logIn();
        MainActivity main = AppDriver.userCentre();
        GridView cells = main.findViewById(R.id.user_center_gv);
        cells.performItemClick(cells.getAdapter().getView(2, null, cells), 2, 0);
        CollectActivity collect = AppDriver.next(CollectActivity.class);
        GridView cards = collect.findViewById(R.id.collect_gv);
        AppDriver.waitUntil("collections", () -> cards.getAdapter() != null);
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals(server.goods("3").name, AppDriver.text(card(cards, 0, R.id.collect_gv_info), R.id.collect_gv_item_txt));
        // The price text carries the full-width yuan sign and two decimals.
        assertEquals("￥158.00", AppDriver.text(card(cards, 0, R.id.collect_gv_info), R.id.collect_gv_item_price));
        // Volume-down goes through onKeyDown and must not finish the screen.
        collect.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(collect.isFinishing());

        card(cards, 0, R.id.add_cart).performClick();
        // The server cart is polled because the add completes only after the request returns.
        AppDriver.waitUntil("cart", () -> server.cart(AppDriver.ACCOUNT).size() == 1);
        assertEquals("3", server.cart(AppDriver.ACCOUNT).get(0).gid);
        AppDriver.waitUntil("cart toast", () -> "已加入购物车".equals(AppDriver.toast()));

        card(cards, 0, R.id.collect_gv_info).performClick();
        DetailFragmentActivity detail = AppDriver.next(DetailFragmentActivity.class);
        assertEquals("3", detail.getIntent().getStringExtra("goods_id"));

        // Removing the only collection empties the adapter, shows the empty-state view and clears
        // the server's list.
        card(cards, 0, R.id.collect_delete).performClick();
        AppDriver.waitUntil("empty state", () -> collect.findViewById(R.id.activity_collect_no_more).getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getAdapter().getCount());
        assertTrue(server.collections(AppDriver.ACCOUNT).isEmpty());
        assertEquals("已取消收藏！", AppDriver.toast());
    }

    @Test
    public void soldOutAndDelistedGoodsAreRefused() {
        // Goods 4 and 10 are appended to the account's collections before login, behind goods 3,
        // so cards 1 and 2 are those two; the test relies on the list keeping that order.
        server.user(AppDriver.ACCOUNT).collections.add("4");
        server.user(AppDriver.ACCOUNT).collections.add("10");
        AppDriver.logIn();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        GridView cards = collect.findViewById(R.id.collect_gv);
        AppDriver.waitUntil("collections", () -> cards.getAdapter() != null);
        card(cards, 1, R.id.add_cart).performClick();
        AppDriver.waitUntil("sold out", () -> "该商品已售罄!".equals(AppDriver.toast()));
        // Tapping the info of goods 10 gives the delisted toast, and neither refusal adds anything
        // to the server cart.
        card(cards, 2, R.id.collect_gv_info).performClick();
        AppDriver.waitUntil("delisted", () -> "该商品已下架!".equals(AppDriver.toast()));
        assertTrue(server.cart(AppDriver.ACCOUNT).isEmpty());
    }
}
