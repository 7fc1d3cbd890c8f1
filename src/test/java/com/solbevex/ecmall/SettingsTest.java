/*
 * Runs the settings screen against a MallServer. started takes the next activity the application
 * was asked to start and checks its class. answerCallPermission clicks the call row, checks that
 * only CALL_PHONE was requested and sends the given result back. One test goes through every row
 * while logged out. One swaps in a server that reports a newer version. One logs in and then logs
 * out.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solbevex.ecmall.activitygather.AboutActivity;
import com.solbevex.ecmall.activitygather.C_PActivity;
import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.activitygather.UpdatedContentActivity;
import com.solbevex.ecmall.activitygather.UserSetActivity;
import com.solbevex.ecmall.callback.VersionUpCallBack;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import mallserver.MallServer;

/** The settings screen reached from the user centre, its rows, login and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * This field is not final because one test replaces the server, and stop shuts down whichever
     * server is current.
     */
    private MallServer server = AppDriver.startServer();
    /**
     * The application's shadow records each activity start, and started and the call check read
     * those starts from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    private Intent started(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void answerCallPermission(UserSetActivity set, int result) {
        AppDriver.click(set, R.id.call_rl);
        ShadowActivity.PermissionsRequest request = shadowOf(set).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // The result is delivered with the request code the activity used, as the system would
        // deliver it.
        set.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void rowsShowTheUpdateNotesInfoScreensAndCallServiceThenLogIn() {
        // Clearing the static update info makes the wait below pass only once MainActivity has
        // fetched it again.
        VersionUpCallBack.setUpdate_info(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitUntil("version check", () -> VersionUpCallBack.getUpdate_info() != null);
        AppDriver.openUserCentre(main);
        AppDriver.click(main, R.id.iv_back);
        UserSetActivity set = AppDriver.next(UserSetActivity.class);
        // With no one logged in, the last row shows the login label.
        assertEquals("登录", AppDriver.text(set.getWindow().getDecorView(), R.id.txt_set_activity));

        // With no newer version, the update row shows a toast and opens the update notes.
        AppDriver.click(set, R.id.update_rl);
        assertEquals("当前已经是最新版本！", AppDriver.toast());
        UpdatedContentActivity notes = AppDriver.next(UpdatedContentActivity.class);
        assertTrue(AppDriver.text(notes.getWindow().getDecorView(), R.id.update_id_txt).endsWith(VersionUpCallBack.versionId));
        assertTrue(AppDriver.text(notes.getWindow().getDecorView(), R.id.update_info_txt).startsWith("1. 商品详情支持规格选择\n2."));
        // The about and C_P rows are checked only by the intent each one starts.
        AppDriver.click(set, R.id.set_about);
        started(AboutActivity.class);
        AppDriver.click(set, R.id.about);
        started(C_PActivity.class);

        answerCallPermission(set, PackageManager.PERMISSION_DENIED);
        assertEquals("您拒绝了拨号授权!", AppDriver.toast());
        // Once permission is granted, the call is started with ACTION_CALL and the service number.
        answerCallPermission(set, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-0000000", call.getDataString());

        AppDriver.click(set, R.id.txt_set_activity);
        assertEquals("UserSetActivity", started(LoginActivity.class).getStringExtra("stem_from"));
        // Choosing login starts LoginActivity with stem_from set to UserSetActivity, and the
        // settings screen finishes.
        assertTrue(set.isFinishing());
    }

    @Test
    public void updateRowNamesTheNewerVersionTheHomeScreenFetched() {
        server.stop();
        // The new server serves data whose version object reports 2.3.0.
        server = AppDriver.startServerWith(data -> data.getAsJsonObject("version").addProperty("version", "2.3.0"));
        Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.waitUntil("version check", () -> "2.3.0".equals(VersionUpCallBack.getNewversionId()));
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        AppDriver.click(set, R.id.update_rl);
        assertEquals("发现新版本 2.3.0！", AppDriver.toast());
        // When a newer version exists, the row shows only the toast and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheSavedUser() {
        AppDriver.logIn();
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        assertEquals("退出登录", AppDriver.text(set.getWindow().getDecorView(), R.id.txt_set_activity));
        AppDriver.click(set, R.id.txt_set_activity);
        // Logging out sends a different stem_from value than logging in does.
        assertEquals("UserSetActivity_Stop", started(LoginActivity.class).getStringExtra("stem_from"));
        // Logout clears the saved userId, so reading it gives the default.
        assertEquals("", SharedPreferencesUtils.getParam(app, "userId", ""));
        assertTrue(set.isFinishing());
    }
}
