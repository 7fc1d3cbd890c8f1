/*
 * Robolectric start-up tests run with mall.server aimed at a loopback port where no server is
 * started. One follows the manifest's launcher intent through SplashActivity to a MainActivity
 * showing a visible HomePageFragment. The other runs the splash's last count-down tick by hand
 * before tapping skip, expects one MainActivity start, and checks that a destroyed splash's Timer
 * takes no more tasks.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solbevex.ecmall.fragmentgather.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** Start without a server: the launcher under the app's own Application reaches the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherCountsDownToHomeTabEvenWhenTheServerIsDown() {
        // Port 1 on loopback, with no server started by this test, makes each request that
        // HttpUtils rewrites end in onFailure.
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

    @Test
    public void skipWithTheLastTickQueuedOpensTheMainScreenOnceAndBackStopsTheCountDown() throws Exception {
        System.setProperty("mall.server", "http://127.0.0.1:1");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drops the starts recorded during setup, so the two reads below see only what the tick
        // and the skip cause.
        app.clearNextStartedActivities();
        ReflectionHelpers.setField(splash, "recLen", 1);
        // TimerTask is a Runnable, so a plain thread runs the task body once, outside the splash's
        // own Timer.
        Thread tick = new Thread((TimerTask) ReflectionHelpers.getField(splash, "task"));
        tick.start();
        tick.join(); // the count-down's last tick now waits on the main thread
        AppDriver.click(splash, R.id.skip_rl);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // A second recorded start here would mean both the skip and the queued tick opened the
        // main screen.
        assertNull(app.getNextStartedActivity());

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once its Timer is cancelled, so reaching
        // fail means the count-down outlived destroy; the 60 s delay keeps the empty task from
        // running meanwhile.
        try {
            ((Timer) ReflectionHelpers.getField(left.get(), "timer")).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the count-down still runs after the splash is gone");
        } catch (IllegalStateException cancelled) {
            // cancelled at destroy
        }
    }
}
