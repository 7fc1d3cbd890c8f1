/*
 * Checks the MoreDisplayActivity goods list against a MallServer holding twelve extra goods,
 * opened from the empty cart's best link or from the user centre's more link. Paging is driven by
 * scrolling the ScrollView to the bottom of its content, and sorting by clicking the price and
 * sales headers. Each check waits on the grid adapter's count: 10 for a first page, 16 once the
 * second page is in. first() reads the name in the grid's first cell.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.solbevex.ecmall.activitygather.MoreDisplayActivity;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import mallserver.MallServer;

/** The user centre's "more" opens the hot list, the empty cart's "more" the best list; paging on scroll, sorting, detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    private final MallServer server = AppDriver.startServerWithMoreGoods(12);

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Opens MainActivity, switches to the given tab, taps that tab's more link and returns the
     * MoreDisplayActivity it started.
     */
    private static MoreDisplayActivity open(int tab, int more) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.click(main, tab);
        AppDriver.click(main, more);
        return AppDriver.next(MoreDisplayActivity.class);
    }

    /**
     * Builds cell 0 fresh from the adapter, so it reflects the current data even before any layout
     * pass.
     */
    private static String first(AdapterView<?> grid) {
        return AppDriver.text(grid.getAdapter().getView(0, null, grid), R.id.hot_txt);
    }

    @Test
    public void bestListFromTheEmptyCartPagesOnScrollSortsAndOpensTheDetail() {
        MoreDisplayActivity list = open(R.id.shop_car_linear, R.id.best_more_click);
        View root = list.getWindow().getDecorView();
        assertEquals("精品推荐", AppDriver.text(root, R.id.more_display_txt));
        AdapterView<?> grid = list.findViewById(R.id.more_display_gv);
        AppDriver.waitUntil("first page", () -> grid.getAdapter().getCount() == 10);
        ScrollView scroll = list.findViewById(R.id.more_display_scroll);
        // Scrolling to the content's height reaches the bottom, which loads the next page; 10 plus
        // the remaining 6 gives 16, and the loading line then reports that everything is loaded.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppDriver.waitUntil("second page", () -> grid.getAdapter().getCount() == 16);
        assertEquals("已经全部加载完毕", AppDriver.text(root, R.id.loading_txt));

        // The first price tap sorts cheapest first (goods 7 on top) and the second dearest first
        // (goods 1 on top); each sort restarts from a 10-item first page.
        AppDriver.click(list, R.id.price_level_ll);
        AppDriver.waitUntil("cheapest first", () -> grid.getAdapter().getCount() == 10 && first(grid).equals(server.goods("7").name));
        AppDriver.click(list, R.id.price_level_ll);
        AppDriver.waitUntil("dearest first", () -> grid.getAdapter().getCount() == 10 && first(grid).equals(server.goods("1").name));
        // Scrolling up and then down again triggers another page load; in dearest-first order the
        // cheapest goods, 7, ends up last at index 15.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppDriver.waitUntil("sorted second page", () -> grid.getAdapter().getCount() == 16);
        assertEquals(server.goods("7").name, AppDriver.text(grid.getAdapter().getView(15, null, grid), R.id.hot_txt));
        scroll.scrollTo(0, 0);
        // A refresh drops the sort: afterwards the second page ends with "茶礼套装 12" as in the plain
        // order, not with goods 7.
        list.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppDriver.waitUntil("plain first page", () -> grid.getAdapter().getCount() == 10);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppDriver.waitUntil("plain second page", () -> grid.getAdapter().getCount() == 16);
        assertEquals("茶礼套装 12", AppDriver.text(grid.getAdapter().getView(15, null, grid), R.id.hot_txt));
        // Volume down must leave the list running.
        list.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(list.isFinishing());

        // Sorted by sales, goods 7 comes first, and tapping cell 0 must open the detail with
        // goods_id 7.
        AppDriver.click(list, R.id.most_sales_ll);
        AppDriver.waitUntil("best seller first", () -> grid.getAdapter().getCount() == 10 && first(grid).equals(server.goods("7").name));
        grid.performItemClick(null, 0, 0);
        assertEquals("7", AppDriver.next(DetailFragmentActivity.class).getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void userCentresMoreTappedDuringTheLoadingFadeOpensTheHotList() {
        // Frames run only as the clock moves, so "more" comes 0.1 s after the tab, inside the loading view's fade-out;
        // the user centre's endless pulse (which would keep every idle busy) is then ended.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_center_linear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.findViewById(R.id.wave1).clearAnimation();
        ShadowChoreographer.setPaused(false);
        // The tab tap and the 0.1 s idle ran with frames paused, so this click lands while the
        // loading view is still fading out.
        AppDriver.click(main, R.id.more_click);
        MoreDisplayActivity list = AppDriver.next(MoreDisplayActivity.class);
        // One second on the main looper's clock lets the pending frames and posted work run before
        // the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("热门商品", AppDriver.text(list.getWindow().getDecorView(), R.id.more_display_txt));
        AdapterView<?> grid = list.findViewById(R.id.more_display_gv);
        AppDriver.waitUntil("hot goods", () -> grid.getAdapter().getCount() == 10);
        // The hot list starts with goods 1.
        assertEquals(server.goods("1").name, first(grid));
    }
}
