package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.solbevex.ecmall.activitygather.SearchActivity;
import com.solbevex.ecmall.activitygather.SpecialActivity;
import com.solbevex.ecmall.fragmentgather.HomePageFragment;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mallserver.MallServer;

/** Jobs 3 and 19: the home screen's taps, pull to refresh, and the special page an ad opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final MallServer server = AppDriver.startServer();
    private MainActivity main;

    @After
    public void stop() {
        server.stop();
    }

    private void home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView products = main.findViewById(R.id.lovely_gv);
        AppDriver.waitUntil("home goods", () -> products.getAdapter() != null);
    }

    private Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a grid item; the detail must open for the goods whose name the item shows. */
    private void tapGoods(int grid, int position) {
        GridView view = main.findViewById(grid);
        view.performItemClick(null, position, position);
        String shown = AppDriver.text(view.getAdapter().getView(position, null, view), R.id.hot_txt);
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
        AppDriver.waitUntil("refreshed goods", () -> products.getAdapter() != before);
        assertEquals(before.getCount(), products.getAdapter().getCount());
        tapGoods(R.id.lovely_gv, 0);
    }

    @Test
    public void adTapOpensItsSpecialPageWhoseGoodsLinksOpenTheDetail() throws Exception {
        home();
        ViewPager pager = main.findViewById(R.id.cycle_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        SpecialActivity special = AppDriver.next(SpecialActivity.class);
        String title = AppDriver.text(special.getWindow().getDecorView(), R.id.special_txt);
        String page;
        try (InputStream in = new URL(special.getIntent().getStringExtra("img_url")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(title, !title.isEmpty() && page.contains("<h3>" + title + "</h3>"));

        WebView web = special.findViewById(R.id.webView_order_manager);
        assertEquals("https://www.mall.example/ganji", shadowOf(web).getLastLoadedUrl());
        Matcher link = Pattern.compile("href=\"([^\"]*goods\\.php\\?id=(\\d+))\"").matcher(page);
        assertTrue(link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        assertEquals(link.group(2), started(DetailFragmentActivity.class).getStringExtra("goods_id"));
    }
}
