/*
 * Drives LoginActivity: opening it from the user centre, the password visibility toggle, the
 * register and forgot-password links, then a real login whose results are read back from
 * SharedPreferencesUtils and MyCookieStore. The second test covers an empty password, refused
 * before any request, and a wrong one, refused by the server. started() pops the next started
 * intent and returns its class name.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.activitygather.ModifyPasswordActivity;
import com.solbevex.ecmall.activitygather.RegisterActivity;
import com.solbevex.ecmall.commoncontrol.MyCookieStore;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mallserver.MallServer;

/** Logging in from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logInFromUserCentreSavesProfileAndSession() {
        MainActivity main = AppDriver.userCentre();
        AppDriver.click(main, R.id.rl_cancel_login_frag);
        LoginActivity login = AppDriver.next(LoginActivity.class);
        EditText password = login.findViewById(R.id.ed_pass_word_login_activity);
        // The eye toggles between showing the password (HideReturnsTransformationMethod, open eye
        // visible) and masking it again.
        AppDriver.click(login, R.id.eys_img_login_activity);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(View.VISIBLE, login.findViewById(R.id.open_eys_img).getVisibility());
        AppDriver.click(login, R.id.eys_img_login_activity);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Register and forgot password start their screens while the login stays open, so the
        // login below still runs on this activity.
        AppDriver.click(login, R.id.tv_auto_register_login_activity);
        assertEquals(RegisterActivity.class.getName(), started());
        AppDriver.click(login, R.id.tv_forget_pass_login_activity);
        assertEquals(ModifyPasswordActivity.class.getName(), started());

        AppDriver.type(login, R.id.ed_user_name_login_activity, AppDriver.ACCOUNT);
        AppDriver.type(login, R.id.ed_pass_word_login_activity, AppDriver.PASSWORD);
        AppDriver.click(login, R.id.btn_login_login_activity);
        // A successful login finishes the activity.
        AppDriver.waitUntil("login", login::isFinishing);
        Context app = RuntimeEnvironment.getApplication();
        // The saved userId is the server's token for the account, and the profile fields come from
        // the server's account record.
        assertEquals(server.token(AppDriver.ACCOUNT), SharedPreferencesUtils.getParam(app, "userId", ""));
        assertEquals("mall_user", SharedPreferencesUtils.getParam(app, "userName", ""));
        assertEquals("268.50", SharedPreferencesUtils.getParam(app, "userMoney", ""));
        assertEquals("150", SharedPreferencesUtils.getParam(app, "pay_Points", ""));
        // The PC session is saved under Result on its own, so the test waits for it.
        AppDriver.waitUntil("PC session", () -> ((String) SharedPreferencesUtils.getParam(app, "Result", "")).startsWith("ECS_ID="));
        // The password itself is not kept in preferences.
        assertEquals("", SharedPreferencesUtils.getParam(app, "pass_Word", ""));
        assertNotNull(MyCookieStore.cookieStore);
    }

    @Test
    public void emptyPasswordIsCheckedAndWrongPasswordRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.type(login, R.id.ed_user_name_login_activity, AppDriver.ACCOUNT);
        // With the password empty the login is refused locally: the toast shows and the loading
        // view stays gone.
        AppDriver.click(login, R.id.btn_login_login_activity);
        assertEquals("用户名或密码不能为空！", AppDriver.toast());
        assertEquals(View.GONE, login.findViewById(R.id.view_loading_login_order_manager).getVisibility());

        AppDriver.type(login, R.id.ed_pass_word_login_activity, "wrong1");
        AppDriver.click(login, R.id.btn_login_login_activity);
        // A wrong password is refused by the server; the password field is cleared and no userId
        // is saved.
        AppDriver.waitUntil("refusal", () -> "用户名或密码错误！".equals(AppDriver.toast()));
        assertEquals("", AppDriver.text(login.getWindow().getDecorView(), R.id.ed_pass_word_login_activity));
        // Volume down must not close the login screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(login.isFinishing());
        assertEquals("", SharedPreferencesUtils.getParam(login, "userId", ""));
    }
}
