/*
 * Dialog with three constructors. The two without a theme show themselves at once. The themed one
 * sets the share layout but leaves showing to the caller.
 */
package com.solbevex.ecmall.commoncontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solbevex.ecmall.R;

public class ShareDialog extends Dialog {

	public ShareDialog(Context context) {
		super(context);
		show();
	}

	protected ShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		show();
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.share_dialog);
	}

}
