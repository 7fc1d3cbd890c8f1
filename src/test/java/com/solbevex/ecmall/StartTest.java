package com.solbevex.ecmall;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solbevex.ecmall.fragmentgather.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1 without a server: the launcher under the app's own Application reaches the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherCountsDownToHomeTabEvenWhenTheServerIsDown() {
        System.setProperty("mall.server", "http://127.0.0.1:1");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShareApli);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue(launch.getComponent().getClassName().endsWith("SplashActivity"));
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        MainActivity main = AppDriver.next(MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertTrue(shown instanceof HomePageFragment);
        assertTrue(shown.isVisible());
    }
}
