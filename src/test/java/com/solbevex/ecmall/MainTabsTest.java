/*
 * Checks MainActivity's three tabs: which fragment in main_layout is shown and which tab text has
 * the click colour. The checks run after tab taps, after the first back press, and when the
 * starting intent names a tab. assertTab requires exactly one shown fragment and one coloured text
 * at a time.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solbevex.ecmall.fragmentgather.HomePageFragment;
import com.solbevex.ecmall.fragmentgather.ShopCarFragment;
import com.solbevex.ecmall.fragmentgather.UserCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mallserver.MallServer;

/** The tab bar, the extras that open a given tab, and the first back press. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final MallServer server = AppDriver.startServer();
    private MainActivity main;

    @After
    public void stop() {
        server.stop();
    }

    /** Only the fragment of the given class is shown, and only its tab text has the click colour. */
    private void assertTab(Class<? extends Fragment> type, int text) {
        // Only fragments in main_layout count, and each must be visible exactly when it is of the
        // expected class.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_layout) {
                assertEquals(f.toString(), type.isInstance(f), f.isVisible());
            }
        }
        int click = main.getResources().getColor(R.color.txt_click_color);
        for (int id : new int[]{R.id.home_page_txt, R.id.shop_car_txt, R.id.user_center_txt}) {
            // Comparing two booleans checks both directions: the chosen text has the click colour
            // and the others do not.
            assertEquals(id == text, ((TextView) main.findViewById(id)).getCurrentTextColor() == click);
        }
    }

    @Test
    public void tabsSwitchFragmentsAndColours() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTab(HomePageFragment.class, R.id.home_page_txt);
        AppDriver.click(main, R.id.shop_car_linear);
        assertTab(ShopCarFragment.class, R.id.shop_car_txt);
        AppDriver.openUserCentre(main);
        assertTab(UserCenterFragment.class, R.id.user_center_txt);
        AppDriver.click(main, R.id.home_page_linear);
        assertTab(HomePageFragment.class, R.id.home_page_txt);

        // The first back press only warns with a toast; the activity keeps running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", AppDriver.toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void extrasOpenTheNamedTab() {
        // The fragment_Tag_name and number extras name the user centre as the tab to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fragment_Tag_name", "userCenterFragment").putExtra("number", "2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // The lifecycle stops short of visible() so the wave animation can be cleared before any
        // frame is drawn.
        main = controller.create().start().postCreate(null).resume().get();
        // see AppDriver.openUserCentre: the wave animation is stopped before the first frame
        main.findViewById(R.id.wave1).clearAnimation();
        controller.visible();
        assertTab(UserCenterFragment.class, R.id.user_center_txt);
        // After starting on the user centre, the home tab still switches back.
        AppDriver.click(main, R.id.home_page_linear);
        assertTab(HomePageFragment.class, R.id.home_page_txt);
    }
}
