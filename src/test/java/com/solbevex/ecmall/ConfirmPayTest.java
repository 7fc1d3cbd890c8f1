/*
 * Checks the order confirmation screen reached from the cart. The first test changes its address
 * through AddressAdministrationActivity, places an order with a buyer message, and follows it
 * through the payment screen, which reports cancellation, to the order details and the order list.
 * checkOut() logs in, puts two of goods 3 in the cart, checks everything and opens
 * FirmOrderActivity with its preview loaded; both tests start from it.
 */
package com.solbevex.ecmall;

import static com.solbevex.ecmall.AppDriver.click;
import static com.solbevex.ecmall.AppDriver.next;
import static com.solbevex.ecmall.AppDriver.text;
import static com.solbevex.ecmall.AppDriver.toast;
import static com.solbevex.ecmall.AppDriver.type;
import static com.solbevex.ecmall.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.solbevex.ecmall.activitygather.AddressAdministrationActivity;
import com.solbevex.ecmall.activitygather.FirmOrderActivity;
import com.solbevex.ecmall.activitygather.OrderDetailsActivity;
import com.solbevex.ecmall.activitygather.UserOrderActivity;
import com.solbevex.ecmall.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mallserver.MallServer;

/** FirmOrderActivity from the cart, then the WeChat stand-in, which never pays. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest {
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void orderToAChosenAddressIsPlacedWithTheMessageAndLeftUnpaid() {
        // Gson accepts this JSON with single quotes and unquoted keys; the account gains a second
        // address, id 2, beside the default one.
        server.user(AppDriver.ACCOUNT).addresses.add(new Gson().fromJson("{id:'2',consignee:'李华',mobile:'13900000000',"
                + "province:'江苏',city:'苏州',district:'姑苏区',address:'人民路8号'}", MallServer.Address.class));
        FirmOrderActivity firm = checkOut();
        View f = firm.getWindow().getDecorView();
        assertEquals("收货人：王小明", text(f, R.id.firm_order_consignee));
        assertEquals("默认", text(f, R.id.address_state));
        // 256.00 is two of goods 3 at 128.00 each.
        assertEquals("订单总价：256.00", text(f, R.id.firm_order_amount));

        click(firm, R.id.set_address_ll);
        AddressAdministrationActivity addresses = next(AddressAdministrationActivity.class);
        GridView list = addresses.findViewById(R.id.address_gv);
        waitUntil("addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Picking position 1, the added address, opens a new FirmOrderActivity showing that
        // address.
        list.performItemClick(null, 1, 0);
        FirmOrderActivity chosen = next(FirmOrderActivity.class);
        View c = chosen.getWindow().getDecorView();
        waitUntil("preview", () -> text(c, R.id.firm_order_amount).length() > 0);
        assertEquals("收货人：李华", text(c, R.id.firm_order_consignee));
        // The address line joins province, city, district and street, adding the province and city
        // suffixes.
        assertEquals("江苏省苏州市姑苏区人民路8号", text(c, R.id.firm_order_province));
        // A chosen address shows 修改 where the default one showed 默认.
        assertEquals("修改", text(c, R.id.address_state));

        type(chosen, R.id.message, "请周末送达");
        click(chosen, R.id.firm_order_pay_rl);
        next(WXPayEntryActivity.class);
        assertEquals("取消支付！", toast());
        // After the payment screen reports cancellation, the app opens the order details; the
        // order exists on the server but stays unpaid.
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        View d = details.getWindow().getDecorView();
        waitUntil("order details", () -> text(d, R.id.order_details_state).length() > 0);
        List<MallServer.Order> orders = server.orders(AppDriver.ACCOUNT);
        // The newest order is the last one in the server's list.
        MallServer.Order order = orders.get(orders.size() - 1);
        assertEquals("待付款", order.status);
        assertEquals("请周末送达", order.postscript);
        assertEquals("李华", order.address.consignee);
        assertEquals("订单号：" + order.sn, text(d, R.id.order_details_serial));
        assertEquals("待付款", text(d, R.id.order_details_state));
        assertEquals("￥256.00", text(d, R.id.order_details_prices));
        // Placing the order emptied the server cart.
        assertEquals(0, server.cart(AppDriver.ACCOUNT).size());

        click(details, R.id.img_back_order_details_activity);
        GridView orderList = next(UserOrderActivity.class).findViewById(R.id.user_order_gv);
        // Three orders: the account's two existing ones, as the other test shows, plus the new
        // one, which the list puts first.
        waitUntil("order list", () -> orderList.getChildCount() == 3);
        assertEquals("订单编号 : " + order.sn, text(orderList.getChildAt(0), R.id.order_sn));
    }

    @Test
    public void withoutAnAddressNoOrderIsPlaced() {
        server.user(AppDriver.ACCOUNT).addresses.clear();
        FirmOrderActivity firm = checkOut();
        assertEquals("请设置您的收货地址！", text(firm.getWindow().getDecorView(), R.id.firm_order_province));
        click(firm, R.id.firm_order_pay_rl);
        // This toast ends in an ASCII exclamation mark, unlike the full-width one on the label.
        assertEquals("请设置您的收货地址!", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The order count stays at the two the account starts with.
        assertEquals(2, server.orders(AppDriver.ACCOUNT).size());
    }

    /** Two of goods 3 in the cart, all checked, check out: the confirm screen with its preview loaded. */
    private FirmOrderActivity checkOut() {
        // The token from logIn is passed straight to the add-to-cart call.
        AppDriver.addToCart(AppDriver.logIn(), "3", 2, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.shop_car_linear);
        GridView cart = main.findViewById(R.id.shop_cart_gv_);
        waitUntil("cart rows", () -> cart.getChildCount() > 0);
        // Select-all checks the single line before paying.
        click(main, R.id.checkbox_root);
        click(main, R.id.to_pay_rl);
        FirmOrderActivity firm = next(FirmOrderActivity.class);
        waitUntil("preview", () -> text(firm.getWindow().getDecorView(), R.id.firm_order_amount).length() > 0);
        return firm;
    }
}
