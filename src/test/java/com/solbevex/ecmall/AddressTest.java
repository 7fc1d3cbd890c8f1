/*
 * Robolectric tests drive the address screens as a user would, over HTTP to a MallServer, and
 * check both the screens and the server's stored addresses. One test starts from the user centre's
 * list: it adds an address with the three-wheel region dialog, reloads, sets a default, edits and
 * deletes. The other picks an address from the list opened by the order screen. Both log in
 * through AppDriver first, and both rely on the data file's single starting address, consignee
 * 王小明, 浙江省杭州市西湖区文三路100号.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.solbevex.ecmall.activitygather.AddNewAddressActivity;
import com.solbevex.ecmall.activitygather.AddressAdministrationActivity;
import com.solbevex.ecmall.activitygather.FirmOrderActivity;
import com.solbevex.ecmall.fragmentgather.detail.DetailFragmentActivity;
import com.solbevex.ecmall.citychoice.ScrollerNumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mallserver.MallServer;

/** Addresses, reached from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and
     * AppDriver.startServer points the app at it through the mall.server property.
     */
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        // Stopped after every test, so the next test's own server is the one that answers.
        server.stop();
    }

    /** A user's slow drag of a wheel by rows (no fling); the screen then redraws until the wheel rests. */
    private static void drag(ScrollerNumberPicker wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        // dy is rows fifths of the wheel's height: for a wheel 500 px high, 2 rows move the finger
        // up 200 px, 20 px per move.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = rows * wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 30 ms apart spread the drag over 300 ms, and the release comes 300 ms later at
        // the same final point, so the finger is still when it lifts.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - dy, 0));
        View root = wheel.getRootView();
        // Bitmap.createBitmap throws on a zero width or height, so the window must already be laid
        // out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty 20 ms steps advance the looper 600 ms, and the whole window is drawn after each
        // step.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /**
     * Builds a new row view with nothing to reuse. It is not the grid's own child, so a click on
     * it reaches only the listeners getView set, and each call returns a different view.
     */
    private static View row(GridView rows, int position) {
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void addWithRegionPickerThenDefaultEditDelete() {
        AppDriver.logIn();
        MainActivity main = AppDriver.userCentre();
        GridView cells = main.findViewById(R.id.user_center_gv);
        // Position 3 is the fourth cell. Its click starts the address list, which is then built
        // from the started intent.
        cells.performItemClick(cells.getAdapter().getView(3, null, cells), 3, 0);
        ActivityController<AddressAdministrationActivity> screen = Robolectric.buildActivity(AddressAdministrationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AddressAdministrationActivity list = screen.get();
        GridView rows = list.findViewById(R.id.address_gv);
        AppDriver.waitUntil("address list", () -> rows.getAdapter() != null);
        // The data file starts this account with one address.
        assertEquals(1, rows.getAdapter().getCount());

        AppDriver.click(list, R.id.address_confirm_ll);
        AddNewAddressActivity form = AppDriver.next(AddNewAddressActivity.class);
        AppDriver.type(form, R.id.new_address_consignee, "李四");
        AppDriver.type(form, R.id.new_address_contact_number, "13900001111");
        AppDriver.type(form, R.id.new_address_full, "科技园路8号");
        AppDriver.click(form, R.id.add_new_location);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The province, city and district wheels, with the layout's id couny as it stands.
        ScrollerNumberPicker[] wheels = {dialog.findViewById(R.id.province), dialog.findViewById(R.id.city), dialog.findViewById(R.id.couny)};
        assertEquals("北京北京东城区", wheels[0].getSelectedText() + wheels[1].getSelectedText() + wheels[2].getSelectedText());
        // Two rows on the province wheel land on 广东, and the city and district wheels follow it to
        // 广州 and 越秀区.
        drag(wheels[0], 2);
        assertEquals("广东广州越秀区", wheels[0].getSelectedText() + wheels[1].getSelectedText() + wheels[2].getSelectedText());
        drag(wheels[1], 1);
        drag(wheels[2], 2);
        // Confirms the choice, which the location field then shows joined by 、.
        dialog.findViewById(R.id.addressdialog_linearlayout).performClick();
        assertEquals("广东、深圳、南山区", AppDriver.text(form.getWindow().getDecorView(), R.id.add_new_location));
        AppDriver.click(form, R.id.btn_new_address);
        AppDriver.waitUntil("saved", form::isFinishing);
        assertEquals("已添加！", AppDriver.toast());
        // Index 1 is the new address, after the starting one at index 0.
        MallServer.Address added = server.addresses(AppDriver.ACCOUNT).get(1);
        assertEquals("广东深圳南山区李四", added.province + added.city + added.district + added.consignee);

        // Taking the list through stop and restart makes it load again, so the new address shows
        // up as a second row.
        screen.pause().stop().restart().start().resume();
        AppDriver.waitUntil("reloaded list", () -> rows.getAdapter().getCount() == 2);
        assertEquals("广东、深圳、南山区、科技园路8号", AppDriver.text(row(rows, 1), R.id.address_txt));
        row(rows, 1).findViewById(R.id.address_id_txt).performClick();
        // Tapping address_id_txt makes that row the default on the server, where it shows as
        // isDefault 1.
        AppDriver.waitUntil("default", () -> server.addresses(AppDriver.ACCOUNT).get(1).isDefault == 1);
        AppDriver.waitUntil("toast", () -> "收货地址设置成功！".equals(AppDriver.toast()));

        // The edit form opens filled from the row, so it shows the starting consignee.
        row(rows, 0).findViewById(R.id.edit_txt).performClick();
        AddNewAddressActivity edit = AppDriver.next(AddNewAddressActivity.class);
        assertEquals("王小明", AppDriver.text(edit.getWindow().getDecorView(), R.id.new_address_consignee));
        AppDriver.type(edit, R.id.new_address_full, "文三路200号");
        AppDriver.click(edit, R.id.btn_new_address);
        AppDriver.waitUntil("edited", edit::isFinishing);
        assertEquals("编辑成功！", AppDriver.toast());
        assertEquals("文三路200号", server.addresses(AppDriver.ACCOUNT).get(0).address);

        // Deleting the starting row leaves only 李四's address, both on the server and in the list.
        row(rows, 0).findViewById(R.id.address_item_delete).performClick();
        AppDriver.waitUntil("deleted", () -> server.addresses(AppDriver.ACCOUNT).size() == 1);
        // Count and toast share one condition, so the wait ends only when both hold at once.
        AppDriver.waitUntil("list after delete", () -> rows.getAdapter().getCount() == 1 && "已删除！".equals(AppDriver.toast()));
        assertEquals("李四", AppDriver.text(row(rows, 0), R.id.consignee_txt));
    }

    @Test
    public void rowTappedFromTheOrderBecomesItsAddress() {
        AppDriver.logIn();
        // Goods 3 is opened straight by intent, then bought at once, confirmed in the spec dialog
        // without changes.
        DetailFragmentActivity detail = Robolectric.buildActivity(DetailFragmentActivity.class,
                new Intent().putExtra("goods_id", "3")).setup().get();
        AppDriver.waitUntil("goods", () -> !AppDriver.text(detail.getWindow().getDecorView(), R.id.desc_goods_name).isEmpty());
        AppDriver.click(detail, R.id.detail_buy_now_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.spec_dialog_confirm).performClick();
        FirmOrderActivity firm = AppDriver.next(FirmOrderActivity.class);
        // a preview that lands after the tap would put the list back out of selection mode
        AppDriver.waitUntil("preview", () -> !AppDriver.text(firm.getWindow().getDecorView(), R.id.firm_order_amount).isEmpty());
        AppDriver.click(firm, R.id.set_address_ll);
        AddressAdministrationActivity list = AppDriver.next(AddressAdministrationActivity.class);
        GridView rows = list.findViewById(R.id.address_gv);
        AppDriver.waitUntil("address list", () -> rows.getAdapter() != null);
        // Volume down is not Back, so the list must stay open.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(list.isFinishing());
        // Tapping row 0 must start FirmOrderActivity again, which AppDriver.next checks.
        rows.performItemClick(row(rows, 0), 0, 0);
        View order = AppDriver.next(FirmOrderActivity.class).getWindow().getDecorView();
        // address_state reads 修改 once an address is set. The province line then shows the starting
        // address with no separators, unlike the list's 、.
        AppDriver.waitUntil("chosen address", () -> "修改".equals(AppDriver.text(order, R.id.address_state)));
        assertEquals("浙江省杭州市西湖区文三路100号", AppDriver.text(order, R.id.firm_order_province));
    }
}
