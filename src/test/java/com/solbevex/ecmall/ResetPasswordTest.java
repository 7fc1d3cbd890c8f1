/*
 * Runs the forgotten-password flow against a per-test MallServer. The first test follows the login
 * screen's link, requests an SMS code for AppDriver.ACCOUNT and types the code the server issued.
 * It then types the new password twice and checks that the login screen returns and the server
 * stored the new password. The second test opens the reset screen directly with a wrong code. It
 * waits for the refusal toast and for the loading overlay to fade, then checks the password is
 * unchanged.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.activitygather.ModifyPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import mallserver.MallServer;

/** Resetting the password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void smsCodeResetsPasswordAndLeadsBackToLogin() {
        AppDriver.click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_forget_pass_login_activity);
        ModifyPasswordActivity reset = AppDriver.next(ModifyPasswordActivity.class);
        AppDriver.type(reset, R.id.ed_phone_forget_pw_activity, AppDriver.ACCOUNT);
        AppDriver.click(reset, R.id.btn_get_verification_forget_pw_activity);
        // The code is read from the server only after the sent toast appears.
        AppDriver.waitUntil("code sent", () -> "验证码已发送至手机!".equals(AppDriver.toast()));
        AppDriver.type(reset, R.id.ed_verification_forget_pw_activity, server.smsCode(AppDriver.ACCOUNT));
        AppDriver.type(reset, R.id.ed_passwork_forget_pw_activity, "newtea9");
        AppDriver.type(reset, R.id.ed_passwork_again_forget_pw_activity, "newtea9");
        AppDriver.click(reset, R.id.btn_finish_reg_register_activity);

        AppDriver.next(LoginActivity.class);
        assertEquals("密码修改成功", AppDriver.toast());
        // The server now holds the new password for the account.
        assertEquals("newtea9", server.user(AppDriver.ACCOUNT).password);
        // the count-down outlives the closed screen; its ticks would relayout it during the next test's start
        ReflectionHelpers.callInstanceMethod(reset, "stopTime");
    }

    @Test
    public void wrongCodeIsRefusedAndTheOverlayHidden() {
        // The screen is opened directly, with no code requested first, so "000000" is not a code
        // the server issued.
        ModifyPasswordActivity reset = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        AppDriver.type(reset, R.id.ed_phone_forget_pw_activity, AppDriver.ACCOUNT);
        AppDriver.type(reset, R.id.ed_verification_forget_pw_activity, "000000");
        AppDriver.type(reset, R.id.ed_passwork_forget_pw_activity, "newtea9");
        AppDriver.type(reset, R.id.ed_passwork_again_forget_pw_activity, "newtea9");
        AppDriver.click(reset, R.id.btn_finish_reg_register_activity);
        AppDriver.waitUntil("refusal", () -> "验证码错误！".equals(AppDriver.toast()));
        View root = reset.getWindow().getDecorView();
        // The overlay checked is the first child of the loading view.
        View overlay = ((ViewGroup) reset.findViewById(R.id.view_loading_modify_order_manager)).getChildAt(0);
        // root.draw needs a target to draw on, so a bitmap the size of the window's decor view is
        // made once.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        AppDriver.waitUntil("overlay hidden", () -> {
            root.draw(canvas); // the fade-out runs as frames are drawn
            // Each pass moves the main looper clock on by 100 ms, so the fade moves forward
            // between draws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return overlay.getVisibility() == View.INVISIBLE;
        });
        // The refused reset leaves the password at AppDriver.PASSWORD.
        assertEquals(AppDriver.PASSWORD, server.user(AppDriver.ACCOUNT).password);
    }
}
