/*
 * Drives the goods detail screen end to end through the real activities, against a MallServer
 * started for each test, reaching it by tapping the first item of a goods grid in MainActivity.
 * open() keeps the detail's ActivityController in a field, so a test can pause, stop and restart
 * the detail around a login. Checks read both the views and the server's own cart and collection
 * records. The visitor test covers text, gallery, pictures, parameters, sharing, the login
 * redirect and the back target; the member test covers spec choice, cart, collecting and buy now.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevex.ecmall.activitygather.FirmOrderActivity;
import com.solbevex.ecmall.activitygather.LoginActivity;
import com.solbevex.ecmall.adapter.PictorialInformationAdapter;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import mallserver.MallServer;

/** The goods detail opened from the cart's and the home grids: description, pictures / parameters, share, spec choice, cart, buy now, collect. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, which
     * stop() shuts down after the test.
     */
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Set by open(); the visitor test uses it to stop the detail while LoginActivity runs and to
     * restart it afterwards.
     */
    private ActivityController<DetailFragmentActivity> controller;

    /** The first goods of a grid on the given main tab (here always goods 1: two gallery images, two pictures, two spec groups). */
    private DetailFragmentActivity open(int tab, int grid) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A tab of 0 leaves MainActivity on the home page, where the member test finds its grid.
        if (tab != 0) AppDriver.click(main, tab);
        AdapterView<?> goods = main.findViewById(grid);
        AppDriver.waitUntil("goods grid", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        // Clicks position 0 with no view; the grid's item listener opens the detail from the
        // position alone.
        goods.performItemClick(null, 0, 0);
        controller = AppDriver.started(DetailFragmentActivity.class);
        DetailFragmentActivity detail = controller.get();
        // Nothing else is read until the goods name is non-empty, which marks the detail as
        // loaded.
        AppDriver.waitUntil("goods info", () -> !AppDriver.text(detail.getWindow().getDecorView(), R.id.desc_goods_name).isEmpty());
        return detail;
    }

    @Test
    public void visitorFromTheCartSeesDescriptionPicturesParametersSharesLogsInForTheMemberPriceAndGoesBackToTheCart() {
        DetailFragmentActivity detail = open(R.id.shop_car_linear, R.id.shop_cart_groom_gv_);
        View root = detail.getWindow().getDecorView();
        assertEquals("明前西湖龙井特级", AppDriver.text(root, R.id.desc_goods_name));
        assertEquals("￥228.00", AppDriver.text(root, R.id.desc_shop_price));
        assertEquals("￥320.00元", AppDriver.text(root, R.id.desc_market_price));
        assertEquals("累计销量：356", AppDriver.text(root, R.id.cumulative_sales_volume));
        // Before login the pv line shows a prompt instead of a number; after login it reads 27.
        assertEquals("赠送pv：登陆后显示赠送pv", AppDriver.text(root, R.id.integration_pv));
        ViewPager pager = detail.findViewById(R.id.description_vg);
        ViewGroup dots = detail.findViewById(R.id.point_detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // Moving to page 1 must move the highlight: the dot for the current page gets point and
        // the other dot light_point.
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.point, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.light_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        ListView pictures = detail.findViewById(R.id.lv_show_img_detail_activity);
        assertEquals(2, pictures.getAdapter().getCount());
        // A fresh adapter given one picture address is expected to log, under the LogUtils tag,
        // that address with the rewritten scheme and host that the next line spells out.
        new PictorialInformationAdapter(List.of("http://www.shop-one.example/images/p1.png"), detail).getView(0, null, pictures);
        assertTrue(ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(l -> l.msg.equals("3-------->https://www.shop-two.example/images/p1.png")));
        // The parameter tab shows its text, and its first row joins a label view and a value view,
        // so the check compares their concatenation.
        AppDriver.click(detail, R.id.ci_ll);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ci_ll_txt_).getVisibility());
        ListView params = detail.findViewById(R.id.lv_show_img_fragment_com);
        View first = params.getAdapter().getView(0, null, params);
        assertEquals("产地：浙江杭州 ", AppDriver.text(first, R.id.com_dit_txt) + AppDriver.text(first, R.id.com_dit_txt_));

        // Sharing to WeChat from the share dialog must pass a target page for goods 1.
        AppDriver.click(detail, R.id.desc_share_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.desc_share_wx).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
        assertTrue(ShareAction.lastShared.getTargetUrl().endsWith("goods.php?id=1"));

        // As a visitor, add to cart opens LoginActivity instead of the spec dialog.
        AppDriver.click(detail, R.id.detail_add_car_txt);
        LoginActivity login = AppDriver.next(LoginActivity.class);
        // The detail is paused and stopped while login runs, then restarted and resumed, as on a
        // device; the price changing from 228.00 to the member price 268.00 shows the detail
        // reloaded after login.
        controller.pause().stop();
        AppDriver.logIn(login);
        controller.restart().resume();
        AppDriver.waitUntil("member price", () -> AppDriver.text(root, R.id.desc_shop_price).equals("￥268.00"));
        assertEquals("赠送pv：27", AppDriver.text(root, R.id.integration_pv));
        // Because the detail was opened from the cart tab, back must return to MainActivity with
        // the extra naming the cart fragment.
        AppDriver.click(detail, R.id.img_back_detail_activity);
        assertEquals("shopCarFragment", AppDriver.next(MainActivity.class).getIntent().getStringExtra("fragment_Tag_name"));
    }

    @Test
    public void memberChoosesSpecsAddsToCartBuysNowAndCollects() {
        // Logged in before opening, so the first read already shows the member price and pv.
        AppDriver.logIn();
        DetailFragmentActivity detail = open(0, R.id.new_product_gv);
        View root = detail.getWindow().getDecorView();
        assertEquals("￥268.00", AppDriver.text(root, R.id.desc_shop_price));
        assertEquals("赠送pv：27", AppDriver.text(root, R.id.integration_pv));

        // For a member, add to cart opens the spec dialog instead of LoginActivity.
        AppDriver.click(detail, R.id.detail_add_car_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView specs = dialog.findViewById(R.id.spec_dialog_lv);
        // Row 1 is built on the view made for row 0, so the adapter must rebind the group title
        // and its options rather than keep row 0's text.
        View reused = specs.getAdapter().getView(1, specs.getAdapter().getView(0, null, specs), specs);
        assertEquals("包装 :", AppDriver.text(reused, R.id.type_txt));
        assertEquals("礼盒", ((TextView) ((ViewGroup) reused.findViewById(R.id.news_top_title_base_flowlayout)).getChildAt(1)).getText().toString());
        ((ViewGroup) specs.getChildAt(0).findViewById(R.id.news_top_title_base_flowlayout)).getChildAt(1).performClick();
        ((ViewGroup) specs.getChildAt(1).findViewById(R.id.news_top_title_base_flowlayout)).getChildAt(1).performClick();
        // Plus raises the quantity from 1 to 2; the dialog's price and its chosen line ("500g",
        // "礼盒", 2 pieces) must then agree.
        dialog.findViewById(R.id.spec_dialog_plus).performClick();
        AppDriver.waitUntil("spec price", () -> AppDriver.text(dialog.getWindow().getDecorView(), R.id.spec_dialog_price).equals("￥538.00"));
        assertEquals("已选：“500g” “礼盒” 2件", AppDriver.text(dialog.getWindow().getDecorView(), R.id.spec_dialog_chosen));
        dialog.findViewById(R.id.spec_dialog_confirm).performClick();
        AppDriver.waitUntil("added", () -> "已加入购物车".equals(AppDriver.toast()));
        // The server's first cart entry stores the chosen option ids comma-joined in group order,
        // here 102 then 104, and the quantity 2.
        assertEquals("102,104", server.cart(AppDriver.ACCOUNT).get(0).attrs);
        assertEquals(2, server.cart(AppDriver.ACCOUNT).get(0).number);

        // Collecting twice: the first tap adds goods 1 to the server's collection, and the second
        // is refused with the already-collected toast.
        AppDriver.click(detail, R.id.detail_collect_ll);
        AppDriver.waitUntil("collected", () -> "收藏成功！".equals(AppDriver.toast()));
        assertTrue(server.collections(AppDriver.ACCOUNT).contains("1"));
        AppDriver.click(detail, R.id.detail_collect_ll);
        AppDriver.waitUntil("collected before", () -> "您已收藏过该商品！".equals(AppDriver.toast()));

        // Buy now reuses the spec dialog; confirming a fresh dialog unchanged leads to an order
        // total of 268.00, which is one piece at the member price.
        AppDriver.click(detail, R.id.detail_buy_now_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.spec_dialog_confirm).performClick();
        FirmOrderActivity order = AppDriver.next(FirmOrderActivity.class);
        AppDriver.waitUntil("order preview", () -> AppDriver.text(order.getWindow().getDecorView(), R.id.firm_order_amount).equals("订单总价：268.00"));
    }
}
