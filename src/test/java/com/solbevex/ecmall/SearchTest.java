/*
 * Runs goods search against a MallServer started with 12 extra goods. search goes from the home
 * bar to the keyword screen and returns the results screen. name builds a row from the adapter for
 * any position, including rows not on screen. One test covers paging, refresh, price sorting and
 * opening a detail. The other covers an empty keyword, a keyword with no results, editing the
 * keyword, and sorting after the server stops.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbevex.ecmall.activitygather.SearchActivity;
import com.solbevex.ecmall.activitygather.SearchGoodsActivity;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mallserver.MallServer;

/** Search from the home bar, results, more on scroll, refresh, sorting, empty keyword, no result, editing the keyword, network error, detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final MallServer server = AppDriver.startServerWithMoreGoods(12);

    @After
    public void stop() {
        server.stop();
    }

    private SearchGoodsActivity search(String keyword) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.click(main, R.id.home_page_search_bar);
        SearchActivity search = AppDriver.next(SearchActivity.class);
        AppDriver.type(search, R.id.search_activity_ed, keyword);
        AppDriver.click(search, R.id.search_activity_btn);
        return AppDriver.next(SearchGoodsActivity.class);
    }

    private static String name(GridView grid, int i) {
        // Building the view from the adapter with no recycled view lets positions outside the
        // visible grid be read.
        return AppDriver.text(grid.getAdapter().getView(i, null, grid), R.id.hot_txt);
    }

    @Test
    public void keywordShowsNewestFirstLoadsMoreOnScrollRefreshesSortsAndOpensTheDetail() {
        SearchGoodsActivity results = search("套装");
        GridView grid = results.findViewById(R.id.search_goods_gv);
        AppDriver.waitUntil("results", () -> grid.getAdapter() != null);
        // The first page holds 10 results, newest first.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("茶礼套装 12", name(grid, 0));

        ScrollView scroll = results.findViewById(R.id.search_goods_scroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Scrolling to the content's height reaches the end, which loads a second page. The total
        // of 13 means 3 results on that page, after which the loading label reports that
        // everything is loaded.
        AppDriver.waitUntil("more results", () -> grid.getAdapter().getCount() == 13);
        assertEquals("已经全部加载完毕", AppDriver.text(results.getWindow().getDecorView(), R.id.loading_txt));
        results.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(results.isFinishing());

        results.onRefresh();
        // Idling 300 ms lets the refresh's posted work run, and the list goes back to the first
        // 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppDriver.waitUntil("first ten again", () -> grid.getAdapter().getCount() == 10);

        AppDriver.click(results, R.id.sg_price_level_ll);
        // The price sort reloads 10 rows with the cheapest first.
        AppDriver.waitUntil("cheapest first", () -> grid.getAdapter().getCount() == 10 && name(grid, 0).equals("茶礼套装 1"));

        // Position 3 in the price-sorted list opens the detail for goods id 14.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        DetailFragmentActivity detail = AppDriver.next(DetailFragmentActivity.class);
        assertEquals("14", detail.getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void emptyKeywordNoResultEditingTheKeywordAndALostServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.click(main, R.id.home_page_search_bar);
        SearchActivity search = AppDriver.next(SearchActivity.class);
        // Searching with no keyword shows a toast and stays on the keyword screen.
        AppDriver.click(search, R.id.search_activity_btn);
        assertEquals("请输入要搜索的商品！", AppDriver.toast());
        AppDriver.type(search, R.id.search_activity_ed, "咖啡");
        ((TextView) search.findViewById(R.id.search_activity_ed)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchGoodsActivity none = AppDriver.next(SearchGoodsActivity.class);
        View hint = none.findViewById(R.id.goods_no_more);
        AppDriver.waitUntil("no result", () -> hint.getVisibility() == View.VISIBLE);
        // When there are no results, the no-more hint shows and the sort bar is GONE.
        assertEquals(View.GONE, none.findViewById(R.id.more_sort_ll).getVisibility());

        // The bar goes back to the keyword screen with the last keyword already filled in.
        AppDriver.click(none, R.id.search_goods_bar_ll);
        search = AppDriver.next(SearchActivity.class);
        assertEquals("咖啡", AppDriver.text(search.getWindow().getDecorView(), R.id.search_activity_ed));
        AppDriver.type(search, R.id.search_activity_ed, "红茶");
        AppDriver.click(search, R.id.search_activity_btn);
        SearchGoodsActivity results = AppDriver.next(SearchGoodsActivity.class);
        GridView grid = results.findViewById(R.id.search_goods_gv);
        AppDriver.waitUntil("results", () -> grid.getAdapter() != null);
        assertEquals(server.goods("3").name, name(grid, 0));
        // The server is stopped so the next sort request fails.
        server.stop();
        results.findViewById(R.id.sg_most_sales_ll).performClick();
        // The grid is emptied as soon as the sort is clicked, before any answer comes back.
        assertEquals(0, grid.getCount());
        AppDriver.waitUntil("network toast", () -> "请检查您的网络!".equals(AppDriver.toast()));
        // A results screen started directly from an intent, with the server already down, must
        // handle a sort click without throwing. This part of the test has no assertion.
        SearchGoodsActivity lost = Robolectric.buildActivity(SearchGoodsActivity.class, new Intent().putExtra("search_goods", "红茶")).setup().get();
        AppDriver.click(lost, R.id.sg_most_sales_ll);
    }
}
