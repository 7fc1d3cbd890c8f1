package com.solbevex.ecmall.commoncontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The column tab strip. The left shade shows while tabs are hidden to the left, the right shade
 * while tabs are hidden to the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private ImageView leftImage;
	private ImageView rightImage;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParam(Activity activity, int mScreenWitdh, View content, ImageView shadeLeft,
			ImageView shadeRight, View moreColumns, View columnBar) {
		ll_content = content;
		leftImage = shadeLeft;
		rightImage = shadeRight;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		shade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		shade();
	}

	private void shade() {
		if (ll_content == null) {
			return;
		}
		int x = getScrollX();
		leftImage.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(x + getWidth() < ll_content.getWidth() ? View.VISIBLE : View.GONE);
	}
}
