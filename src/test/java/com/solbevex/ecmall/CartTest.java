/*
 * Exercises the cart tab of MainActivity against the local mall server: a line added from the
 * goods detail, totals of checked lines, the select-all box, the quantity buttons, checkout to
 * FirmOrderActivity, and deletion in edit mode. openCart logs in, fills the server cart and opens
 * the tab, which sets main and cart for row, total and all to read. tap clicks and then drains the
 * main looper, so the total text reflects the click before it is read.
 */
package com.solbevex.ecmall;

import static com.solbevex.ecmall.AppDriver.click;
import static com.solbevex.ecmall.AppDriver.next;
import static com.solbevex.ecmall.AppDriver.text;
import static com.solbevex.ecmall.AppDriver.toast;
import static com.solbevex.ecmall.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.solbevex.ecmall.activitygather.AllCategoriesActivity;
import com.solbevex.ecmall.activitygather.FirmOrderActivity;
import com.solbevex.ecmall.commoncontrol.JsonObjectiFication;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mallserver.MallServer;

/** The cart tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private final MallServer server = AppDriver.startServer();
    private MainActivity main;
    private GridView cart;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void goodsAddedFromTheDetailAreCheckedOutFromTheCartTab() {
        AppDriver.logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView hots = home.findViewById(R.id.new_product_gv);
        waitUntil("home goods", () -> hots.getAdapter() != null);
        // Position 2 of the home goods grid is expected to be goods 3, which the wait below
        // confirms by name on the detail screen.
        hots.performItemClick(null, 2, 0);
        DetailFragmentActivity detail = next(DetailFragmentActivity.class);
        waitUntil("detail", () -> text(detail.getWindow().getDecorView(), R.id.desc_goods_name).equals(server.goods("3").name));
        click(detail, R.id.detail_add_car_txt);
        Dialog spec = ShadowDialog.getLatestDialog();
        // One press on plus in the spec dialog raises the quantity to 2 before confirming, which
        // the row's X2 and the 256.00 total (128.00 times 2) then check.
        spec.findViewById(R.id.spec_dialog_plus).performClick();
        spec.findViewById(R.id.spec_dialog_confirm).performClick();
        waitUntil("added", () -> "已加入购物车".equals(toast()));
        click(detail, R.id.detail_car_ll);
        main = next(MainActivity.class);
        cart = main.findViewById(R.id.shop_cart_gv_);
        waitUntil("cart rows", () -> cart.getChildCount() == 1);
        assertEquals(server.goods("3").name + "128.00X2", text(row(0), R.id.car_goods_info_txt)
                + text(row(0), R.id.car_goods_info_price) + text(row(0), R.id.car_goods_info_nmb));

        tap(row(0).findViewById(R.id.imgIsChecked));
        assertEquals("总计:256.00元", total());
        click(main, R.id.to_pay_rl);
        next(FirmOrderActivity.class);
        // The saved order maps each goods id to its quantity, both as strings.
        assertEquals("{\"3\":\"2\"}", new JsonObjectiFication().getSaveOrderStr());
    }

    @Test
    public void totalIsPriceTimesNumberOfCheckedLinesAndNothingCheckedCannotCheckOut() {
        // Three lines: goods 3 times 2 without spec, goods 1 times 1 with specs 102 and 104, and
        // goods 7 times 3; none starts checked, so the total is 0.00 and checkout only toasts.
        openCart("3", 2, "", "1", 1, "102,104", "7", 3, "");
        assertEquals("总计:0.00元", total());
        click(main, R.id.to_pay_rl);
        assertEquals("请选择要付款的商品！", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        tap(row(0).findViewById(R.id.imgIsChecked));
        assertEquals("总计:256.00元", total());
        // Plus on a checked line raises its number to 3 and the total to 128 times 3 = 384.
        tap(row(0).findViewById(R.id.tv_item_add_comm_detail));
        assertEquals("3", text(row(0), R.id.car_goods_number));
        assertEquals("总计:384.00元", total());
        tap(row(2).findViewById(R.id.imgIsChecked));
        // Goods 7 adds 492 - 384 = 108, that is 36 times 3; with two of three lines checked,
        // select-all stays off.
        assertEquals("总计:492.00元", total());
        assertFalse(all().isChecked());
        tap(row(1).findViewById(R.id.imgIsChecked));
        // Goods 1 adds 1030 - 492 = 538, and with every line checked select-all turns on.
        assertEquals("总计:1030.00元", total());
        assertTrue(all().isChecked());
        // Minus at quantity 1 only toasts; the number and the total stay as they were.
        tap(row(1).findViewById(R.id.tv_item_minus_comm_detail));
        assertEquals("已是最低购买量", toast());
        assertEquals("总计:1030.00元", total());

        tap(all());
        assertEquals("总计:0.00元", total());
        click(main, R.id.to_pay_rl);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        tap(all());
        assertEquals("总计:1030.00元", total());
        click(main, R.id.to_pay_rl);
        next(FirmOrderActivity.class);
        // Quantities in the order map follow the cart rows, including the 3 raised by plus.
        assertEquals("{\"3\":\"3\",\"1\":\"1\",\"7\":\"3\"}", new JsonObjectiFication().getSaveOrderStr());
    }

    @Test
    public void editModeDeletesLinesAndAnEmptyCartShowsRecommendations() {
        openCart("3", 1, "", "7", 2, "");
        // The id of the first cart line is kept to show that the line left on the server after the
        // delete is a different one.
        String rec = server.cart(AppDriver.ACCOUNT).get(0).recId;
        // tv_shop_car switches the rows to edit mode, swapping the checkbox area for the delete
        // control.
        click(main, R.id.tv_shop_car);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.delete_close_ll).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.choice_check_ll).getVisibility());
        tap(row(0).findViewById(R.id.delete_close_ll));
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        assertEquals(1, server.cart(AppDriver.ACCOUNT).size());
        assertFalse(rec.equals(server.cart(AppDriver.ACCOUNT).get(0).recId));
        assertEquals(server.goods("7").name, text(row(0), R.id.car_goods_info_txt));

        tap(row(0).findViewById(R.id.delete_close_ll));
        waitUntil("cart empty", () -> server.cart(AppDriver.ACCOUNT).isEmpty());
        GridView recommended = main.findViewById(R.id.shop_cart_groom_gv_);
        // Once the server cart is empty, the tab hides the cart grid and fills the recommendation
        // grid; shop_car_rl then leads to AllCategoriesActivity.
        waitUntil("recommendations", () -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 0);
        assertEquals(View.GONE, cart.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_head_ll).getVisibility());
        click(main, R.id.shop_car_rl);
        next(AllCategoriesActivity.class);
    }

    /** Fills the cart through the app's add-to-cart call (goods id, number, spec ids per line), then opens the cart tab. */
    private void openCart(Object... lines) {
        String token = AppDriver.logIn();
        // Arguments come in threes (String id, Integer number, String spec ids); other types fail
        // the casts, and a count not divisible by three runs past the array.
        for (int i = 0; i < lines.length; i += 3) {
            AppDriver.addToCart(token, (String) lines[i], (Integer) lines[i + 1], (String) lines[i + 2]);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.shop_car_linear);
        cart = main.findViewById(R.id.shop_cart_gv_);
        // Waits for one laid-out row per line, so row(i) can read the child views directly.
        waitUntil("cart rows", () -> cart.getChildCount() == lines.length / 3);
    }

    private String total() {
        return text(main.getWindow().getDecorView(), R.id.shop_car_amount);
    }

    private CheckBox all() {
        return main.findViewById(R.id.checkbox_root);
    }

    private View row(int i) {
        return cart.getChildAt(i);
    }

    private void tap(View v) {
        v.performClick();
        // Idling the main looper runs whatever the click posted, so the next total() sees the
        // updated text.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
