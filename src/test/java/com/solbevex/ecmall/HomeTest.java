/*
 * Exercises MainActivity's home page: taps on the goods grids and the search bar, the home
 * fragment's refresh, the loading view shown again while fading, an AutoGridView with fewer items
 * than columns, and the special page an ad opens. Started screens are checked through the
 * application's queue of started intents, which started() pops one at a time, so checks must
 * follow the order of the taps. Goods names are compared with the server's record for the goods_id
 * the detail was started with.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.solbevex.ecmall.activitygather.SearchActivity;
import com.solbevex.ecmall.activitygather.SpecialActivity;
import com.solbevex.ecmall.commoncontrol.AutoGridView;
import com.solbevex.ecmall.fragmentgather.HomePageFragment;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.loadingview.LoadingWaitView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mallserver.MallServer;

/** The home screen's taps, pull to refresh, its loading view and grids, and the special page an ad opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final MallServer server = AppDriver.startServer();
    /**
     * Set by home() or by the loading test; tapGoods reads its grids from it.
     */
    private MainActivity main;

    @After
    public void stop() {
        server.stop();
    }

    private void home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView products = main.findViewById(R.id.lovely_gv);
        // Waiting for the goods grid's adapter ensures the home data is in before any tap.
        AppDriver.waitUntil("home goods", () -> products.getAdapter() != null);
    }

    private Intent started(Class<?> type) {
        // Pops the oldest started intent, so each call checks the next screen opened and that
        // intent is not seen again.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a grid item; the detail must open for the goods whose name the item shows (on a cell recycled from the next item). */
    private void tapGoods(int grid, int position) {
        GridView view = main.findViewById(grid);
        // The click comes before any other started intent is read, so the check below sees the
        // intent this tap started.
        view.performItemClick(null, position, position);
        ListAdapter goods = view.getAdapter();
        // Position 3 drawn on the cell made for position 4, for example, must show goods 3's name,
        // which catches an adapter that keeps a recycled cell's text.
        String shown = AppDriver.text(goods.getView(position, goods.getView(position + 1, null, view), view), R.id.hot_txt);
        assertEquals(shown, server.goods(started(DetailFragmentActivity.class).getStringExtra("goods_id")).name);
    }

    @Test
    public void goodsAndSearchTapsOpenTheirScreensAndPullingRefreshesTheGoods() {
        home();
        tapGoods(R.id.new_product_gv, 3);
        tapGoods(R.id.lovely_gv, 2);
        AppDriver.click(main, R.id.home_page_search_bar);
        started(SearchActivity.class);

        GridView products = main.findViewById(R.id.lovely_gv);
        ListAdapter before = products.getAdapter();
        ((HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refresh installs a new adapter with as many goods as before, and taps must still open
        // the matching detail.
        AppDriver.waitUntil("refreshed goods", () -> products.getAdapter() != before);
        assertEquals(before.getCount(), products.getAdapter().getCount());
        tapGoods(R.id.lovely_gv, 0);
    }

    @Test
    public void loadingViewShownAgainDuringItsFadeOutStaysShownAndAGridWithFewerGoodsThanColumnsDraws() {
        // Frames run only as the clock moves, so the start's fade-out is 0.1 s in when the view is shown again.
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LoadingWaitView loading = main.findViewById(R.id.view_loading_main_activity);
        // The loading view is shown again partway through its fade-out and must end up visible.
        loading.setShowLoadingView(0.3f, 2.3f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowChoreographer.setPaused(false);
        assertEquals(View.VISIBLE, loading.getChildAt(0).getVisibility());

        AutoGridView grid = new AutoGridView(main);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(main, android.R.layout.simple_list_item_1, new String[] {"绿茶", "红茶"}));
        // Width is exactly 600 and the height spec is 0, which is UNSPECIFIED mode, so the grid
        // picks its own height; measuring, laying out and drawing two items over three columns
        // must not throw.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 600, grid.getMeasuredHeight());
        grid.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void adTapOpensItsSpecialPageWhoseGoodsLinksOpenTheDetail() throws Exception {
        home();
        ViewPager pager = main.findViewById(R.id.cycle_viewpager);
        // The page on screen is the child whose left edge equals the pager's scroll position;
        // clicking it opens that ad's special page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        SpecialActivity special = AppDriver.next(SpecialActivity.class);
        String title = AppDriver.text(special.getWindow().getDecorView(), R.id.special_txt);
        String page;
        // The special page's address arrives in the img_url extra; the test fetches it itself to
        // compare with the shown title.
        try (InputStream in = new URL(special.getIntent().getStringExtra("img_url")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The title shown in the activity must be the page's h3 heading; the title doubles as the
        // failure message.
        assertTrue(title, !title.isEmpty() && page.contains("<h3>" + title + "</h3>"));

        WebView web = special.findViewById(R.id.webView_order_manager);
        assertEquals("https://www.mall.example/ganji", shadowOf(web).getLastLoadedUrl());
        // Volume down must not close the special page.
        special.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(special.isFinishing());
        // Group 1 captures the whole goods link and group 2 its id digits.
        Matcher link = Pattern.compile("href=\"([^\"]*goods\\.php\\?id=(\\d+))\"").matcher(page);
        assertTrue(link.find());
        // The WebView client claims a goods link and opens the detail for that id instead of
        // loading the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        assertEquals(link.group(2), started(DetailFragmentActivity.class).getStringExtra("goods_id"));
    }
}
