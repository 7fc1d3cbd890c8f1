package com.solbevex.ecmall.commoncontrol;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager as tall as its current page. Until that page has content, the height given to
 * resetHeight is used.
 */
public class WrapContentHeightViewPager extends ViewPager {
	private int current;
	private int height;

	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetHeight(int current, int height) {
		this.current = current;
		this.height = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = height;
		if (current < getChildCount()) {
			View child = getChildAt(current);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (child.getMeasuredHeight() > 0) {
				h = child.getMeasuredHeight();
			}
		}
		if (h > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
