/*
 * Dispatches a user-center entry by index. Index 0 opens the order list on tab 0, 2 opens the
 * collection page, and 3 opens address management with back set to "2". Each of these records key
 * code 2 in KeyDownCallBack and finishes the activity. Any other index, 1 included, shows a
 * balance dialog with the stored money and points, pinned to the top of the screen.
 */
package com.solbevex.ecmall.commoncontrol;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevex.ecmall.R;
import com.solbevex.ecmall.activitygather.AddressAdministrationActivity;
import com.solbevex.ecmall.activitygather.CollectActivity;
import com.solbevex.ecmall.activitygather.UserOrderActivity;
import com.solbevex.ecmall.callback.KeyDownCallBack;

public class UesrCenterComMethod {

	private BalanceDialog dialog;

	public void UesrCenterComMethod(final FragmentActivity aty, int i) {
		switch (i) {
		case 0:
			aty.startActivity(new Intent(aty, UserOrderActivity.class)
					.putExtra("tabnum", "0"));
			// Key code 2 matches the ReturnKeyCallBack case that reopens MainActivity on
			// userCenterFragment.
			KeyDownCallBack.setKeyCode(2);
			aty.finish();
			break;

		case 2:
			aty.startActivity(new Intent(aty, CollectActivity.class));
			KeyDownCallBack.setKeyCode(2);
			aty.finish();
			break;

		case 3:
			aty.startActivity(new Intent(aty, AddressAdministrationActivity.class)
					.putExtra("back", "2"));
			KeyDownCallBack.setKeyCode(2);
			aty.finish();
			break;

		default:
			// Replaces the dialog field on every call that reaches this branch.
			dialog = new BalanceDialog(aty, R.style.Dialog);
			TextView user_money = (TextView) dialog.findViewById(R.id.user_money);
			TextView pay_points = (TextView) dialog.findViewById(R.id.pay_points);
			user_money.setText("您的可用余额: "
					+ SharedPreferencesUtils.getParam(aty,
							"userMoney", "") + " 元");
			pay_points.setText("您的可用积分: "
					+ SharedPreferencesUtils.getParam(aty,
							"pay_Points", ""));
			LinearLayout balanced_ll = (LinearLayout) dialog
					.findViewById(R.id.balanced_ll);
			// setAlpha takes 0 to 255, so 225 leaves the background slightly translucent.
			balanced_ll.getBackground().setAlpha(225);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.TOP);
			window.setWindowAnimations(R.style.mymoney); // 设置窗口弹出动画
			dialog.show();
			// Width and height are applied after show(), so the visible window spans the full
			// width and wraps its content vertically.
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);

			break;
		}

	}
}
