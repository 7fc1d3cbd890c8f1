/*
 * Runs registration from the login screen against a per-test MallServer. fill opens the form
 * through the login screen's link, types every field with a given identity number and clicks the
 * box, so the two tests differ only in that number. One test requests SMS codes through the
 * cool-down, finishes registration and checks the user the server stored. The other test checks
 * that a 16-character identity number is refused on the form.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.activitygather.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import mallserver.MallServer;

/** Registering from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The same number is typed into the form and used to look up the code and the user on the
     * server.
     */
    private static final String MOBILE = "13900002222";
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    private static RegisterActivity fill(String identity) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.click(login, R.id.tv_auto_register_login_activity);
        RegisterActivity register = AppDriver.next(RegisterActivity.class);
        AppDriver.type(register, R.id.ed_name_register_activity, "tea_lover");
        AppDriver.type(register, R.id.ed_phone_register_activity, MOBILE);
        AppDriver.type(register, R.id.ed_passwork_register_activity, "green88");
        AppDriver.type(register, R.id.ed_passwork_again_register_activity, "green88");
        AppDriver.type(register, R.id.ed_Identity_again_register_activity, identity);
        // This code is only a placeholder. The first test replaces it with the code the server
        // issued.
        AppDriver.type(register, R.id.ed_verification_register_activity, "123456");
        AppDriver.click(register, R.id.cb_register_activity);
        return register;
    }

    @Test
    public void smsCodeWithCoolDownThenRegister() {
        // The 18-character identity number here ends in X.
        RegisterActivity register = fill("11010519491231002X");
        AppDriver.click(register, R.id.btn_get_verification_register_activity);
        Button send = register.findViewById(R.id.btn_get_verification_register_activity);
        AppDriver.waitUntil("code sent", () -> "验证码已发送至手机!".equals(AppDriver.toast()));
        AppDriver.waitUntil("count-down", () -> send.getText().toString().startsWith("短信发送中"));
        // the cool-down ends a moment before the count-down's last tick; a new request restarts it
        ReflectionHelpers.setField(register, "exitTime", 0L);
        // Clearing the shown toasts makes the next wait see a new toast rather than the first one.
        ShadowToast.reset();
        AppDriver.click(register, R.id.btn_get_verification_register_activity);
        AppDriver.waitUntil("code sent again", () -> "验证码已发送至手机!".equals(AppDriver.toast()));
        // The code is read after the second request, so it is the newest code for MOBILE.
        String code = server.smsCode(MOBILE);
        // A request with a different number comes just before switching back. The later null
        // lookup shows the server holds no code for that number.
        AppDriver.type(register, R.id.ed_phone_register_activity, "13900003333");
        AppDriver.click(register, R.id.btn_get_verification_register_activity);
        AppDriver.type(register, R.id.ed_phone_register_activity, MOBILE);

        AppDriver.type(register, R.id.ed_verification_register_activity, code);
        AppDriver.click(register, R.id.btn_finish_reg_register_activity);
        // A successful registration returns to the login screen, and the success toast is shown
        // there.
        AppDriver.next(LoginActivity.class);
        assertEquals("注册成功！", AppDriver.toast());
        assertNull(server.smsCode("13900003333"));
        // The server stored the name and password from the form.
        assertEquals("tea_lover green88", server.user(MOBILE).name + " " + server.user(MOBILE).password);
        // the count-down outlives the closed screen; its ticks would relayout it during the next test's start
        ReflectionHelpers.callInstanceMethod(register, "stopTime");
    }

    @Test
    public void sixteenDigitIdNumberIsRefused() {
        // This identity number has only 16 characters.
        RegisterActivity register = fill("1101051949123100");
        AppDriver.click(register, R.id.btn_finish_reg_register_activity);
        EditText identity = register.findViewById(R.id.ed_Identity_again_register_activity);
        // A refused number is cleared from the field, and the error appears as the hint.
        assertEquals("", identity.getText().toString());
        assertEquals("输入的身份证号码格式不正确!", identity.getHint().toString());
        // The loading view stays GONE.
        assertEquals(View.GONE, register.findViewById(R.id.view_loading_register_order_manager).getVisibility());
    }
}
