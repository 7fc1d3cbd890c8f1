package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.callback.DResponseCallBack;
import com.solbevex.ecmall.commoncontrol.SharedPreferencesUtils;
import com.solbevex.ecmall.http.GoodsInfoHttpBiz;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import mallserver.MallServer;

/** Drives the app as a user would: real HTTP to the stand-in server, the main looper idled while waiting. */
public final class AppDriver {
    public static final String ACCOUNT = "13800000000";
    public static final String PASSWORD = "mall123";

    private AppDriver() {
    }

    /** A fresh stand-in server; the xUtils stand-in is pointed at it through mall.server. */
    public static MallServer startServer() {
        MallServer server = MallServer.start(0);
        System.setProperty("mall.server", server.url());
        return server;
    }

    /** Logs the data file's user in through LoginActivity, as a user does; returns the saved token. */
    public static String logIn() {
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Logs the data file's user in on a LoginActivity the app has opened; returns the saved token. */
    public static String logIn(LoginActivity login) {
        type(login, R.id.ed_user_name_login_activity, ACCOUNT);
        type(login, R.id.ed_pass_word_login_activity, PASSWORD);
        click(login, R.id.btn_login_login_activity);
        waitUntil("login", login::isFinishing);
        return (String) SharedPreferencesUtils.getParam(login, "userId", "");
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start the given activity, then creates and shows it. */
    public static <T extends Activity> T next(Class<T> type) {
        return started(type).get();
    }

    /** As next, but hands back the activity's controller, for a test that moves it through its life cycle. */
    public static <T extends Activity> ActivityController<T> started(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs one of the app's Biz calls and waits for its reply: the text handed to Success or Fail. */
    public static String reply(String what, Consumer<DResponseCallBack<Long>> call) {
        String[] reply = {null};
        call.accept(new DResponseCallBack<Long>() {
            @Override
            public void Success(String message) {
                reply[0] = message;
            }

            @Override
            public void Fail(String message) {
                reply[0] = message;
            }
        });
        waitUntil(what, () -> reply[0] != null);
        return reply[0];
    }

    /** Puts goods in the logged-in user's cart the way the goods detail does (GoodsInfoHttpBiz.AddCarInfo). */
    public static void addToCart(String token, String goodsId, int number, String attrs) {
        assertEquals("success", reply("add to cart",
                callBack -> GoodsInfoHttpBiz.AddCarInfo(token, goodsId, String.valueOf(number), attrs, callBack)));
    }

    /**
     * Taps the user-centre tab. Its wave animation repeats forever and Robolectric would draw it
     * frame after frame while idling, so it is stopped before the looper runs.
     */
    public static void openUserCentre(android.support.v4.app.FragmentActivity main) {
        main.findViewById(R.id.user_center_linear).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.wave1).clearAnimation();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh server whose catalogue holds n more copies of goods 9 (ids 11.., "茶礼套装 i", category 23, hot, best and new, newer and cheaper than the others). */
    public static MallServer startServerWithMoreGoods(int n) {
        return startServerWith(data -> {
            JsonArray goods = data.getAsJsonArray("goods");
            for (int i = 1; i <= n; i++) {
                JsonObject g = goods.get(8).getAsJsonObject().deepCopy();
                g.addProperty("id", String.valueOf(10 + i));
                g.addProperty("name", "茶礼套装 " + i);
                g.addProperty("added", 20240601 + i);
                g.addProperty("shopPrice", 100 + i);
                g.addProperty("best", true);
                goods.add(g);
            }
        });
    }

    /** A fresh server started from the data file as the given change leaves it. */
    public static MallServer startServerWith(Consumer<JsonObject> change) {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/mallserver/mall-data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            change.accept(data);
            Path file = Files.createTempFile("mall-data", ".json");
            file.toFile().deleteOnExit();
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("mall.data", file.toString());
            return startServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            System.clearProperty("mall.data");
        }
    }

    /** MainActivity opened on its user-centre tab with a tap. */
    public static MainActivity userCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openUserCentre(main);
        return main;
    }
}
