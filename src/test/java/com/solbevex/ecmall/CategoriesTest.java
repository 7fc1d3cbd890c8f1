/*
 * Walks the category screens against a local mall server seeded with twelve extra goods: the
 * two-level tree of AllCategoriesActivity, then the goods grid of HomePageClassificationActivity
 * with its breadcrumb, its popup of category lists and paging on scroll, then the goods detail.
 * open() is the shared route from MainActivity's cart tab to a chosen sub-category, and it asserts
 * the tree's content on the way. The second test checks that reloading the tree does not double
 * it, and that answers arriving after a screen is gone start nothing. leaveOnceAnswered keeps such
 * an answer queued on the main looper until the screen is destroyed.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.solbevex.ecmall.activitygather.AllCategoriesActivity;
import com.solbevex.ecmall.activitygather.HomePageClassificationActivity;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

/** The empty cart's "go shopping" opens the category tree, a sub-category its goods, the popup switches, a tap the detail. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    private final MallServer server = AppDriver.startServerWithMoreGoods(12);

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads one text view from every adapter position by asking the adapter for a fresh row view,
     * so rows that are not laid out on screen are read as well.
     */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) r.add(AppDriver.text(list.getAdapter().getView(i, null, list), id));
        return r;
    }

    static void tap(AdapterView<?> list, int i) {
        // Passes a fresh row view and uses the position as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Home, cart tab, "go shopping", then the sub-category at (top, sub) of the tree. */
    private static HomePageClassificationActivity open(int top, int sub) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.click(main, R.id.shop_car_linear);
        AppDriver.click(main, R.id.shop_car_rl);
        AllCategoriesActivity all = AppDriver.next(AllCategoriesActivity.class);
        ListView tops = all.findViewById(R.id.lv_class_topic_frag);
        AdapterView<?> subs = all.findViewById(R.id.lv_comm_detial_class_frag);
        AppDriver.waitUntil("category tree", () -> tops.getAdapter().getCount() == 2);
        assertEquals(List.of("茶叶", "茶具"), texts(tops, R.id.tv_item_tea_topic_class_frag));
        assertEquals(List.of("绿茶", "红茶", "黑茶"), texts(subs, R.id.tv_item_tea_name_detail_class_frag));
        // Choosing the second top category replaces the sub list, which shows that subs follows
        // tops.
        tap(tops, 1);
        assertEquals(List.of("茶壶", "茶杯", "套装"), texts(subs, R.id.tv_item_tea_name_detail_class_frag));
        all.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(all.isFinishing());
        tap(tops, top);
        tap(subs, sub);
        return AppDriver.next(HomePageClassificationActivity.class);
    }

    @Test
    public void treeToSubCategoryGoodsPopupAndDetail() {
        HomePageClassificationActivity cat = open(0, 0);
        AdapterView<?> goods = cat.findViewById(R.id.base_fragment_gv);
        AppDriver.waitUntil("goods", () -> goods.getAdapter().getCount() > 0);
        View root = cat.getWindow().getDecorView();
        assertEquals("绿茶", AppDriver.text(root, R.id.class_fill_txt));
        // The breadcrumb joins the sub-category and its first child, whose goods are goods 1
        // alone.
        assertEquals("绿茶 -> 西湖龙井", AppDriver.text(root, R.id.type_txt));
        assertEquals(List.of(server.goods("1").name), texts(goods, R.id.hot_txt));

        AppDriver.click(cat, R.id.button_more_columns);
        PopupWindow fresh = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // In a freshly opened popup, choosing the first right entry adds a third level to the
        // breadcrumb, keeps goods 1 and closes the popup.
        tap(fresh.getContentView().findViewById(R.id.Pop_right_listview), 0);
        AppDriver.waitUntil("right side first", () -> "绿茶 -> 西湖龙井 -> 狮峰龙井".equals(AppDriver.text(root, R.id.type_txt)));
        assertEquals(List.of(server.goods("1").name), texts(goods, R.id.hot_txt));
        assertFalse(fresh.isShowing());

        AppDriver.click(cat, R.id.button_more_columns);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView left = popup.getContentView().findViewById(R.id.Pop_lfet_listview);
        ListView right = popup.getContentView().findViewById(R.id.Pop_right_listview);
        assertEquals(List.of("西湖龙井", "碧螺春"), texts(left, R.id.item_name_text));
        // This popup's lists are tapped again without reopening it: left 1 switches to goods 2,
        // then left 0 returns to goods 1 and refills the right list.
        tap(left, 1);
        AppDriver.waitUntil("other goods", () -> texts(goods, R.id.hot_txt).equals(List.of(server.goods("2").name)));
        assertEquals("绿茶 -> 碧螺春", AppDriver.text(root, R.id.type_txt));
        tap(left, 0);
        AppDriver.waitUntil("first goods", () -> texts(goods, R.id.hot_txt).equals(List.of(server.goods("1").name)));
        assertEquals(List.of("狮峰龙井", "梅家坞龙井"), texts(right, R.id.item_name_text));
        tap(right, 1);
        View none = cat.findViewById(R.id.base_fragment_no_more);
        // The chosen child has no goods, so the no-goods view turns visible instead of the grid.
        AppDriver.waitUntil("no goods", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("绿茶 -> 西湖龙井 -> 梅家坞龙井", AppDriver.text(root, R.id.type_txt));

        AppDriver.click(cat, R.id.button_more_columns);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.Pop_lfet_listview), 0);
        AppDriver.waitUntil("goods again", () -> goods.getVisibility() == View.VISIBLE && goods.getAdapter().getCount() == 1);
        tap(goods, 0);
        DetailFragmentActivity detail = AppDriver.next(DetailFragmentActivity.class);
        assertEquals("1", detail.getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void theTreeIsLoadedOnceAndAnswersAfterLeavingOrFailingDoNoHarm() {
        ActivityController<AllCategoriesActivity> first = Robolectric.buildActivity(AllCategoriesActivity.class).setup();
        AllCategoriesActivity all = first.get();
        AppDriver.waitUntil("category tree", () -> ((ListView) all.findViewById(R.id.lv_class_topic_frag)).getAdapter().getCount() == 2);
        // The tree's view made again (as from the back stack) asks again and shows the answer once.
        FragmentManager fm = all.getSupportFragmentManager();
        // Detaching and attaching the tree fragment destroys and rebuilds its view while the
        // activity lives on, so the view asks the server again.
        Fragment tree = fm.findFragmentByTag("allCategoriesFragment");
        fm.beginTransaction().detach(tree).commitNow();
        fm.beginTransaction().attach(tree).commitNow();
        ListView tops = all.findViewById(R.id.lv_class_topic_frag);
        boolean[] answered = {false};
        // The observer goes on the rebuilt list's adapter; a count of 2 after its first change
        // shows that the answer replaced the rows rather than adding to them.
        tops.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        AppDriver.waitUntil("category tree again", () -> answered[0]);
        assertEquals(2, tops.getAdapter().getCount());

        // A second screen is opened and loaded before the first is closed, so the later steps
        // still have a live tree to tap.
        ActivityController<AllCategoriesActivity> second = Robolectric.buildActivity(AllCategoriesActivity.class).setup();
        AppDriver.waitUntil("second tree", () -> ((ListView) second.get().findViewById(R.id.lv_class_topic_frag)).getAdapter().getCount() == 2);
        // A sub-category answered after its screen is closed opens nothing.
        tap(all.findViewById(R.id.lv_comm_detial_class_frag), 0);
        // first is destroyed while the sub-category's answer waits on the main looper; when that
        // answer runs it must start no activity.
        leaveOnceAnswered(first);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Without network the tap says so; the tree's failure after leaving shows nothing.
        System.setProperty("mall.server", "http://127.0.0.1:1");
        // The failed request for the sub-category shows the network toast on the live screen.
        tap(second.get().findViewById(R.id.lv_comm_detial_class_frag), 0);
        AppDriver.waitUntil("network toast", () -> "请检查您的网络！".equals(AppDriver.toast()));
        tree = second.get().getSupportFragmentManager().findFragmentByTag("allCategoriesFragment");
        // Rebuilding the tree view makes it ask again, now at the failing address, and that
        // failure is delivered only after second is destroyed; the test passes if nothing throws.
        second.get().getSupportFragmentManager().beginTransaction().detach(tree).commitNow();
        second.get().getSupportFragmentManager().beginTransaction().attach(tree).commitNow();
        leaveOnceAnswered(second);
    }

    /** Waits, without running the main looper, until a server answer is queued on it; then closes the screen and lets the answer run. */
    private static void leaveOnceAnswered(ActivityController<?> screen) {
        // The main looper is never run inside this loop, so a delivered answer stays queued
        // instead of reaching the screen.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // MessageQueue guards its list by locking on itself, so the walk holds that lock while
            // server threads may be enqueueing.
            synchronized (queue) {
                // mMessages and next form the queue's private linked list, read by reflection; the
                // search stops at a message whose callback class name begins with HttpUtils's
                // name, which also covers classes nested in it.
                Message m = ReflectionHelpers.getField(queue, "mMessages");
                while (m != null && !(m.getCallback() != null && m.getCallback().getClass().getName().startsWith(HttpUtils.class.getName()))) {
                    m = ReflectionHelpers.getField(m, "next");
                }
                if (m != null) {
                    break;
                }
            }
            // Gives up after 20 seconds with a failed assertion; until then it polls every 5 ms.
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The screen is destroyed first and only then is the looper idled, so the queued answer
        // runs against a closed screen.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goodsPageOnScrollAndASwitchStartsAgainFromTheFirstPage() {
        HomePageClassificationActivity cat = open(1, 2);
        AdapterView<?> goods = cat.findViewById(R.id.base_fragment_gv);
        // The first page holds 10 goods; scrolling to the height of the scroll view's content
        // reaches the bottom and loads the next page, up to 13, after which the loading text
        // reports that all goods are loaded.
        AppDriver.waitUntil("first page", () -> goods.getAdapter().getCount() == 10);
        ScrollView scroll = cat.findViewById(R.id.cat_detail_scroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppDriver.waitUntil("second page", () -> goods.getAdapter().getCount() == 13);
        assertEquals("已经全部加载完毕", AppDriver.text(cat.getWindow().getDecorView(), R.id.loading_txt));
        cat.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(cat.isFinishing());

        AppDriver.click(cat, R.id.button_more_columns);
        ListView left = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Pop_lfet_listview);
        // The left list holds a single entry here; choosing it loads the goods again from the
        // first page, so the count drops back to 10.
        assertEquals(List.of("套装"), texts(left, R.id.item_name_text));
        tap(left, 0);
        AppDriver.waitUntil("first page again", () -> goods.getAdapter().getCount() == 10);
    }
}
