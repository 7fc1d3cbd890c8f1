package com.solbevex.ecmall.commoncontrol;

import android.app.Dialog;
import android.content.Context;

import com.solbevex.ecmall.R;

/**
 * Shows the user's balance and points (filled in by the caller); a touch outside closes it.
 */
public class BalanceDialog extends Dialog {

	public BalanceDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_balance);
		setCanceledOnTouchOutside(true);
	}
}
